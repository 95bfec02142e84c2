/*
 * Fetches the user's viewed-product history for the stored user id and saved currency, then lists
 * it in a vertical RecyclerView. initUI sets up the toolbar, a blocking progress dialog and the
 * views, and starts the request at once. passingList dismisses the dialog and, on a "true"
 * response, parses the whole reply with Gson into HistoryModel and binds its product data through
 * HistoryAdapter. Any other response shows txtLost instead.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.HistoryAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.HistoryModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHistoryActivity extends BaseActivity implements MenuClickListener, IPassinglist {

    private TinyDB tinyDB;
    private TextView txtLost;
    private RecyclerView recyclerHistory;
    /**
     * Starts empty; each successful reply appends to it, and the adapter is given this same list.
     */
    private List<HistoryModel.ProductDatum> historyProductList = new ArrayList<>();
    private GalleryProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_history);
        initUI();
    }

    private void initUI() {
        Utilities.setTitle(this, "Product History", null);
        Toolbar actionbar = findViewById(R.id.actionbar);
        setSupportActionBar(actionbar);
        actionbar.setNavigationIcon(R.drawable.back);
        actionbar.setNavigationOnClickListener(view -> finish());

        progressDialog = new GalleryProgressDialog(this);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // TinyDB is built on the application context; it supplies the user id and token for the
        // request.
        tinyDB = new TinyDB(getApplicationContext());

        // Empty-state text, made visible when the server does not report success.
        txtLost = findViewById(R.id.txtLost);
        recyclerHistory = findViewById(R.id.recyclerHistory);

        // The request fires during creation, so every new instance of this screen fetches again.
        fetchViewProductHistory();
    }

    public void fetchViewProductHistory() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("user_id", tinyDB.getString(Constants.USER_ID));
        // The currency code stored under the "currency" app preference is sent along with the user
        // id.
        mapData.put("currency_code", Utilities.getAppPrefString(this, "currency"));
        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);
        // Request code VIEW_HISTORY_API_REQ is passed, but passingList does not check the code.
        retroFitLogic.loadResult(Constants.VIEW_HISTORY_API_NAME, mapData, Constants.VIEW_HISTORY_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String result, int requestCode) {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // The reply is parsed twice: once with JSONObject to read "response", then with Gson
            // into HistoryModel.
            JSONObject jsonObject = new JSONObject(result);
            String response = jsonObject.optString("response");
            if (response.equalsIgnoreCase("true")) {
                HistoryModel historyModel = new Gson().fromJson(result, HistoryModel.class);
                // addAll appends to any entries already in the list rather than replacing them.
                historyProductList.addAll(historyModel.getProductData());
                // The layout manager and adapter are attached only after data arrives, so the list
                // stays blank while the dialog shows.
                recyclerHistory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                recyclerHistory.setAdapter(new HistoryAdapter(this, historyProductList));
                recyclerHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            } else {
                txtLost.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, leaving both the list and txtLost hidden.
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(int selectItem) {
        // The cart item opens CartActivity; the back item finishes, matching the toolbar's back
        // icon.
        if (selectItem == Utilities.MENU_CART) {
            startActivity(new Intent(ViewHistoryActivity.this, CartActivity.class));
        } else if (selectItem == Utilities.MENU_BACK) {
            finish();
        }
    }
}

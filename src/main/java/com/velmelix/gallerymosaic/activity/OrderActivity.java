/*
 * Fetches the user's orders through RetroFitLogic and lists them. initUI sets up the toolbar, the
 * progress dialog and TinyDB, then calls fetchOrderListAPI, which shows the dialog and sends the
 * user id along with the stored token. The result comes back through passingList. That method
 * dismisses the dialog, then either binds an OrderAdapter or shows a no-orders message. The
 * progress dialog and TinyDB fields must be assigned before fetchOrderListAPI runs, because it
 * reads both.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.OrderAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.OrderModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**This Activity is showing the list of all ordered items.
 * IPassinglist is used here to receive the order list response of the API call.
 * OrderModel.java,OrderAdapter.java and activity_order.xml files relate to this activity.
 **/

public class OrderActivity extends BaseActivity implements MenuClickListener, IPassinglist {

    /**
     * Filled only after a successful response; hidden when the server reports no orders.
     */
    private RecyclerView rcv_OrderList;
    private TinyDB tinyDB;
    /**
     * Shown in fetchOrderListAPI and dismissed at the start of passingList.
     */
    private GalleryProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initUI();
    }

    public void initUI() {
        Utilities.setTitle(OrderActivity.this, "My Orders", null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(view -> finish());

        progressDialog = new GalleryProgressDialog(OrderActivity.this);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Holds the user id and token that fetchOrderListAPI reads.
        tinyDB = new TinyDB(getApplicationContext());

        rcv_OrderList = findViewById(R.id.recyclerOrder);

        // Must stay after progressDialog and tinyDB are assigned, or the fetch would dereference
        // null fields.
        fetchOrderListAPI();
    }

    // Requests the user's order list, sending the user id and token stored in TinyDB.
    public void fetchOrderListAPI() {
        // The isShowing check keeps a repeated call from showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", tinyDB.getString(Constants.USER_ID));

        // This activity is handed to RetroFitLogic, and the response returns through its
        // passingList.
        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);

        String url = Constants.ORDERLIST_API_NAME;
        // ORDERLIST_API_REQ is the request code passed back with the response. passingList in this
        // class does not check it.
        retroFitLogic.loadResult(url, map, Constants.ORDERLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));

    }

    // Shows the received order list, or an empty message when there are no orders.
    @Override
    public void passingList(String json, int requestCode) {
        // Dismissed before parsing, so the dialog is cleared even when the JSON is malformed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string when "response" is missing, so a missing flag or any
            // value other than "true" (in any case) takes the empty-state branch.
            String response = object.optString("response");
            if (response.equalsIgnoreCase("true")) {
                Gson gson = new Gson();
                OrderModel orderModel = gson.fromJson(json, OrderModel.class);
                // Copies the parsed order list into a new list that OrderAdapter receives.
                ArrayList arrayList = new ArrayList<>(orderModel.getOrderData());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                rcv_OrderList.setLayoutManager(layoutManager);
                OrderAdapter orderAdapter = new OrderAdapter(this, arrayList);
                rcv_OrderList.setAdapter(orderAdapter);
            } else {
                // Empty state: reveals the message layout, sets the no-orders text and hides the
                // list.
                RelativeLayout relativeLayout = findViewById(R.id.orderList);
                relativeLayout.setVisibility(View.VISIBLE);
                TextView lost = findViewById(R.id.txtLost);
                lost.setText(getResources().getString(R.string.no_orders));
                rcv_OrderList.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // A parse failure is only logged, and the screen stays as it was with the dialog
            // already gone.
            e.printStackTrace();
        }
    }



    // Handles the menu: cart opens the cart, back closes this screen.
    @Override
    public void onMenuClick(int selectItem) {
        if (selectItem == Utilities.MENU_CART) {
            startActivity(new Intent(OrderActivity.this, CartActivity.class));
        } else if (selectItem == Utilities.MENU_BACK) {
            finish();
        }
    }
}

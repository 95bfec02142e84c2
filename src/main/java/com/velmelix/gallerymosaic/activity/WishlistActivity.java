/*
 * Shows the signed-in user's wishlist. On creation it sets up the toolbar, a non-cancellable
 * progress dialog and the list views, then posts the user id and stored currency to the wishlist
 * endpoint through RetroFitLogic. The reply arrives in passingList, which dismisses the dialog and
 * maps the JSON onto WishListModel. It then either fills the RecyclerView with a WishlistAdapter
 * or replaces the card with an empty-state panel that shows the server's message. Later size
 * changes reach notify, which rewrites the item count, and menu taps open the cart or close the
 * screen.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.WishlistAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.WishListModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback target for three sources: request replies through IPassinglist, count updates through
 * TotalProduct and menu taps through MenuClickListener.
 */
public class WishlistActivity extends BaseActivity implements MenuClickListener,IPassinglist,WishlistAdapter.TotalProduct {
    private RecyclerView rl_wishlist;

    private TinyDB tinyDB;
    private GalleryProgressDialog progressDialog;
    private CardView cardView;

    private TextView totalItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);

        initUI();
    }

    private void initUI() {
        Utilities.setTitle(this, "My Wishlist", null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(view -> finish());

        totalItems = findViewById(R.id.txtTotalItems);
        progressDialog = new GalleryProgressDialog(this);
        // The transparent window background leaves only the dialog's own content visible over the
        // screen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither a back press nor an outside touch cancels it, so it stays up until passingList
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        tinyDB = new TinyDB(getApplicationContext());
        cardView = findViewById(R.id.cardWish);
        rl_wishlist = findViewById(R.id.rl_wishlist);


        // Runs last because both the request and its reply use the dialog, TinyDB and views set up
        // above.
        fetchGetWishListDetailsApi();

    }

    /**
     * Requests the wishlist. The reply comes back through passingList with request code
     * GET_WISHLIST_DETAILS_API_REQ, which also dismisses the dialog shown here.
     */
    private void fetchGetWishListDetailsApi() {
        // The guard avoids calling show on a dialog that is already visible when a request
        // repeats.
        if (!progressDialog.isShowing())
            progressDialog.show();
        String url = Constants.GET_WISHLIST_DETAILS_API_NAME;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("currency_code", Utilities.getAppPrefString(this, "currency"));

        new RetroFitLogic(this, null).loadResult(url, params, Constants.GET_WISHLIST_DETAILS_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String json, int requestCode) {
        // Dismissed before any parsing, so an unexpected or malformed reply still clears the
        // dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        try {
            // Parsed up front for the message field. A reply that is not a JSON object throws here
            // and is only logged by the catch, which leaves the screen unchanged.
            JSONObject confirmation = new JSONObject(json);
            switch (requestCode) {
                case Constants.GET_WISHLIST_DETAILS_API_REQ:

                    WishListModel wishListModel = new Gson().fromJson(json, WishListModel.class);
                    // The layout manager is set on every reply with this request code, before
                    // either branch runs.
                    rl_wishlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                    // Only null product data counts as the empty case. An empty list still goes to
                    // the adapter and shows "Wishlist (0 items)".
                    if (wishListModel.getProductData() != null) {
                        WishlistAdapter wishlistAdapter = new WishlistAdapter(this, wishListModel.getProductData());
                        rl_wishlist.setAdapter(wishlistAdapter);
                        // The count comes from the adapter; for example, three products give
                        // "Wishlist (3 items)".
                        totalItems.setText(String.format("Wishlist (%d items)", wishlistAdapter.getItemCount()));
                    } else {
                        RelativeLayout relativeLayout = findViewById(R.id.wishList);
                        relativeLayout.setVisibility(View.VISIBLE);
                        TextView txtLost = findViewById(R.id.txtLost);
                        // optString returns an empty string instead of throwing when the reply has
                        // no message field.
                        txtLost.setText(confirmation.optString("message"));
                        cardView.setVisibility(View.GONE);

                    }


                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notify(int size) {
        // Called through TotalProduct with a new size, so the header can change without a refetch;
        // for example, 2 shows "Wishlist (2 items)".
        totalItems.setText(String.format("Wishlist (%d items)", size));
    }

    @Override
    public void onMenuClick(int type) {
        // Menu types other than cart and back are ignored.
        if (type == Utilities.MENU_CART) {
            startActivity(new Intent(this, CartActivity.class));
        } else if (type == Utilities.MENU_BACK) {
            finish();
        }
    }
}

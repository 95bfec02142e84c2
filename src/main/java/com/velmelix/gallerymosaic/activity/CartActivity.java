/*
 * Shows the signed-in user's cart with subtotal, tax and grand total, and a checkout button that
 * opens CheckOutPaymentActivity. initUI sets up the toolbar badge and dialog, then requests the
 * cart details. passingList either fills a new CartAdapter and the totals, or shows the empty-cart
 * view. A remove reply only rewrites the three totals from its own figures. The referesh callback
 * and the cart menu entry both repeat the full cart request, which rebuilds the adapter and the
 * totals.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.CartAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.CartModel;
import com.velmelix.gallerymosaic.model.RemoveCartModel;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the cart with its subtotal, tax and total. GET_CART_DETAILS_API_REQ is the cart list and
 * REMOVE_FROM_CART_API_REQ updates the totals. referesh reloads the list.
 */
public class CartActivity extends BaseActivity implements MenuClickListener, IPassinglist, CartAdapter.RefereshList {
    private GalleryProgressDialog progressDialog;
    private boolean isClicked = true;
    private TextView total, tax, subtotal;
    private TinyDB tinyDB;
    private RecyclerView rl_cartList;
    private Button btn_check_out;
    private NestedScrollView nestedScrollView;
    private String cat_id;
    private ConstraintLayout cl_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initUI();
    }

    private void initUI() {

        Utilities.setTitle(CartActivity.this, "My Cart", null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> finish());

        cat_id = getIntent().getStringExtra("cat_id");

        TextView txtCount = toolbar.findViewById(R.id.txtCount);

        // An empty "cartCount" preference means no count is stored, so the badge keeps its layout
        // text. Otherwise the stored number is shown, for example "3" as 3.
        if (!Utilities.getAppPrefString(CartActivity.this, "cartCount").equalsIgnoreCase("")) {
            int cartCount = Integer.parseInt(Utilities.getAppPrefString(CartActivity.this, "cartCount"));
            txtCount.setText("" + cartCount);
        }

        TextView txtTotal = findViewById(R.id.txtTotal);
        TextView txtTax = findViewById(R.id.txtTax);
        TextView txtSubtotal = findViewById(R.id.txtSubtotal);
        progressDialog = new GalleryProgressDialog(CartActivity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // TinyDB is built on the application context rather than this activity.
        tinyDB = new TinyDB(getApplicationContext());

        rl_cartList = findViewById(R.id.rl_cartList);
        nestedScrollView = findViewById(R.id.nestedScroll);

        btn_check_out = findViewById(R.id.btn_check_out);

        btn_check_out.setOnClickListener(v ->
        {

            Intent intent = new Intent(CartActivity.this, CheckOutPaymentActivity.class);
            startActivity(intent);
        });

        fetchGetCartDetails();
    }

    public void fetchGetCartDetails() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> mRequest = new HashMap<>();

        // Sends the user id and the stored currency code, so the totals come back in that
        // currency.
        mRequest.put("user_id", tinyDB.getString(Constants.USER_ID));
        mRequest.put("currency_code", Utilities.getAppPrefString(CartActivity.this, "currency"));

        RetroFitLogic retrofitLogic = new RetroFitLogic(CartActivity.this, null);
        retrofitLogic.loadResult(Constants.GET_CART_DETAILS_API_NAME, mRequest, Constants.GET_CART_DETAILS_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String data, int requestCode) {
        // Dismissed before the request code is checked, so both cart and remove replies hide it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (requestCode == Constants.GET_CART_DETAILS_API_REQ) {
            try {
                JSONObject json = new JSONObject(data);
                boolean isSuccess = json.optString("response").equalsIgnoreCase("true");

                RelativeLayout emptyCartLayout = findViewById(R.id.cartList);

                // A true response switches from the empty-cart view to the list and the checkout
                // button.
                if (isSuccess) {
                    emptyCartLayout.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    btn_check_out.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    CartModel cartModel = gson.fromJson(data, CartModel.class);

                    // When cart data is null, the list and button stay visible, but no adapter or
                    // totals are set.
                    if (cartModel.getCartData() != null) {
                        ArrayList cart_data = new ArrayList<>(cartModel.getCartData());
                        rl_cartList.setLayoutManager(new LinearLayoutManager(CartActivity.this, RecyclerView.VERTICAL, false));
                        CartAdapter adapter = new CartAdapter(CartActivity.this, cart_data, cat_id);
                        rl_cartList.setAdapter(adapter);

                        subtotal = findViewById(R.id.txtSubtotal);
                        // String.format("%s", ...) turns a null subtotal into the text "null"
                        // instead of failing.
                        subtotal.setText(String.format("%s", cartModel.getCartSubTotal()));

                        tax = findViewById(R.id.txtTax);
                        tax.setText(cartModel.getCartTax());

                        total = findViewById(R.id.txtTotal);
                        total.setText(String.format("%s", cartModel.getCartGrandTotal()));
                    }
                }

                else {
                    // Any response other than true is shown as an empty cart, whatever the
                    // server's reason.
                    emptyCartLayout.setVisibility(View.VISIBLE);
                    TextView txtLost = findViewById(R.id.txtLost);
                    txtLost.setText("Your cart is empty.");

                    nestedScrollView.setVisibility(View.GONE);
                    btn_check_out.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        else {
            try {
                // subtotal, tax and total are assigned only in the GET_CART_DETAILS_API_REQ branch,
                // so this update depends on a cart having loaded first.
                if (requestCode == Constants.REMOVE_FROM_CART_API_REQ) {
                    // A remove reply is parsed with RemoveCartModel, separately from the cart
                    // model, and only its totals are used.
                    JSONObject json = new JSONObject(data);
                    boolean isSuccess = json.optString("response").equalsIgnoreCase("true");

                    if (isSuccess) {
                        Gson gson = new Gson();
                        RemoveCartModel cartModel = gson.fromJson(data, RemoveCartModel.class);
                        // The list itself is not rebuilt here. Only the totals change. referesh
                        // performs the full reload.
                        subtotal.setText(cartModel.getCartSubTotal());
                        tax.setText(cartModel.getCartTax());
                        total.setText(cartModel.getCartGrandTotal());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // REFRESH CART DETAIL API
    @Override
    public void referesh() {
        // Implements CartAdapter.RefereshList by sending the whole cart request again.
        fetchGetCartDetails();
    }

    @Override
    public void onMenuClick(int menuId) {

        if (menuId == Utilities.MENU_CART) {
            // On this screen the cart entry reloads the cart instead of opening another cart
            // screen.
            fetchGetCartDetails();
        } else if (menuId == Utilities.MENU_BACK) {
            finish();
        }
    }
}

/*
 * Loads one order, named by the "order_id" intent extra, and shows its id, date, address, amounts,
 * shipping and payment methods and its item list. initUI binds the views, creates TinyDB and the
 * progress dialog, then calls fetchOrderDetailsAPI. That call sends the user id, the order id and
 * the currency preference, together with the stored token. passingList handles only the matching
 * request code. It fills the views from the parsed ModelOrder, or swaps the content layout for the
 * empty layout.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.OrderDetailsAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.ModelOrder;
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

/**This Activity is displaying the details of a single order and its items.
 * ModelOrder.java,OrderDetailsAdapter.java and activity_order_details.xml files relate to this activity.
 **/

public class OrderDetailsActivity extends BaseActivity implements MenuClickListener, IPassinglist {

    /**
     * Each view shows one field of the parsed order data, set in passingList.
     */
    private TextView oDetailId, oDetailDate, oDetailAddress, oDetailSubtotal, oDetailShipping,
            oDetailTax, oDetailTotal, oDetailsSMethod, oDetailsPMethod;
    private RecyclerView rcv_oDetailItem;
    private TinyDB tinyDB;
    private GalleryProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initUI();
    }

    public void initUI() {
        Utilities.setTitle(OrderDetailsActivity.this, "Order Details", null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(view -> finish());

        tinyDB = new TinyDB(OrderDetailsActivity.this);

        // Created before fetchOrderDetailsAPI is called, since that method shows it straight away.
        progressDialog = new GalleryProgressDialog(this, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        oDetailId = findViewById(R.id.orderDetailsId);
        oDetailDate = findViewById(R.id.orderDetailsDate);
        oDetailAddress = findViewById(R.id.orderDetailsAddress);
        oDetailSubtotal = findViewById(R.id.orderDetailsSubtotal);
        oDetailShipping = findViewById(R.id.orderDetailsShipping);
        oDetailTax = findViewById(R.id.orderDetailsTax);
        oDetailTotal = findViewById(R.id.orderDetailsTotal);
        oDetailsSMethod = findViewById(R.id.orderDetailsMethod);
        oDetailsPMethod = findViewById(R.id.orderDetailsPMethod);

        rcv_oDetailItem = findViewById(R.id.recycler_orderDetails);


        // Must follow the assignments above; passingList writes to these views and fields.
        fetchOrderDetailsAPI();


    }

    public void fetchOrderDetailsAPI() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", tinyDB.getString(Constants.USER_ID));
        // The launching screen must put "order_id" as a String extra; getStringExtra returns null
        // when it is absent.
        map.put("order_id", getIntent().getStringExtra("order_id"));
        // Sends the "currency" preference that MyAccountActivity's spinner writes, for example
        // "INR" or "USD".
        map.put("currency_code", Utilities.getAppPrefString(this, "currency"));

        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);

        // ORDER_DETAIL_API_REQ is the request code. passingList ignores responses with any other
        // code.
        retroFitLogic.loadResult(Constants.ORDER_DETAIL_API_NAME, map, Constants.ORDER_DETAIL_API_REQ, tinyDB.getString(Constants.USER_TOKEN));

    }

    @Override
    public void passingList(String json, int requestCode) {
        // The dialog is dismissed before the request code is checked, so a response with another
        // code still clears it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (requestCode == Constants.ORDER_DETAIL_API_REQ) {
            try {
                // Two separate layouts: "relative" is the empty state and "realtive" holds the
                // order content.
                RelativeLayout relativeEmpty = findViewById(R.id.relative);
                RelativeLayout relative = findViewById(R.id.realtive);

                JSONObject object = new JSONObject(json);
                String response = object.optString("response");
                if (response.equalsIgnoreCase("true")) {
                    // On success only the content layout is made visible; the empty layout keeps
                    // its visibility from the XML.
                    relative.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ModelOrder model = gson.fromJson(json, ModelOrder.class);

                    // An increment id of "100000123" gives "Order ID # : 100000123".
                    oDetailId.setText(String.format("Order ID # : %s", model.getOrderData().getIncrementId()));
                    oDetailDate.setText(String.format("Order Date : %s", model.getOrderData().getOrderDate()));
                    oDetailAddress.setText(model.getOrderData().getShippingAddress());
                    // Amounts are set exactly as the server returns them, with no local
                    // formatting.
                    oDetailSubtotal.setText(model.getOrderData().getSubtotal());
                    oDetailShipping.setText(model.getOrderData().getShippingAmount());
                    oDetailTax.setText(model.getOrderData().getTaxAmount());
                    oDetailTotal.setText(model.getOrderData().getGrandTotal());
                    oDetailsSMethod.setText(model.getOrderData().getShippingMethod());
                    oDetailsPMethod.setText(model.getOrderData().getPaymentMethod());

                    rcv_oDetailItem.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
                    // The item rows come from the order's item data, listed vertically.
                    rcv_oDetailItem.setAdapter(new OrderDetailsAdapter(OrderDetailsActivity.this, model.getOrderData().getItemData()));

                } else {
                    // On failure the empty layout is shown and the content layout is hidden.
                    relativeEmpty.setVisibility(View.VISIBLE);
                    relative.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and no layout visibility is changed.
                e.printStackTrace();
            }
        }
    }
    // Handles the menu: cart opens the cart, back closes this screen.



    @Override
    public void onMenuClick(int selectItem) {
        if (selectItem == Utilities.MENU_CART) {
            startActivity(new Intent(OrderDetailsActivity.this, CartActivity.class));
        } else if (selectItem == Utilities.MENU_BACK) {
            finish();
        }
    }
}

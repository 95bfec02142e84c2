/*
 * Drives a two-step checkout screen. On start, and again on every resume, it requests the user's
 * delivery addresses. Continue hides the address panel, advances the step indicator and requests
 * payment methods and totals. Pay Now requests order placement and, on success with a redirect
 * URL, passes the gateway fields to CCAvenueActivity. Each request goes through a new
 * RetroFitLogic bound to this activity, and each reply arrives in passingList, which dismisses the
 * shared progress dialog and refills the matching list and adapter. Choices travel between steps
 * only through the "shipping_method" and "paymentMethod" preferences.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.CheckoutAddressAdapter;
import com.velmelix.gallerymosaic.adapter.CheckoutPaymentAdapter;
import com.velmelix.gallerymosaic.adapter.CheckoutShippingAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.CheckoutModel;
import com.velmelix.gallerymosaic.model.CheckoutPaymentModel;
import com.velmelix.gallerymosaic.model.CheckoutShippingAddressModel;
import com.velmelix.gallerymosaic.model.CheckoutShippingModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.CustomButton;
import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-panel checkout. ll_1 holds addresses and shipping, ll_2 holds payment. Each request passes a
 * request code (CHECKOUT_ADDRESS_DETAILS_API_REQ addresses, CHECKOUT_PAYMENT_DETAILS_API_REQ payment
 * details, PLACE_ORDER_API_REQ place order), and passingList switches on that same constant.
 */
public class CheckOutPaymentActivity extends BaseActivity implements MenuClickListener, IPassinglist {

    private HorizontalStepView step_view;
    /**
     * Three steps in a fixed order (Shipping, Payment, Confirm). The code reaches steps by index 0
     * and 1, so reordering the adds in initUI changes which step each transition moves.
     */
    private List<StepBean> stepsBeanList;
    /**
     * Panel state lives only in these views' visibility: onBackPressed takes ll_1 being GONE to
     * mean the payment panel is showing.
     */
    private LinearLayout ll_1, ll_2;
    private RecyclerView recycler_address, recycler_shippingMethods, recycler_paymentMethod;
    private CustomButton btnContinue, btnPayNow, btnAddAddress;
    private TextView txtSubtotal, txtShippingCost, txtTax, txtGrandTotal;
    /**
     * Each list is created once and handed to its adapter. Replies clear and refill the same
     * instance rather than replacing it.
     */
    private List<CheckoutShippingAddressModel.DeliveryAddress> checkoutAddressList = new ArrayList<>();
    private List<CheckoutShippingModel.ShippingMethod> checkoutShippingList = new ArrayList<>();
    private List<CheckoutPaymentModel.PaymentMethod> checkoutPaymentList = new ArrayList<>();
    private TinyDB tinyDB;
    /**
     * One dialog is shared by all three requests. It is shown only if not already showing, and the
     * first reply of any kind dismisses it, even while another request is still pending.
     */
    private GalleryProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out_payment);
        initUI();
    }

    private void initUI() {
        Utilities.setTitle(CheckOutPaymentActivity.this, "Checkout Payment", null);
        tinyDB = new TinyDB(CheckOutPaymentActivity.this);
        // Methods chosen in an earlier checkout are not this order's choice.
        Utilities.writeSharedPreferences(CheckOutPaymentActivity.this, "shipping_method", "");
        Utilities.writeSharedPreferences(CheckOutPaymentActivity.this, "paymentMethod", "");
        step_view = findViewById(R.id.step_view);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        btnContinue = findViewById(R.id.btnContinue);
        btnPayNow = findViewById(R.id.btnPayNow);
        recycler_address = findViewById(R.id.recycler_address);
        recycler_shippingMethods = findViewById(R.id.recycler_shippingMethods);
        recycler_paymentMethod = findViewById(R.id.recycler_paymentMethod);
        btnAddAddress = findViewById(R.id.btnAddAddress);
        txtSubtotal = findViewById(R.id.txtsubtotal);
        txtShippingCost = findViewById(R.id.txtShippingCost);
        txtTax = findViewById(R.id.txtTax);
        txtGrandTotal = findViewById(R.id.txtGrandTotal);

        progressDialog = new GalleryProgressDialog(CheckOutPaymentActivity.this);
        // Objects.requireNonNull throws NullPointerException here if the dialog has no window. The
        // transparent background leaves only the dialog's own content visible.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches do not close the dialog; it is closed in passingList when a
        // reply comes in.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        ll_2.setVisibility(View.GONE);
        ll_1.setVisibility(View.VISIBLE);
        stepsBeanList = new ArrayList<>();
        // Shipping starts at state -1, Payment and Confirm at 0. Continue sets Shipping to 1 and
        // Payment to -1, and back restores -1 and 0. Confirm stays 0 on every path in this class.
        StepBean stepBean0 = new StepBean("Shipping", -1);
        StepBean stepBean1 = new StepBean("Payment", 0);
        StepBean stepBean2 = new StepBean("Confirm", 0);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        // All four colours are the same accent, so completed and pending steps differ only by the
        // three icons.
        step_view.setStepViewTexts(stepsBeanList)
                .setTextSize(12)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(CheckOutPaymentActivity.this, R.color.colorAccent))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(CheckOutPaymentActivity.this, R.color.colorAccent))
                .setStepViewComplectedTextColor(ContextCompat.getColor(CheckOutPaymentActivity.this, R.color.colorAccent))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(CheckOutPaymentActivity.this, R.color.colorAccent))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(CheckOutPaymentActivity.this, R.drawable.complete))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(CheckOutPaymentActivity.this, R.drawable.active))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(CheckOutPaymentActivity.this, R.drawable.inactive));

        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming back from this screen runs onResume, which requests the address list
                // again, so a newly added address is loaded with no extra code.
                startActivity(new Intent(CheckOutPaymentActivity.this, AddAddressActivity.class));
            }
        });

        // onResume runs right after onCreate and makes the same call, so on first launch the
        // address request goes out twice. Both replies take the same clear-and-refill path.
        fetchCheckoutDetailsApi();

        // The panels switch before the payment reply arrives. The request reads "shipping_method"
        // at the moment of the click, so the server receives whatever that preference holds then.
        btnContinue.setOnClickListener(view -> {
            stepsBeanList.get(0).setState(1);
            stepsBeanList.get(1).setState(-1);
            step_view.setStepViewTexts(stepsBeanList);
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
            fetchCheckoutPaymentDetailsApi();
        });

        btnPayNow.setOnClickListener(view -> {
            fetchPlaceOrderApi();
        });
    }

    /**
     * Sends the user id, the currency and the "paymentMethod" preference with the stored user
     * token. If nothing has stored a payment method since initUI cleared it, the request carries
     * the cleared value.
     */
    private void fetchPlaceOrderApi() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("currency_code", Utilities.getAppPrefString(CheckOutPaymentActivity.this, "currency"));
        params.put("payment_method", Utilities.getAppPrefString(CheckOutPaymentActivity.this, "paymentMethod"));
        RetroFitLogic retroFitLogic = new RetroFitLogic(CheckOutPaymentActivity.this, null);
        retroFitLogic.loadResult(Constants.PLACE_ORDER_API_NAME, params, Constants.PLACE_ORDER_API_REQ,
                tinyDB.getString(Constants.USER_TOKEN));
    }

    /**
     * Sends the same parameters as the address request plus "shipping_method". The reply carries
     * both the payment methods and the four totals shown on the payment panel.
     */
    private void fetchCheckoutPaymentDetailsApi() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("currency_code", Utilities.getAppPrefString(CheckOutPaymentActivity.this, "currency"));
        params.put("shipping_method", Utilities.getAppPrefString(CheckOutPaymentActivity.this, "shipping_method"));
        RetroFitLogic retroFitLogic = new RetroFitLogic(CheckOutPaymentActivity.this, null);
        retroFitLogic.loadResult(Constants.CHECKOUT_PAYMENT_DETAILS_API_NAME, params, Constants.CHECKOUT_PAYMENT_DETAILS_API_REQ,
                tinyDB.getString(Constants.USER_TOKEN));
    }

    /**
     * Called from initUI and from onResume. Only the user id and currency are sent, and the reply
     * fills the address list.
     */
    private void fetchCheckoutDetailsApi() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("currency_code", Utilities.getAppPrefString(CheckOutPaymentActivity.this, "currency"));
        RetroFitLogic retroFitLogic = new RetroFitLogic(CheckOutPaymentActivity.this, null);
        retroFitLogic.loadResult(Constants.CHECKOUT_ADDRESS_DETAILS_API_NAME, params, Constants.CHECKOUT_ADDRESS_DETAILS_API_REQ,
                tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void onMenuClick(int which) {
        // Routing the toolbar back action through onBackPressed gives it the same step-back
        // behaviour as the system back key.
        if (which == Utilities.MENU_BACK) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // From the payment panel, back restores the step states and panel visibility set in
        // initUI. Only from the first panel does the activity close.
        if (ll_1.getVisibility() == View.GONE) {
            stepsBeanList.get(0).setState(-1);
            stepsBeanList.get(1).setState(0);
            step_view.setStepViewTexts(stepsBeanList);
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void passingList(String apiData, int requestCode) {
        // Runs for every request code, so any reply closes the dialog before its own branch runs.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (requestCode == Constants.CHECKOUT_ADDRESS_DETAILS_API_REQ) {
            // The backing list is emptied before parsing. A reply that fails the "response" test
            // or fails to parse leaves it empty, and nothing refills it.
            checkoutAddressList.clear();
            try {
                // optString turns a JSON boolean true, or a string "true" in any case, into text
                // that passes this test. A missing key gives "", so the reply is ignored.
                // Malformed JSON throws JSONException, which is caught below and only printed.
                if (new JSONObject(apiData).optString("response").equalsIgnoreCase("true")) {
                    CheckoutShippingAddressModel checkoutShippingAddressModel = new Gson().fromJson(apiData, CheckoutShippingAddressModel.class);
                    // A passing reply without the address array leaves the existing layout manager
                    // and adapter in place.
                    if (checkoutShippingAddressModel.getDeliveryAddress() != null) {
                        checkoutAddressList.addAll(checkoutShippingAddressModel.getDeliveryAddress());
                        recycler_address.setLayoutManager(new LinearLayoutManager(CheckOutPaymentActivity.this, LinearLayoutManager.VERTICAL, false));
                        // Each reply installs a new layout manager and adapter instead of
                        // notifying the previous adapter.
                        recycler_address.setAdapter(new CheckoutAddressAdapter(CheckOutPaymentActivity.this, checkoutAddressList));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == Constants.CHECKOUT_SHIPPING_DETAILS_API_REQ) {
            checkoutShippingList.clear();
            try {
                if (new JSONObject(apiData).optString("response").equalsIgnoreCase("true")) {
                    CheckoutShippingModel model = new Gson().fromJson(apiData, CheckoutShippingModel.class);
                    checkoutShippingList.addAll(model.getShippingMethods());
                    recycler_shippingMethods.setLayoutManager(new LinearLayoutManager(CheckOutPaymentActivity.this, LinearLayoutManager.VERTICAL, false));
                    recycler_shippingMethods.setAdapter(new CheckoutShippingAdapter(CheckOutPaymentActivity.this, checkoutShippingList));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == Constants.CHECKOUT_PAYMENT_DETAILS_API_REQ) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            checkoutPaymentList.clear();
            try {
                // Same "response" test. On success the payment list and all four total fields are
                // refreshed together from one parsed model.
                if (new JSONObject(apiData).optString("response").equalsIgnoreCase("true")) {
                    CheckoutPaymentModel model = new Gson().fromJson(apiData, CheckoutPaymentModel.class);
                    checkoutPaymentList.addAll(model.getPaymentMethods());
                    recycler_paymentMethod.setLayoutManager(new LinearLayoutManager(CheckOutPaymentActivity.this, LinearLayoutManager.VERTICAL, false));
                    recycler_paymentMethod.setAdapter(new CheckoutPaymentAdapter(CheckOutPaymentActivity.this, checkoutPaymentList));
                    txtSubtotal.setText(model.getSubTotal());
                    txtShippingCost.setText(model.getShippingCost());
                    txtTax.setText(model.getTax());
                    txtGrandTotal.setText(model.getGrandTotal());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == Constants.PLACE_ORDER_API_REQ) {

            try {
                JSONObject jsonObject = new JSONObject(apiData);
                if (jsonObject.optString("response").equalsIgnoreCase("true")) {
                    CheckoutModel checkoutModel = new Gson().fromJson(apiData, CheckoutModel.class);
                    // Only a reply with a redirect URL opens the gateway screen. A passing reply
                    // without one has no visible effect.
                    if (checkoutModel.getCcavenuepay().getRedirectUrl() != null) {

                        // These extra keys must match the ones CCAvenueActivity reads. Renaming a
                        // key on one side alone breaks the hand-off.
                        Intent intent = new Intent(CheckOutPaymentActivity.this, CCAvenueActivity.class);
                        intent.putExtra("redirect_url", checkoutModel.getCcavenuepay().getRedirectUrl());
                        intent.putExtra("encRequest", checkoutModel.getCcavenuepay().getField().getEncRequest());
                        intent.putExtra("access_code", checkoutModel.getCcavenuepay().getField().getAccessCode());
                        startActivity(intent);
                    }
                } else {
                    // A failing reply shows the server's "message" as a toast. optString yields ""
                    // when the key is absent.
                    String message = jsonObject.optString("message");
                    Utilities.toastShow(CheckOutPaymentActivity.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the addresses whenever the screen returns to the foreground. It does not
        // change which panel is visible.
        fetchCheckoutDetailsApi();
    }
}

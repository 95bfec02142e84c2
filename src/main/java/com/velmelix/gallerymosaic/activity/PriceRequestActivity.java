/*
 * Collects a price request for one product through a form and posts it to the server. The submit
 * button checks the fields in order, and once all are non-blank, fetchPriceRequestApi shows a
 * non-cancelable progress dialog. It then sends the trimmed fields, the stored user id and token,
 * and the product_id intent extra through RetroFitLogic. The reply comes back in passingList,
 * which hides the dialog, shows a toast and closes the screen on success. onMenuClick handles the
 * back and cart menu items.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRequestActivity extends BaseActivity implements MenuClickListener, IPassinglist {
    private Context mContext;
    /**
     * Shared by fetchPriceRequestApi and passingList: it is shown before each request and
     * dismissed when a reply arrives.
     */
    private GalleryProgressDialog progressDialog;
    private TinyDB tinyDB;
    private EditText edtName, edtEmail, edtCity, edtMobile, edtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_request);
        mContext = this;
        initUI();
    }

    private void initUI() {
        Utilities.setTitle(mContext, "Price Request", null);
        progressDialog = new GalleryProgressDialog(mContext);
        // A transparent window background means only the dialog's own content is drawn;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Blocking cancel keeps the user on the form while the request is pending, so passingList
        // is what dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tinyDB = new TinyDB(getApplicationContext());

        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtCity = findViewById(R.id.edtCity);
        edtMobile = findViewById(R.id.edtMobileNo);
        edtMessage = findViewById(R.id.edtMessage);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        // Checks stop at the first blank field, so each tap marks at most one field. For example,
        // with a name filled and an email of "  ", the email trims to "" and gets the error, and
        // nothing is sent.
        btnSubmit.setOnClickListener((view) -> {
            if(edtName.getText().toString().trim().equals("")){
                edtName.setError("Please enter your name ");
            } else if(edtEmail.getText().toString().trim().equals("")){
                edtEmail.setError("Please enter your email");
            } else if(edtCity.getText().toString().trim().equals("")){
                edtCity.setError("Please enter your city");
            } else if(edtMobile.getText().toString().trim().equals("")){
                edtMobile.setError("Please enter your mobile number");
            } else if(edtMessage.getText().toString().trim().equals("")){
                edtMessage.setError("Please enter your message");
            } else {
                fetchPriceRequestApi();
            }
        });
    }

    public void fetchPriceRequestApi() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        // The product id comes from the launching intent; if that extra is absent, getStringExtra
        // returns null and null goes into the map.
        params.put("product_id", getIntent().getStringExtra("product_id"));
        params.put("name", edtName.getText().toString().trim());
        params.put("email", edtEmail.getText().toString().trim());
        params.put("city", edtCity.getText().toString().trim());
        params.put("mobile", edtMobile.getText().toString().trim());
        params.put("message", edtMessage.getText().toString().trim());
        RetroFitLogic retroFitLogic = new RetroFitLogic(mContext, null);
        // The request code given here is the value passingList compares against to recognise this
        // reply.
        retroFitLogic.loadResult(Constants.PRICEREQUEST_API_NAME, params, Constants.PRICEREQUEST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String results, int requestCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // PRICEREQUEST_API_REQ is the request code passed to loadResult above, so only this call's
        // reply is handled here. Replies with other codes are ignored.
        if (requestCode == Constants.PRICEREQUEST_API_REQ) {
            try {
                JSONObject jsonObject = new JSONObject(results);
                // optString returns "" for a missing key, so a reply without "response" counts as
                // failure; equalsIgnoreCase also accepts "TRUE".
                if (jsonObject.optString("response").equalsIgnoreCase("true")) {
                    Utilities.toastShow(mContext, jsonObject.optString("message"));
                    // The screen closes only on success, so after a failure the form keeps its
                    // input for another try.
                    finish();
                } else {
                    Utilities.toastShow(mContext, "Something went wrong !");
                }
            } catch (JSONException e) {
                // Unparseable replies only print a stack trace; the dialog is already dismissed
                // and no toast is shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMenuClick(int menuId) {
        // Back closes this screen, while cart opens CartActivity on top of it, so returning from
        // the cart shows the form again.
        if (menuId == Utilities.MENU_BACK) {
            finish();
        } else if (menuId == Utilities.MENU_CART) {
            Intent intent = new Intent(mContext, CartActivity.class);
            startActivity(intent);
        }
    }
}

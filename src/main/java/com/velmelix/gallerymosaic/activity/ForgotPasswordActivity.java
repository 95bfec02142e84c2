/*
 * Asks for an email or mobile number, posts it to the forgot-password endpoint and, on a
 * successful reply, opens MobileVerifyActivity with the entered value. The submit listener in
 * initUI rejects an empty field, shows a non-cancellable progress dialog and sends the request
 * with an empty token. passingList dismisses the dialog, then checks the request code and the
 * response flag. The userName field carries the entered text from the click to passingList, so it
 * is set before the request goes out.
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
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements IPassinglist {
    private EditText edtUsername;
    /**
     * Set on each submit click and read again in passingList for the intent extra, so a later tap
     * replaces the earlier value.
     */
    private String userName;
    private GalleryProgressDialog progressDialog;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        mContext=this;

        initUI();
    }

    private void initUI() {
        edtUsername = findViewById(R.id.edtCredential);
        final Button btnSubmit=findViewById(R.id.btnSubmit);

        progressDialog = new GalleryProgressDialog(mContext);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        btnSubmit.setOnClickListener(view -> {
            // The text is not trimmed, so a value of only spaces passes the empty check and is
            // sent as typed.
            userName = edtUsername.getText().toString();
            if (userName.isEmpty()) {
                edtUsername.setError("Please Enter Email Id/Mobile No.");
            } else {
                if (!progressDialog.isShowing())
                    progressDialog.show();

                JsonObject parameter=new JsonObject();
                parameter.addProperty("email_id", userName);

                Map<String,Object> map=new HashMap<>();
                map.put("email_id", userName);
                // Request code FORGOT_PASSWORD_API_REQ must match the check in passingList. An empty
                // token is passed.
                new RetroFitLogic(mContext,null).loadResult(Constants.FORGOT_PASSWORD_API_NAME,map,Constants.FORGOT_PASSWORD_API_REQ,"");
            }
        });
    }

    @Override
    public void passingList(String resp, int requestCode) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (requestCode == Constants.FORGOT_PASSWORD_API_REQ) {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                // On a false or missing response nothing is shown and the screen stays open for
                // another attempt.
                if (jsonObject.optString("response").equalsIgnoreCase("true")) {
                    Utilities.toastShow(mContext, jsonObject.optString("message"));
                    Intent intent = new Intent(mContext, MobileVerifyActivity.class);
                    // The extra is keyed "email" whether the user typed an email or a mobile
                    // number.
                    intent.putExtra("email", userName);
                    // This activity is not finished, so back from the verify screen returns here.
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // Invalid JSON is only logged, and the dialog has already been dismissed.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Lets the user type a new password twice and, when both entries match, posts the email, the
 * stored user id and the password with the stored token through RetroFitLogic. initUI wires the
 * views, TinyDB and a blocking progress dialog, and the click handler validates and sends.
 * passingList dismisses the dialog and, on a "true" response, toasts the server message and opens
 * LoginActivity. Any other reply only closes the dialog.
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
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password. The email comes from the launching intent's "email" extra; the user id and
 * token come from TinyDB. The reply arrives under request code RESET_PASSWORD_API_REQ.
 */
public class ResetPasswordActivity extends BaseActivity implements IPassinglist {

    /**
     * Holds the activity itself, so lambdas and helpers have a Context.
     */
    private Context mContext;
    private EditText edtNewPassword, edtPassword;
    /**
     * Supplies the USER_ID and USER_TOKEN values read at submit time.
     */
    private TinyDB tinyDB;
    private GalleryProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mContext = this;
        // mContext must be set before initUI runs, because initUI builds the dialog with it.
        initUI();
    }

    private void initUI() {
        tinyDB = new TinyDB(this);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        edtPassword = findViewById(R.id.edtPassword);

        Button btnLogin = findViewById(R.id.btnLogin);

        progressDialog = new GalleryProgressDialog(mContext);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        btnLogin.setOnClickListener(v -> {
            // Only the first field is tested for emptiness; after that the second must match it
            // exactly, so "abc" and "abc " fail as a mismatch.
            if (edtNewPassword.getText().toString().isEmpty()) {
                Utilities.toastShow(mContext, "Please enter new password");
            } else if (!edtPassword.getText().toString().equals(edtNewPassword.getText().toString())) {
                Utilities.toastShow(mContext, "Please confirm your password");
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Map<String, Object> mapData = new HashMap<>();
                // The email comes from the launching intent's "email" extra and is null if the
                // launcher did not set it.
                mapData.put("email_id", getIntent().getStringExtra("email"));
                mapData.put("user_id", tinyDB.getString(Constants.USER_ID));
                // The confirm field's text is sent; the check above guarantees it equals the new
                // password.
                mapData.put("password", edtPassword.getText().toString());
                RetroFitLogic retroFitLogic = new RetroFitLogic(mContext, null);
                // RESET_PASSWORD_API_REQ must match the requestCode checked in passingList.
                retroFitLogic.loadResult(Constants.RESET_PASSWORD_API_NAME, mapData, Constants.RESET_PASSWORD_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
            }

        });
    }

    @Override
    public void passingList(String result, int requestCode) {
        // The dialog closes for any request code, before the code is compared.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (requestCode == Constants.RESET_PASSWORD_API_REQ) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String response = jsonObject.optString("response");
                // A non-true response shows nothing, and malformed JSON is printed and otherwise
                // ignored.
                if (response.equalsIgnoreCase("true")) {
                    Utilities.toastShow(mContext, jsonObject.optString("message"));
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

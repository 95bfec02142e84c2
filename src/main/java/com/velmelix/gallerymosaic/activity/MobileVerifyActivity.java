/*
 * Verifies a code typed into six boxes for the email passed in the "email" extra. The boxes are
 * chained with GenericTextWatcher, and the submit button joins their text and posts it with the
 * email. passingList handles the tagged reply: on success it stores the returned user id and
 * secure token in TinyDB and opens ResetPasswordActivity with the email and user id. Otherwise it
 * shows the server's message.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.velmelix.gallerymosaic.GenericTextWatcher;
import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.model.VerifyMobileModel;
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

public class MobileVerifyActivity extends BaseActivity implements IPassinglist {
    private GalleryProgressDialog progressDialog;
    private EditText edtFirst, edtSecond, edtThird, edtFourth, edtFifth, edtSixth;
    private Button btnSubmit;
    /**
     * Built fresh on each submit from the six boxes.
     */
    private String passcode;
    private Context mContext;
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verify);
        mContext = this;
        initUI();
    }

    private void initUI() {
        tinyDB = new TinyDB(this);
        edtFirst = findViewById(R.id.edtfirst);
        edtSecond = findViewById(R.id.edtSecond);
        edtThird = findViewById(R.id.edtThird);
        edtFourth = findViewById(R.id.edtFourth);
        edtFifth = findViewById(R.id.edtFifth);
        edtSixth = findViewById(R.id.edtSixth);
        btnSubmit = findViewById(R.id.btnLogin);

        // Each watcher gets the box after it and the box before it; the last box is its own next
        // and the first box its own previous, so both ends of the chain point to themselves.
        edtFirst.addTextChangedListener(new GenericTextWatcher(edtSecond, edtFirst));
        edtSecond.addTextChangedListener(new GenericTextWatcher(edtThird, edtFirst));
        edtThird.addTextChangedListener(new GenericTextWatcher(edtFourth, edtSecond));
        edtFourth.addTextChangedListener(new GenericTextWatcher(edtFifth, edtThird));
        edtFifth.addTextChangedListener(new GenericTextWatcher(edtSixth, edtFourth));
        edtSixth.addTextChangedListener(new GenericTextWatcher(edtSixth, edtFifth));

        //-------------------------- Initialize ProgressDialog--------------------------
        progressDialog = new GalleryProgressDialog(mContext);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable by the user; passingList dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        /*---------------------------------- Submit onClick ----------------------------------*/
        btnSubmit.setOnClickListener(view -> {
            // Joins the boxes in order; blank boxes add nothing, so "1", "2" and four blanks give
            // "12".
            passcode = edtFirst.getText().toString() + edtSecond.getText().toString() + edtThird.getText().toString() + edtFourth.getText().toString() + edtFifth.getText().toString() + edtSixth.getText().toString();
            // Only an all-blank code is refused here; a partial code is sent for the server to
            // judge.
            if (passcode.isEmpty()) {
                Utilities.toastShow(mContext, "Please enter sent OTP");
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Map<String, Object> params = new HashMap<>();
                // The email comes from the starting intent's "email" extra.
                params.put("email_id", getIntent().getStringExtra("email"));
                params.put("otp", passcode);
                // No token is sent because the user is not logged in yet. VERIFY_OTP_API_REQ tags
                // the reply for passingList.
                new RetroFitLogic(this, null).loadResult(Constants.VERIFY_OTP_API_NAME, params, Constants.VERIFY_OTP_API_REQ, "");
            }
        });
    }

    @Override
    public void passingList(String response, int requestCode) {
        // Dismissed for every request code, so the dialog never outlives a response.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (requestCode == Constants.VERIFY_OTP_API_REQ) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Success is a "response" field of "true" in any letter case.
                if (jsonObject.optString("response").equalsIgnoreCase("true")) {

                    VerifyMobileModel model = new Gson().fromJson(response, VerifyMobileModel.class);

                    Intent resetIntent = new Intent(mContext, ResetPasswordActivity.class);
                    resetIntent.putExtra("email", model.getUserEmail());
                    resetIntent.putExtra("user_id", model.getUserId());


                    // Storing the id and token under these keys is what lets MainActivity's
                    // fetchMenuApi send them later.
                    String token = model.getSecuretoken();
                    String userId = model.getUserId();
                    tinyDB.putString(Constants.USER_ID, userId);
                    tinyDB.putString(Constants.USER_TOKEN, token);
                    startActivity(resetIntent);
                } else {

                    // Shows the server's "message" field; optString gives "" if it is missing.
                    Utilities.toastShow(this, jsonObject.optString("message"));

                }
            } catch (JSONException e) {
                // A malformed reply is only logged; the dialog has already been dismissed, so the
                // user can submit again.
                e.printStackTrace();
            }
        }
    }
}

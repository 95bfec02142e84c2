/*
 * Collects the registration form, checks its fields in a fixed order on submit, and when every
 * check passes shows a blocking progress dialog and posts the fields as a map through
 * RetroFitLogic with an empty token. The reply comes back through passingList. That method
 * dismisses the dialog, parses the JSON, and on a "true" response toasts the server message and
 * opens LoginActivity; otherwise it toasts the message as a short Toast. The field strings are
 * reread from the edit texts on every click, so they always hold the last submitted values.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.Utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Registration screen. It validates the form on submit, posts it, and handles the reply through
 * IPassinglist under request code REGISTRATION_API_REQ.
 */
public class RegisterActivity extends AppCompatActivity implements IPassinglist {

    /**
     * Used only for the parse-failure log in passingList.
     */
    private static final String TAG = "RegisterActivity";
    private EditText edtFirstname, edtMiddlename, edtLastname, edtEmail, edtPassword, edtMobile;
    private CheckBox checkNewsletter;
    private GalleryProgressDialog progressDialog;
    /**
     * Snapshots of the form taken on each submit click; middleName is sent but never checked, so
     * it may be empty.
     */
    private String firstName, middleName, lastName, email, password, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);

        progressDialog = new GalleryProgressDialog(this);
        // A transparent window background leaves only the dialog's own layout visible;
        // requireNonNull throws at once if the dialog has no window.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel and outside-touch dismissal both off, the dialog stays up until passingList
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        edtFirstname = findViewById(R.id.edtFirstname);
        edtMiddlename = findViewById(R.id.edtMiddlename);
        edtLastname = findViewById(R.id.edtLastname);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtMobile = findViewById(R.id.edtMobileNo);

        checkNewsletter = findViewById(R.id.checkNewsLetter);

        Button btnSubmit = findViewById(R.id.btnSubmit);

        TextView txtLogin = findViewById(R.id.txtLogin);

        // Opens LoginActivity on top of this screen without finishing it.
        txtLogin.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        });

        btnSubmit.setOnClickListener(view -> {
            firstName = edtFirstname.getText().toString();
            middleName = edtMiddlename.getText().toString();
            lastName = edtLastname.getText().toString();
            email = edtEmail.getText().toString();
            password = edtPassword.getText().toString();
            mobile = edtMobile.getText().toString();

            // Checks stop at the first failure, so each click marks only one field; an empty last
            // name plus a bad email marks only the last name.
            if (firstName.isEmpty()) {
                edtFirstname.setError("Please Enter Firstname");
            } else if (lastName.isEmpty()) {
                edtLastname.setError("Please Enter Lastname");
            } else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                edtEmail.setError("Please Enter Email");
            } else if (password.isEmpty()) {
                edtPassword.setError("Please Enter Password");
            } else if (mobile.isEmpty() || mobile.length() < 8) {
                edtMobile.setError("Please Enter Correct Mobile Number");
            } else {
                // The guard keeps a repeated tap from calling show on a dialog that is already
                // visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Map<String, Object> map = new HashMap<>();
                map.put("first_name", firstName);
                map.put("middle_name", middleName);
                map.put("last_name", lastName);
                map.put("email", email);
                map.put("password", password);
                map.put("mobile", mobile);
                // news_letter goes in as a boolean, while every other value is a string.
                map.put("news_letter", checkNewsletter.isChecked());
                // REGISTRATION_API_REQ must match the requestCode that passingList checks, or the
                // reply is ignored.
                new RetroFitLogic(this, null).loadResult(
                        Constants.REGISTRATION_API_NAME, map, Constants.REGISTRATION_API_REQ, "");
            }
        });
    }

    @Override
    public void passingList(String result, int requestCode) {
        // The dialog is dismissed before the request code is compared, so it closes on any
        // callback.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (requestCode == Constants.REGISTRATION_API_REQ) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns "" for a missing key, so a reply without "response" takes the
                // failure branch.
                String response = jsonObject.optString("response");
                String message = jsonObject.optString("message");
                // The comparison ignores case, so both "true" and "TRUE" count as success.
                if (response.equalsIgnoreCase("true")) {
                    Utilities.toastShow(this, message);
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Malformed JSON ends up here; the dialog is already closed and the user sees no
                // toast.
                Log.e(TAG, "passingList: ");
            }
        }
    }
}

/*
 * Signs a user in with username and password, stores the returned session and profile, then moves
 * to MainActivity. The login button checks that both fields are non-empty, shows a non-cancellable
 * progress dialog and posts the credentials with a fixed device token and type. passingList reads
 * the reply twice: org.json gives the response flag and message, and Gson maps the whole reply
 * onto LoginModel for the user fields. The id and token go to TinyDB, while name, email and mobile
 * go to shared preferences through Utilities, where EditAccountActivity later reads them. Two text
 * links open ForgotPasswordActivity and RegisterActivity.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.model.LoginModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements IPassinglist {
    private EditText edtUsername, edtPassword;
    private String userName, password;
    private GalleryProgressDialog progressDialog;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because the window refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        tinyDB = new TinyDB(LoginActivity.this);

        edtUsername = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        final TextView edtForgotPassword = findViewById(R.id.edtForgotPassword);
        final TextView edtgotoregister = findViewById(R.id.edtgotoregister);
        final Button btnLogin = findViewById(R.id.btnLogin);

        progressDialog = new GalleryProgressDialog(LoginActivity.this);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        btnLogin.setOnClickListener(view -> {
            userName = edtUsername.getText().toString();
            password = edtPassword.getText().toString();
            // The username is checked first, so with both fields empty only the username error is
            // shown.
            if (userName.isEmpty()) {
                edtUsername.setError("Please Enter Username");
            } else if (password.isEmpty()) {
                edtPassword.setError("Please Enter Password");
            } else {
                if (!progressDialog.isShowing())
                    progressDialog.show();

                JsonObject parameter=new JsonObject();
                parameter.addProperty("email", userName);
                parameter.addProperty("password", password);
                parameter.addProperty("device_token", "102030");
                parameter.addProperty("device_type", "android");

                Map<String,Object> map=new HashMap<>();
                map.put("email", userName);
                map.put("password", password);
                // The same device token value is sent on every login from every device.
                map.put("device_token", "102030");
                map.put("device_type", "android");
                // Request code LOGIN_API_REQ must match the check in passingList. An empty token is
                // passed.
                new RetroFitLogic(LoginActivity.this, null).loadResult(Constants.LOGIN_API_NAME, map, Constants.LOGIN_API_REQ, "");
            }
        });

        edtForgotPassword.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class)));

        edtgotoregister.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, RegisterActivity.class)));
    }

    @Override
    public void passingList(String resp, int requestCode) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (requestCode==Constants.LOGIN_API_REQ) {
            try {
                JSONObject object=new JSONObject(resp);
                // optString returns an empty string for a missing key, so a reply without a
                // response field takes the else branch and toasts the message, which may be empty.
                String response=object.optString("response"),message=object.optString("message");
                if (response.equalsIgnoreCase("true")) {
                    // Gson fills LoginModel from the same reply text that was parsed above.
                    LoginModel loginModel=new Gson().fromJson(resp,LoginModel.class);
                    if (object.optString("response").equalsIgnoreCase("true")) {
                        // The id and token are kept in TinyDB because EditAccountActivity reads
                        // them from there for its request.
                        tinyDB.putString(Constants.USER_ID,loginModel.getUserId());
                        tinyDB.putString(Constants.USER_TOKEN,loginModel.getSecuretoken());
                        // Name, email and mobile go to shared preferences, the same keys
                        // EditAccountActivity prefills its form from.
                        Utilities.writeSharedPreferences(LoginActivity.this,Constants.USER_NAME,loginModel.getUserName());
                        Utilities.writeSharedPreferences(LoginActivity.this,Constants.USER_EMAIL,loginModel.getUserEmail());
                        Utilities.writeSharedPreferences(LoginActivity.this,Constants.USER_MOBILE,loginModel.getUserMobile());
                        Utilities.toastShow(LoginActivity.this, message);
                        // Calling finish before startActivity takes login off the back stack, so
                        // back from MainActivity does not return here.
                        finish();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                else {
                    // A refusal shows the server message and keeps the typed credentials for a
                    // retry.
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged; the dialog is already dismissed
                // and the form stays usable.
                e.printStackTrace();
            }
        }
    }
}

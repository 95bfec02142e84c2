/*
 * Shows a profile form prefilled from stored preferences, sends the edited fields to the
 * edit-profile endpoint, and on a successful reply writes the form values back and closes. initUI
 * reads the stored name, email and mobile into four CustomEditText fields and wires the submit
 * button to fetchEditProfileAPI. That method shows a non-cancellable progress dialog and posts the
 * trimmed fields with the user id and token held in TinyDB. passingList dismisses the dialog,
 * toasts the server message and stores the new values only when the response field reads true.
 * User id and token live in TinyDB, while name, email and mobile live in the shared preferences
 * written through Utilities.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.CustomEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountActivity extends BaseActivity implements MenuClickListener, IPassinglist {
    /**
     * Holds the user id and token that LoginActivity stores after a successful login;
     * fetchEditProfileAPI reads both from here.
     */
    private TinyDB tinyDB;
    private GalleryProgressDialog progressDialog;
    private CustomEditText edtAccFirstName,edtAccLastName,edtAccMobile,edtAccEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_account);

        initUI();
    }

    private void initUI() {
        Utilities.setTitle(EditAccountActivity.this,"Edit Profile",null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // The dialog cannot be closed by back or by a touch outside, so it stays up until
        // passingList dismisses it.
        progressDialog = new GalleryProgressDialog(EditAccountActivity.this);
        // requireNonNull throws a NullPointerException if the dialog has no window, rather than
        // failing later on the background call.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        tinyDB=new TinyDB(getApplicationContext());
        edtAccFirstName=findViewById(R.id.edtAccName);
        edtAccLastName=findViewById(R.id.edtAccLastName);
        edtAccMobile=findViewById(R.id.edtAccMobile);
        edtAccEmail=findViewById(R.id.edtAccEmail);
        final Button btnSubmit=findViewById(R.id.btnSubmit);

        // The stored name is split at its first space. "Ann Marie Lee" gives first "Ann" and last
        // "Marie Lee". substring(spaceIndex) keeps the leading space, which trim removes.
        if (Utilities.getAppPrefString(EditAccountActivity.this,Constants.USER_NAME)!=null){
            int spaceIndex=Utilities.getAppPrefString(EditAccountActivity.this,Constants.USER_NAME).indexOf(" ");
            // a name without a space is taken as first name only
            if (spaceIndex<0)
                spaceIndex=Utilities.getAppPrefString(EditAccountActivity.this,Constants.USER_NAME).length();
            String firstName=Utilities.getAppPrefString(EditAccountActivity.this,Constants.USER_NAME).substring(0,spaceIndex);
            String lastName=Utilities.getAppPrefString(EditAccountActivity.this,Constants.USER_NAME).substring(spaceIndex).trim();
            edtAccFirstName.setText(firstName);
            edtAccLastName.setText(lastName);
        }
        edtAccEmail.setText(Utilities.getAppPrefString(EditAccountActivity.this,Constants.USER_EMAIL));
        edtAccMobile.setText(Utilities.getAppPrefString(EditAccountActivity.this,Constants.USER_MOBILE));

        // No local checks run before sending, so a blank field is sent as an empty string after
        // trim.
        btnSubmit.setOnClickListener(view -> {
            fetchEditProfileAPI();
        });
    }

    /**
     * Middle name and image are always sent as empty strings. Request code EDIT_PROFILE_API_REQ
     * must match the check in passingList.
     */
    private void fetchEditProfileAPI() {
        if (!progressDialog.isShowing())
            progressDialog.show();

        Map<String,Object> map=new HashMap<>();
        // The id comes from storage, not from the form, so the request always names the signed-in
        // account.
        map.put("user_id", tinyDB.getString(Constants.USER_ID));
        // requireNonNull turns a null Editable into an immediate NullPointerException; the same
        // holds for the three fields below.
        map.put("user_firstname", Objects.requireNonNull(edtAccFirstName.getText()).toString().trim());
        map.put("user_middlename", "");
        map.put("user_lastname", Objects.requireNonNull(edtAccLastName.getText()).toString().trim());
        map.put("user_mobile", Objects.requireNonNull(edtAccMobile.getText()).toString().trim());
        map.put("user_email", Objects.requireNonNull(edtAccEmail.getText()).toString().trim());
        map.put("user_image", "");
        // The token from TinyDB goes as the last argument, and the activity itself is passed as
        // the context.
        new RetroFitLogic(EditAccountActivity.this,null).loadResult(Constants.EDIT_PROFILE_API_NAME,map,Constants.EDIT_PROFILE_API_REQ,tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String resp, int requestCode) {
        // Dismissing before the request-code check means any reply ends the wait, even one for
        // another code.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (requestCode==Constants.EDIT_PROFILE_API_REQ) {
            try {
                JSONObject jsonObject=new JSONObject(resp);
                // The toast runs before the success check, so a refusal also shows the server's
                // text; optString gives an empty string when message is missing.
                Utilities.toastShow(EditAccountActivity.this, jsonObject.optString("message"));

                // Preferences are rewritten from the form, not from the reply, once the shop has
                // saved the profile; on a refusal the form stays open. The name is joined with one
                // space, so initUI splits it back the same way unless the first name itself has a space.
                if (jsonObject.optString("response").equalsIgnoreCase("true")) {
                    Utilities.writeSharedPreferences(EditAccountActivity.this,Constants.USER_NAME,edtAccFirstName.getText().toString().trim()+" "+edtAccLastName.getText().toString().trim());
                    Utilities.writeSharedPreferences(EditAccountActivity.this,Constants.USER_EMAIL,edtAccEmail.getText().toString().trim());
                    Utilities.writeSharedPreferences(EditAccountActivity.this,Constants.USER_MOBILE,edtAccMobile.getText().toString().trim());

                    // The activity closes only on success, returning to the screen that opened it.
                    finish();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged; the dialog is already gone and
                // the form stays open for another try.
                e.printStackTrace();
            }
        }
    }

    /**
     * Cart opens CartActivity and back closes this screen; any other menu id is ignored.
     */
    @Override
    public void onMenuClick(int menuId) {
        if (menuId==Utilities.MENU_CART) {
            startActivity(new Intent(EditAccountActivity.this,CartActivity.class));
        } else if (menuId==Utilities.MENU_BACK){
            finish();
        }
    }
}

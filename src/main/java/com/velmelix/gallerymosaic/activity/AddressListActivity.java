/*
 * Shows the signed-in user's saved addresses in a vertical list, or an empty-state panel when
 * there are none. The list is requested with the stored user id and token when the screen is built
 * and again in every onResume, so coming back from the add form reloads it. On first start both
 * calls run, so two list requests go out. passingList dismisses the shared progress dialog, then
 * rebuilds the list or toasts the message of a deletion reply.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.AddressAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.AddressListModel;
import com.velmelix.gallerymosaic.model.AddressModel;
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
 * Lists the user's addresses and opens AddAddressActivity to add one. Replies arrive in
 * passingList with ADDRESS_LIST_API_REQ for the list and DELETE_ADDRESS_API_REQ for a deletion.
 */
public class AddressListActivity extends BaseActivity implements MenuClickListener, IPassinglist {
    /**
     * Hidden whenever the empty-state panel is shown, and shown again when a reply carries
     * addresses.
     */
    private RecyclerView rcv_Address;
    private GalleryProgressDialog progressDialog;
    private TinyDB tinyDB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initUI();
    }

    public void initUI(){
        Utilities.setTitle(this, "My Address", null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(view -> finish());
        tinyDB= new TinyDB(this);
        progressDialog=new GalleryProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user cannot dismiss the dialog; only passingList closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        TextView txtaddAddress = findViewById(R.id.txtaddAddress);
        rcv_Address=findViewById(R.id.rl_address);

        // Opens the form with no extras, so it starts in add mode ("form" defaults to 0) with no
        // address model.
        txtaddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addaddressIntent = new Intent(AddressListActivity.this,AddAddressActivity.class);
                startActivity(addaddressIntent);
            }
        });

        fetchAddressListApi();
    }

    public void fetchAddressListApi(){
        // Guarded so that the onCreate and onResume requests on first start show one dialog, not
        // two.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", tinyDB.getString(Constants.USER_ID));
        // The user id comes from TinyDB and address_type is sent as an empty string. The reply is
        // parsed as AddressListModel.
        map.put("address_type", "");
        RetroFitLogic retroFitLogic = new RetroFitLogic(AddressListActivity.this, null);
        retroFitLogic.loadResult(Constants.ADDRESS_LIST_API_NAME, map, Constants.ADDRESS_LIST_API_REQ,tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String json, int requestCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    if (requestCode  == Constants.ADDRESS_LIST_API_REQ) {
        try {

            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.optString("response");
            // Any response other than "true" leaves the current list or empty-state panel
            // unchanged.
            if (result.equalsIgnoreCase("true")) {

                Gson gson = new Gson();
                AddressListModel addressListModel = gson.fromJson(json, AddressListModel.class);
                // A null address array shows the empty-state view and hides the recycler. Every
                // reply with data sets a fresh layout manager and adapter and shows the list again.
                if (addressListModel.getAddressData() != null) {
                    // The addresses are copied into a new ArrayList that the adapter receives.
                    ArrayList<AddressModel> addressModelArrayList = new ArrayList(addressListModel.getAddressData());
                    rcv_Address.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    rcv_Address.setAdapter(new AddressAdapter(this, addressModelArrayList));
                    rcv_Address.setVisibility(View.VISIBLE);
                    findViewById(R.id.addressList).setVisibility(View.GONE);

                } else {
                    RelativeLayout addressList = findViewById(R.id.addressList);
                    addressList.setVisibility(View.VISIBLE);
                    TextView noAddress = findViewById(R.id.txtLost);
                    noAddress.setText(getResources().getString(R.string.no_address));
                    rcv_Address.setVisibility(View.GONE);

                }
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
    }else if (requestCode == Constants.DELETE_ADDRESS_API_REQ){
        // A deletion reply only toasts the server's message after a fixed prefix. The list is not
        // requested again here, so it changes only with the next list reply.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String message=jsonObject.optString("message");
            Utilities.toastShow(getApplicationContext(),"Address deleted "+message);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate on first start, so the first load is requested
        // twice.
        fetchAddressListApi();
    }

    @Override
    public void onMenuClick(int menuId) {
        // Cart opens CartActivity; back closes this screen like the toolbar arrow does.
        if (menuId == Utilities.MENU_CART) {
            Intent cartIntent = new Intent(this, CartActivity.class);
            startActivity(cartIntent);
        } else if (menuId == Utilities.MENU_BACK) {
            finish();
        }
    }
}

/*
 * Shows one address form in two modes chosen by the integer extra "form": 0 starts an empty form
 * and submits it as a new address, and 1 fills the fields from the serialized AddressModel extra
 * and submits the changes against its address id. In both modes the country list is requested at
 * start. When it arrives, passingList fills the country spinner and selects an entry; that
 * spinner's listener stores country_id and requests that country's states, and the state listener
 * stores state_id. The submit button reads and validates the text fields, then sends them with the
 * two ids, and a true reply closes the screen.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.AddressModel;
import com.velmelix.gallerymosaic.model.CountryDetailsModel;
import com.velmelix.gallerymosaic.model.CountryModel;
import com.velmelix.gallerymosaic.model.StateDetailsModel;
import com.velmelix.gallerymosaic.model.StateModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for creating or editing one address. Requests go through RetroFitLogic, and each reply
 * comes back to passingList with a request code: COUNTRY_API_REQ for countries, STATE_API_REQ for
 * states, ADD_ADDRESS_API_REQ for add and EDIT_ADDRESS_API_REQ for edit.
 */
public class AddAddressActivity extends BaseActivity implements MenuClickListener, IPassinglist {
    private TextView addFirstName, addLastName, addMobno, addPincode, addHouseno, addRoadname, addCity;
    private Spinner spinCountry, spinState;
    /**
     * The text fields fill these on submit. country_id and state_id come from the spinner
     * listeners instead, and stay empty until a selection is reported (Retrofit refuses a null field).
     */
    private String firstname, lastname, mobile_no, pincode, house_no, road_name, country_id = "", state_id = "", city;
    /**
     * Filled in the same order as the names given to the country spinner's adapter, so a spinner
     * position indexes straight into this list.
     */
    private List<CountryDetailsModel> countryList = new ArrayList<>();
    /**
     * Indexed by state spinner position in the same way as countryList; rebuilt from each state
     * reply.
     */
    private List<StateDetailsModel> stateList = new ArrayList<>();
    /**
     * Source of the stored token sent with every request, and of the user id sent on submit.
     */
    private TinyDB tinyDB;
    /**
     * Shared by all requests: each fetch method shows it only if it is not already showing, and
     * passingList dismisses it on any reply.
     */
    private GalleryProgressDialog progressDialog;
    private AddressModel addressModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        Utilities.setTitle(this,"Add Address",null);
        // getSerializableExtra gives null when the extra is absent, as in add mode; edit mode
        // needs it non-null because its fields and address id are read from it.
        addressModel = (AddressModel) getIntent().getSerializableExtra("Address_details");
        // A missing extra defaults to 0, the add mode. Any value other than 0 or 1 leaves the
        // screen with only its layout and title: no widgets are bound, no listeners are set and no
        // request is sent.
        int from = getIntent().getIntExtra("form",0);
        if (from == 0) {

            Toolbar toolbar = findViewById(R.id.actionbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.back);
            // The back arrow closes the form without sending anything.
            toolbar.setNavigationOnClickListener(view -> finish());
            tinyDB = new TinyDB(this);
            progressDialog = new GalleryProgressDialog(this);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The user cannot dismiss the dialog; only passingList closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            addFirstName = findViewById(R.id.edtName);
            addLastName = findViewById(R.id.edtLastName);
            addMobno = findViewById(R.id.edtMobile);
            addPincode = findViewById(R.id.edtPincode);
            addHouseno = findViewById(R.id.edtHouseno);
            addRoadname = findViewById(R.id.edtRoadName);
            spinCountry = findViewById(R.id.spin_country);
            spinState = findViewById(R.id.spin_state);
            addCity = findViewById(R.id.edtCity);
            Button btnSubmit = findViewById(R.id.btnSubmit);

            //fetch Country
            fetchCountryApi();
            // Each selection, including the one passingList makes once the country list has
            // loaded, stores that country's id and requests its states.
            spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps to countryList because the adapter's names were built from
                    // it in order.
                    country_id = countryList.get(position).getCountryId();
                    fetchStateApi();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    TextView errorText = (TextView) spinCountry.getSelectedView();
                    errorText.setError("Please select country");
                }
            });

            //select State
            spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps to stateList, which passingList rebuilds in the same order
                    // as the state spinner's names.
                    state_id = stateList.get(position).getStateId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    TextView errorText = (TextView) spinState.getSelectedView();
                    errorText.setError("Please select state");
                }
            });

            //Submit
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All seven fields are read and trimmed into the shared fields, which
                    // fetchAddAddressApi then copies into its request map.
                    firstname = addFirstName.getText().toString().trim();
                    lastname = addLastName.getText().toString().trim();
                    mobile_no = addMobno.getText().toString().trim();
                    pincode = addPincode.getText().toString().trim();
                    house_no = addHouseno.getText().toString().trim();
                    road_name = addRoadname.getText().toString().trim();
                    city = addCity.getText().toString().trim();
                    // The checks run in form order and stop at the first failure, so one tap marks
                    // only one field. Country and state are not checked here.
                    if (firstname.isEmpty()) {
                        addFirstName.setError("Please enter your name");
                    } else if (lastname.isEmpty()) {
                        addLastName.setError("Please enter your last name");
                    } else if (mobile_no.isEmpty()||mobile_no.length()<8) {
                        addMobno.setError("Please enter your mobile number");
                    } else if (pincode.isEmpty()) {
                        addPincode.setError("Please enter your pincode");
                    } else if (house_no.isEmpty()) {
                        addHouseno.setError("Please enter your house no/bulding no");
                    } else if (road_name.isEmpty()) {
                        addRoadname.setError("Please enter your road name/area/colony");
                    } else if (city.isEmpty()) {
                        addCity.setError("Please enter your city");
                    } else {
                        fetchAddAddressApi();
                    }
                }
            });
        } else if (from == 1) {

            tinyDB = new TinyDB(this);
            progressDialog = new GalleryProgressDialog(this);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            addFirstName = findViewById(R.id.edtName);
            addLastName = findViewById(R.id.edtLastName);
            addMobno = findViewById(R.id.edtMobile);
            addPincode = findViewById(R.id.edtPincode);
            addHouseno = findViewById(R.id.edtHouseno);
            addRoadname = findViewById(R.id.edtRoadName);
            spinCountry = findViewById(R.id.spin_country);
            spinState = findViewById(R.id.spin_state);
            addCity = findViewById(R.id.edtCity);
            Button btnSubmit = findViewById(R.id.btnSubmit);
            // Street address 1 fills the house number field and street address 2 the road field,
            // matching how the request maps them back.
            addFirstName.setText(addressModel.getFirstName());
            addLastName.setText(addressModel.getLastName());
            addMobno.setText(addressModel.getTelephone());
            addPincode.setText(addressModel.getPincode());
            addHouseno.setText(addressModel.getStreetAddress1());
            addRoadname.setText(addressModel.getStreetAddress2());
            addCity.setText(addressModel.getCity());
            // The address's country (by name) and state (by position) are selected once their
            // lists have come in.
            spinCountry.setTag(addressModel.getCountry());

            //fetch Country
            fetchCountryApi();
            spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // As in add mode, the selection that passingList makes from the tag's country
                    // name triggers the state request.
                    country_id = countryList.get(position).getCountryId();
                    fetchStateApi();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    TextView errorText = (TextView) spinCountry.getSelectedView();
                    errorText.setError("Please select country");
                }
            });

            //select State
            spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    state_id = stateList.get(position).getStateId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    TextView errorText = (TextView) spinState.getSelectedView();
                    errorText.setError("Please select state");
                }
            });

            //Submit
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstname = addFirstName.getText().toString().trim();
                    lastname = addLastName.getText().toString().trim();
                    mobile_no = addMobno.getText().toString().trim();
                    pincode = addPincode.getText().toString().trim();
                    house_no = addHouseno.getText().toString().trim();
                    road_name = addRoadname.getText().toString().trim();
                    city = addCity.getText().toString().trim();
                    // This is the same validation chain as in add mode; only the final call
                    // differs.
                    if (firstname.isEmpty()) {
                        addFirstName.setError("Please enter your name");
                    } else if (lastname.isEmpty()) {
                        addLastName.setError("Please enter your last name");
                    } else if (mobile_no.isEmpty()||mobile_no.length()<8) {
                        addMobno.setError("Please enter your mobile number");
                    } else if (pincode.isEmpty()) {
                        addPincode.setError("Please enter your pincode");
                    } else if (house_no.isEmpty()) {
                        addHouseno.setError("Please enter your house no/bulding no");
                    } else if (road_name.isEmpty()) {
                        addRoadname.setError("Please enter your road name/area/colony");
                    } else if (city.isEmpty()) {
                        addCity.setError("Please enter your city");
                    } else {
                       fetchEditAddressApi();
                    }
                }
            });
        }

    }

    //fetch Country
    public void fetchCountryApi(){
        // The dialog is shown only if it is not already up, so back-to-back requests share one
        // dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        // No parameters are needed here; only the stored token goes with the request.
        RetroFitLogic retroFitLogic = new RetroFitLogic(AddAddressActivity.this, null);
        retroFitLogic.loadResult(Constants.COUNTRY_API_NAME, map, Constants.COUNTRY_API_REQ,tinyDB.getString(Constants.USER_TOKEN));
    }
    //fetch State
    public void fetchStateApi(){
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        // country_id is the one the country listener stored just before calling this method.
        map.put("country_id", country_id);
        RetroFitLogic retroFitLogic = new RetroFitLogic(AddAddressActivity.this, null);
        retroFitLogic.loadResult(Constants.STATE_API_NAME, map, Constants.STATE_API_REQ,tinyDB.getString(Constants.USER_TOKEN));


    }

    //fetch Add Address
    public void fetchAddAddressApi() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        // Besides the form fields, the user id comes from TinyDB, and company and fax are always
        // sent empty.
        map.put("user_id", tinyDB.getString(Constants.USER_ID));
        map.put("address_type", "new");
        map.put("first_name", firstname);
        map.put("last_name", lastname);
        map.put("company", "");
        map.put("telephone", mobile_no);
        map.put("fax", "");
        map.put("street_address1",house_no);
        map.put("street_address2", road_name);
        map.put("pincode", pincode);
        map.put("city",city );
        // state and country carry ids from the spinners, not names, and stay "" if no selection
        // was reported.
        map.put("state", state_id);
        map.put("country", country_id);
        RetroFitLogic retroFitLogic = new RetroFitLogic(AddAddressActivity.this, null);
        // ADD_ADDRESS_API_REQ routes the reply to the add branch of passingList.
        retroFitLogic.loadResult(Constants.ADD_ADDRESS_API_NAME, map, Constants.ADD_ADDRESS_API_REQ,tinyDB.getString(Constants.USER_TOKEN));
    }

    //fetch Edit Address
    public void fetchEditAddressApi(){
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", tinyDB.getString(Constants.USER_ID));
        // The edit sends address_id where the add sends address_type. Its reply is told apart by
        // EDIT_ADDRESS_API_REQ instead of ADD_ADDRESS_API_REQ.
        map.put("address_id", addressModel.getAddressId());
        // The map holds the same fields as the add request, read from the validated form.
        map.put("first_name", firstname);
        map.put("last_name", lastname);
        map.put("company", "");
        map.put("telephone", mobile_no);
        map.put("fax", "");
        map.put("street_address1",house_no);
        map.put("street_address2", road_name);
        map.put("pincode", pincode);
        map.put("city",city );
        map.put("state", state_id);
        map.put("country", country_id);
        RetroFitLogic retroFitLogic = new RetroFitLogic(AddAddressActivity.this, null);
        retroFitLogic.loadResult(Constants.EDIT_ADDRESS_API_NAME, map, Constants.EDIT_ADDRESS_API_REQ,tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String json, int requestCode) {
        // The dialog is dismissed before any parsing and for every request code, so an unparsable
        // reply still frees the screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {

            // Each request code is tested in its own if, and a reply matches at most one of them.
            if (requestCode == Constants.COUNTRY_API_REQ) {
                JSONObject  jsonObject = new JSONObject(json);
                String result =jsonObject.optString("response");
                // Any response other than "true" (case ignored) leaves the country spinner without
                // an adapter.
                if (result.equalsIgnoreCase("true")){
                    Gson gson = new Gson();
                    CountryModel countryModel= gson.fromJson(json, CountryModel.class);
                    countryList.addAll(countryModel.getCountryData());
                    // Names are collected in countryList order, so adapter position i is
                    // countryList entry i.
                    List<String> countryNames = new ArrayList<String>();
                    for (CountryDetailsModel detailsModel : countryList) {
                        countryNames.add(detailsModel.getCountryName());
                    }
                    ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countryNames);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinCountry.setAdapter(countryAdapter);
                    // Setting a selection after the adapter makes the listener fire, which starts
                    // the state request. A new address starts on the shop's country at 100.
                    spinCountry.setSelection(spinCountry.getTag() == null ? 100 : countryNames.indexOf(spinCountry.getTag()));
                }
            }
            if (requestCode == Constants.STATE_API_REQ) {
                JSONObject  jsonObject = new JSONObject(json);
                String result =jsonObject.optString("response");
                if (result.equalsIgnoreCase("true")) {

                    Gson gson = new Gson();
                    StateModel stateModel = gson.fromJson(json, StateModel.class);
                    // states of a previously selected country are replaced
                    stateList.clear();
                    stateList.addAll(stateModel.getStateData());
                    List<String> stateNames = new ArrayList<String>();
                    for (StateDetailsModel detailsModel : stateList) {
                        stateNames.add(detailsModel.getStateName());
                    }
                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateNames);
                    stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinState.setAdapter(stateAdapter);
                    // The saved state is preselected only while the selected country's name equals
                    // the address's country. getState is used as a position, so 3 selects the
                    // fourth state name. After the user picks another country, no state selection
                    // is forced.
                    if (addressModel != null && addressModel.getCountry().equals(spinCountry.getSelectedItem()))
                        spinState.setSelection(addressModel.getState());

                }
            }
            // On a true reply the screen closes without a message. Otherwise it stays open and
            // toasts the server's message after a fixed prefix.
            if (requestCode == Constants.ADD_ADDRESS_API_REQ) {
                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.optString("response");
                String message = jsonObject.optString("message");
                if (result.equalsIgnoreCase("true")) {
                    finish();

                } else {
                    Utilities.toastShow(this, "Address added " + message);
                }
            }
            // Only a true reply is handled: it toasts the message and closes the form. Any other
            // reply leaves the form as it is and shows no message.
            if (requestCode==Constants.EDIT_ADDRESS_API_REQ){
                JSONObject  jsonObject=new JSONObject(json);
                String res = jsonObject.optString("response");
                String message=jsonObject.optString("message");
                if (res.equalsIgnoreCase("true")) {
                Utilities.toastShow(this,"Address edited "+message);
                finish();
                }
            }
        } catch ( JSONException e) {
            // A reply that is not valid JSON is only logged. The dialog was already dismissed
            // above, so the form stays usable.
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(int pos) {
        // Cart opens CartActivity on top of this form; back closes the form like the toolbar arrow
        // does.
        if (pos == Utilities.MENU_CART) {
            Intent cartIntent = new Intent(this, CartActivity.class);
            startActivity(cartIntent);
        } else if (pos == Utilities.MENU_BACK) {
            finish();
        }
    }

}

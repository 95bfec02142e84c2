/*
 * Shows the signed-in user's profile from app preferences, a currency picker, and cards that open
 * orders, addresses, view history, account editing and notifications. onCreate inflates the layout
 * and calls initUI, which does all the wiring; onResume reads the profile fields again each time
 * the screen comes back. The chosen currency is kept in the "currency" preference. A chain of
 * spinner listeners lets the setup selection pass without effect, and on a later pick by the user
 * saves the code, starts MainActivity and closes this screen.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.Utilities;

import java.util.ArrayList;
import java.util.Objects;

public class MyAccountActivity extends BaseActivity implements MenuClickListener {
    /**
     * Backing list for the spinner adapter, so a spinner position indexes straight into it.
     */
    private ArrayList<String> currencies = new ArrayList<>();
    private TextView profFirstName, profLastName, profNumber, profEmail;
    /**
     * The tag of this spinner holds the currency code of the last handled selection.
     */
    private Spinner spinCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initUI();
    }

    private void initUI() {

        Utilities.setTitle(MyAccountActivity.this, "My Account", null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> finish());

        GalleryProgressDialog progressDialog = new GalleryProgressDialog(MyAccountActivity.this);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        profFirstName = findViewById(R.id.txtfirstName);
        profLastName = findViewById(R.id.txtlastName);
        profNumber = findViewById(R.id.txtprofileMob);
        profEmail = findViewById(R.id.txtprofileEmail);

        CardView cardOrders = findViewById(R.id.card1);
        CardView cardAddresses = findViewById(R.id.card2);
        CardView cardViewHistory = findViewById(R.id.card3);
        CardView cardEditAccount = findViewById(R.id.card4);
        CardView cardNotifications = findViewById(R.id.card5);

        spinCurrency = findViewById(R.id.spinCurrency);


        // The order here fixes the spinner positions: 0 is INR and 1 is USD. Every setSelection
        // and currencies.get(position) below relies on it.
        currencies.add("INR");
        currencies.add("USD");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(MyAccountActivity.this, android.R.layout.simple_list_item_1, currencies);

        spinCurrency.setAdapter(arrayAdapter);

        // Any stored value other than "USD", such as "INR", falls to position 0.
        String currency = Utilities.getAppPrefString(MyAccountActivity.this, "currency");
        if (currency.equals("USD")) {
            spinCurrency.setSelection(1);
        } else {
            spinCurrency.setSelection(0);
        }

        spinCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spinCurrency.setTag(currencies.get(position));
                Utilities.writeSharedPreferences(MyAccountActivity.this, "currency", currencies.get(position));
                Log.e("TAG", "onItemSelected: " + currencies.get(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        if (Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME) != null) {
            // Each call reads the preference again. For "Jane Ann Doe", indexOf gives 4, so the
            // first name is "Jane" and the last name is "Ann Doe" after trim.
            int spaceIndex = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).indexOf(" ");
            // A name without a space is shown whole as the first name
            if (spaceIndex < 0) {
                // For "Cher", spaceIndex becomes 4, so substring(4) below yields an empty last
                // name rather than throwing.
                spaceIndex = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).length();
            }

            String firstName = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).substring(0, spaceIndex);
            String lastName = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).substring(spaceIndex).trim();

            profFirstName.setText(firstName);
            profLastName.setText(lastName);
        }


        profNumber.setText(Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_MOBILE));
        profEmail.setText(Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_EMAIL));

        cardOrders.setOnClickListener(v ->
                startActivity(new Intent(getApplicationContext(), OrderActivity.class))
        );
        cardAddresses.setOnClickListener(v ->
                startActivity(new Intent(MyAccountActivity.this, AddressListActivity.class))
        );
        cardViewHistory.setOnClickListener(v ->
                startActivity(new Intent(MyAccountActivity.this, ViewHistoryActivity.class))
        );
        cardEditAccount.setOnClickListener(v ->
                startActivity(new Intent(MyAccountActivity.this, EditAccountActivity.class))
        );
        cardNotifications.setOnClickListener(v ->
                startActivity(new Intent(MyAccountActivity.this, NotificationActivity.class))
        );


        // The selection is set again from the same stored value before the listener chain below is
        // attached.
        if (currency.equals("USD")) {
            spinCurrency.setSelection(1);
        } else {
            spinCurrency.setSelection(0);
        }

        // Does the real switch and is only installed after the first selection event. It saves the
        // picked code, then restarts MainActivity and finishes this activity.
        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Acts only when the reported position matches the spinner's current selection.
                if (spinCurrency.getSelectedItemPosition() == position) {

                            spinCurrency.setTag(currencies.get(position));
                            Utilities.writeSharedPreferences(MyAccountActivity.this, "currency", currencies.get(position));

                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();


                    Log.e("TAG", "onItemSelected: " + currencies.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        // The first selection event comes from the initial setup; only later ones switch the currency
        spinCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Replaces itself, so this one-shot listener runs exactly once and every later
                // event goes to onItemSelectedListener.
                spinCurrency.setOnItemSelectedListener(onItemSelectedListener);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first open these fields are set twice;
        // after that, it picks up profile values changed while another screen was on top.
        if (Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME) != null) {
            int spaceIndex = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).indexOf(" ");
            // A name without a space is shown whole as the first name
            if (spaceIndex < 0) {
                spaceIndex = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).length();
            }

            String firstName = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).substring(0, spaceIndex);
            String lastName = Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_NAME).substring(spaceIndex).trim();

            profFirstName.setText(firstName);
            profLastName.setText(lastName);
        }


        profNumber.setText(Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_MOBILE));
        profEmail.setText(Utilities.getAppPrefString(MyAccountActivity.this, Constants.USER_EMAIL));
    }

    @Override
    public void onMenuClick(int selectItem) {
        // MENU_CART opens the cart, MENU_BACK closes the screen, and any other code is ignored.
        if (selectItem == Utilities.MENU_CART) {
            startActivity(new Intent(MyAccountActivity.this, CartActivity.class));
        } else if (selectItem == Utilities.MENU_BACK) {
            finish();
        }
    }
}

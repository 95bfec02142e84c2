/*
 * Shows delivery addresses as radio buttons and asks the server for shipping details whenever a
 * new address is picked. One selectedPosition is shared by every row. Binding checks only the row
 * whose index matches it. A click either clears it, when the user taps the row that is already
 * checked, or sets it, rebinds all rows with notifyDataSetChanged and calls
 * fetchCheckoutShippingDetailsApi. The request sends the user id and token from TinyDB, the
 * currency from app preferences and the chosen address id.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.CheckOutPaymentActivity;
import com.velmelix.gallerymosaic.model.CheckoutShippingAddressModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckoutAddressAdapter extends RecyclerView.Adapter<CheckoutAddressAdapter.MyViewHolder> {
    private Context context;
    private List<CheckoutShippingAddressModel.DeliveryAddress> addressList;
    /**
     * Index of the checked address, or -1 when none is checked; each bind compares its row against
     * this value.
     */
    private int selectedPosition = -1;
    private GalleryProgressDialog progressDialog;
    private static final String TAG = "CheckoutAddressAdapter";
    private TinyDB tinyDB;

    public CheckoutAddressAdapter(CheckOutPaymentActivity context, List<CheckoutShippingAddressModel.DeliveryAddress> list) {
        this.context = context;
        this.addressList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_address_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // tinyDB is rebuilt on every bind, and fetchCheckoutShippingDetailsApi reads it, which
        // works because a click can only come from a row that has already been bound.
        tinyDB = new TinyDB(context);
        progressDialog = new GalleryProgressDialog(context);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        CheckoutShippingAddressModel.DeliveryAddress deliveryAddress = addressList.get(position);
        // Joins the fields with ", " and puts "- " before the pincode, for example "12 Main St,
        // Apt 4, Pune, MH, India- 411001"; Java string concatenation shows a null field as "null".
        holder.radio_CheckoutAddress.setText(deliveryAddress.getStreetAddress1() + ", " + deliveryAddress.getStreetAddress2()
                + ", " +  deliveryAddress.getCity() +", " + deliveryAddress.getState()
                + ", " + deliveryAddress.getCountry() + "- " + deliveryAddress.getPincode());
        // The checked state is set on every bind from selectedPosition, so a recycled view never
        // keeps the check it had for an earlier row.
        holder.radio_CheckoutAddress.setChecked(position == selectedPosition);
        holder.radio_CheckoutAddress.setOnClickListener(view -> {
            // position is the value captured at bind time; tapping the row that is already checked
            // unchecks it and sends no request.
            if (position == selectedPosition) {
                Log.e(TAG, "onBindViewHolder: 1");
                holder.radio_CheckoutAddress.setChecked(false);
                selectedPosition = -1;
            } else {
                Log.e(TAG, "onBindViewHolder: 2");
                selectedPosition = position;
                // Rebinding every row clears the check on the row selected before; the request is
                // sent only after the new selection is stored.
                notifyDataSetChanged();
                fetchCheckoutShippingDetailsApi(deliveryAddress);
            }
        });
    }

    /**
     * Builds the request body from the stored user id, the "currency" preference and the address
     * id, then passes the stored user token as the last argument of loadResult.
     */
    private void fetchCheckoutShippingDetailsApi(CheckoutShippingAddressModel.DeliveryAddress deliveryAddress) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", tinyDB.getString(Constants.USER_ID));
        map.put("currency_code", Utilities.getAppPrefString(context, "currency"));
        map.put("address_id", deliveryAddress.getAddressId());
        String url = Constants.CHECKOUT_SHIPPING_DETAILS_API_NAME;
        RetroFitLogic retroFitLogic = new RetroFitLogic(context, null);
        retroFitLogic.loadResult(url, map, Constants.CHECKOUT_SHIPPING_DETAILS_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio_CheckoutAddress;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            radio_CheckoutAddress = itemView.findViewById(R.id.radio_CheckoutAddress);

        }
    }
}

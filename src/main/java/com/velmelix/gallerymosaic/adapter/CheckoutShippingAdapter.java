/*
 * Lists shipping methods, each labelled with its name and rate, as radio buttons in the address
 * row layout. selectedPosition keeps a single choice: clicking a new row saves its code under
 * "shipping_method" in shared preferences and rebinds all rows. Clicking the checked row clears
 * the selection to -1 without removing the saved code.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.CheckOutPaymentActivity;
import com.velmelix.gallerymosaic.model.CheckoutShippingModel;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;

import java.util.List;

public class CheckoutShippingAdapter extends RecyclerView.Adapter<CheckoutShippingAdapter.MyViewHolder> {
    private Context context;
    private List<CheckoutShippingModel.ShippingMethod> shippingList;

    /**
     * -1 means no shipping method is selected; otherwise it is the row index into shippingList.
     */
    private int selectedPosition = -1;
    private static final String TAG = "CheckoutAddressAdapter";
    private TinyDB tinyDB;


    public CheckoutShippingAdapter(CheckOutPaymentActivity context, List<CheckoutShippingModel.ShippingMethod> list) {
        this.context = context;
        this.shippingList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the address row layout, so the holder looks up the same radio_CheckoutAddress
        // view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_address_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        tinyDB = new TinyDB(context);

        CheckoutShippingModel.ShippingMethod shippingMethod = shippingList.get(position);
        // A method named "Standard" with rate 50 shows as "Standard Rate 50".
        holder.radio_CheckoutAddress.setText(shippingMethod.getName() + " Rate " + shippingMethod.getRate());
        holder.radio_CheckoutAddress.setChecked(position == selectedPosition);
        holder.radio_CheckoutAddress.setOnClickListener(view -> {
            if (position == selectedPosition) {
                holder.radio_CheckoutAddress.setChecked(false);
                selectedPosition = -1;
            } else {
                // The code is saved before selectedPosition changes, and notifyDataSetChanged then
                // unchecks the row selected before.
                Utilities.writeSharedPreferences(context, "shipping_method", shippingMethod.getCode());
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shippingList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio_CheckoutAddress;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            radio_CheckoutAddress = itemView.findViewById(R.id.radio_CheckoutAddress);

        }
    }
}

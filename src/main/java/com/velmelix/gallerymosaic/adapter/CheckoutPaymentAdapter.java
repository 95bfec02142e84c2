/*
 * Lists payment methods as checkboxes that act as a single choice. selectedPosition records the
 * checked row. Clicking another row stores its code under "paymentMethod" in shared preferences
 * and rebinds every row, so only one box stays checked. Clicking the checked row unchecks it and
 * resets the selection to -1, but the stored preference keeps the last code.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.CheckOutPaymentActivity;
import com.velmelix.gallerymosaic.model.CheckoutPaymentModel;
import com.velmelix.gallerymosaic.utility.Utilities;

import java.util.List;

public class CheckoutPaymentAdapter extends RecyclerView.Adapter<CheckoutPaymentAdapter.MyViewHolder> {
    private Context context;
    private List<CheckoutPaymentModel.PaymentMethod> paymentList;

    /**
     * -1 means no payment method is checked; any other value is a row index into paymentList.
     */
    private int selectedPosition = -1;

    public CheckoutPaymentAdapter(CheckOutPaymentActivity context, List<CheckoutPaymentModel.PaymentMethod> list) {
        this.context = context;
        this.paymentList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CheckoutPaymentModel.PaymentMethod method = paymentList.get(position);
        holder.checkBox_payment.setText(method.getName());
        // The checked state comes from selectedPosition on each bind, not from the recycled view.
        holder.checkBox_payment.setChecked(position == selectedPosition);
        holder.checkBox_payment.setOnClickListener(view -> {
            if (position == selectedPosition){
                holder.checkBox_payment.setChecked(false);
                selectedPosition = -1;
            }else{
                selectedPosition = position;
                // The code is written before the rebind, and the preference is the only place the
                // chosen method leaves this adapter.
                Utilities.writeSharedPreferences(context, "paymentMethod", paymentList.get(position).getCode());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox_payment;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox_payment = itemView.findViewById(R.id.checkBox_payment);

        }
    }
}

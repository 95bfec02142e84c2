/*
 * Lists orders as cards built from OrderDetailsModel entries. Each card shows the order id, a
 * coloured status line and a formatted date. The status text is HTML with font colours, rendered
 * through Html.fromHtml, and dates are reformatted by parseDate before display. Tapping a card
 * opens OrderDetailsActivity with that order's id.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.OrderActivity;
import com.velmelix.gallerymosaic.activity.OrderDetailsActivity;
import com.velmelix.gallerymosaic.model.OrderDetailsModel;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
    Context context;
    private List<OrderDetailsModel> orderList;

    public OrderAdapter(OrderActivity orderActivity, List<OrderDetailsModel> orderList) {
        this.context = orderActivity;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_recyclerview_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Converts a dd/MM/yyyy string into dd MMM, yyyy, with the month as a short name in the
     * device's default locale; for example, day 5 of month 3 becomes 05 followed by that month's
     * short name and the year. When parsing fails, the stack trace is printed and null is
     * returned, which String.format then shows as the text "null". A null input throws
     * NullPointerException, which this handler does not catch.
     */
    private static String parseDate(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "dd MMM, yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String formattedDate = null;

        try {
            date = inputFormat.parse(time);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OrderDetailsModel model = orderList.get(position);

        holder.txtOrderId.setText(String.format("Order ID : %s", model.getIncrementId()));
        // Any status equal to "pending", in any case, is shown as the fixed word Pending in one
        // colour. Every other status is shown as received, in a second colour.
        if (model.getOrderStatus().equalsIgnoreCase("pending")) {
            String order_Html = "<font color=#000000>Status : </font> <font color=#e09e6f>" + " Pending " + "</font>";
            holder.txtOrderStatus.setText(Html.fromHtml(order_Html));
        } else {
            String order_Html = "<font color=#000000>Status : </font> <font color=#08a635>  " + model.getOrderStatus() + " </font>";
            holder.txtOrderStatus.setText(Html.fromHtml(order_Html));
        }
        // The prefix reads "Delivered on" whatever the status is.
        holder.txtOrderDate.setText(String.format("Delivered on %s", parseDate(model.getOrderDate())));

        holder.cardView.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("order_id", model.getOrderId());
            // Here the wish flag is a boolean extra, not the string used by the product lists.
            intent.putExtra("product_wish", false);
            context.startActivity(intent);
        });
    }
    @Override
    public int getItemCount() {
        return orderList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtOrderId, txtOrderStatus, txtOrderDate;
        CardView cardView;

        MyViewHolder(View view) {
            super(view);
            txtOrderId = view.findViewById(R.id.txtOrderId);
            txtOrderStatus = view.findViewById(R.id.txtOrderStatus);
            txtOrderDate = view.findViewById(R.id.txtOrderDate);
            cardView = view.findViewById(R.id.cardOrder);
        }
    }
}

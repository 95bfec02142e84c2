/*
 * Binds each item of an order to a row with its name, item id, price and product image, in list
 * order. It holds no state beyond the context and the list handed in by OrderDetailsActivity, and
 * rows have no click handling.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.OrderDetailsActivity;
import com.velmelix.gallerymosaic.model.OrderItemModel;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.MyViewHolder> {
    Context context;
    List<OrderItemModel> list;

    public OrderDetailsAdapter(OrderDetailsActivity orderDetailsActivity, List<OrderItemModel> list) {
        this.context = orderDetailsActivity;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderdetail_recycler_item, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OrderItemModel model = list.get(position);
        holder.ItemName.setText(model.getProductName());
        holder.ItemId.setText(String.format("Item ID : %s", model.getItemId()));
        // The price string is shown as received, with no formatting here.
        holder.ItemPrice.setText(model.getProductPrice());
        // Picasso shows the placeholder drawable until the image loads, and cancels any earlier
        // request aimed at the same recycled ImageView.
        Picasso.get()
                .load(model.getProductImage())
                .placeholder(R.drawable.placeholder)
                .into(holder.imageItem);
    }
    @Override
    public int getItemCount() {
        // The row count follows the list passed in. The owner must call a notify method before
        // changes to that list appear.
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
       CustomTextView ItemName, ItemId, ItemPrice;
       ImageView imageItem;

        MyViewHolder(View view) {
            super(view);
            ItemName = view.findViewById(R.id.txtItemName);
            ItemId = view.findViewById(R.id.txtItemId);
            ItemPrice = view.findViewById(R.id.txtItemAmount);
            imageItem = view.findViewById(R.id.imgItemImage);
        }
    }
}

/*
 * Shows one notification row per element of an int array. The array's values are never read; only
 * its length sets the row count. Every row is bound to the same three fixed texts for title,
 * subtitle and time.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.NotificationActivity;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.MyViewHolder> {
    Context context;
    int[] arrays;

    /**
     * Requires a NotificationActivity and keeps it as the Context.
     */
    public NotifyAdapter(NotificationActivity notificationActivity, int[] arrays) {
        this.context = notificationActivity;
        this.arrays = arrays;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_notify_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Position is not used, so each bind writes the same texts.
        holder.txtNotify.setText("New Notification");
        holder.txtNotifySub.setText("What are delivery charges ?");
        holder.txtNotifyTime.setText("2min ago");
    }
    @Override
    public int getItemCount() {
        // A null array throws NullPointerException here. An empty one gives no rows.
        return arrays.length;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtNotify,txtNotifySub,txtNotifyTime;

        MyViewHolder(View view) {
            super(view);
            txtNotify = view.findViewById(R.id.txtNotify);
            txtNotifySub = view.findViewById(R.id.txtNotifySub);
            txtNotifyTime = view.findViewById(R.id.txtNotifyTime);

        }
    }
}

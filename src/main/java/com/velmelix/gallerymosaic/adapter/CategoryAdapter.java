/*
 * Shows the options of one filter group as checkbox rows, each followed by its quantity in
 * brackets. Every tick or untick is written back to the SubDataModel's result flag, so the list
 * itself holds the selection. Checking any option also saves this adapter's filter code under
 * "fil_id" in shared preferences.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.model.SubDataModel;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

import java.util.List;

/**
 * Package-private, so only classes in the adapter package can create it.
 */
class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private static final String TAG = "CategoryAdapter";

    private Context context;
    private List<SubDataModel> subList;
    private boolean result;
    /**
     * The filter group these options belong to; it is written to preferences whenever any option
     * is checked.
     */
    private String filterCode;

    public CategoryAdapter(Context context, List<SubDataModel> subList, String filterCode) {
        this.context = context;
        this.subList = subList;
        this.filterCode = filterCode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_recycler_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SubDataModel subDataModel = subList.get(position);

        holder.check_item.setText(subDataModel.getName());
        // A recycled row shows this item's own tick, without telling the previous item's listener.
        holder.check_item.setOnCheckedChangeListener(null);
        holder.check_item.setChecked(subDataModel.getResult());

        holder.check_item.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unticking only clears the model's flag and leaves "fil_id" as it was.
            subDataModel.setResult(isChecked);
            if (holder.check_item.isChecked()) {
                Utilities.writeSharedPreferences(context, "fil_id", filterCode);
                result = false;
            }
        });
        // For example, a quantity of 12 shows "(12)".
        holder.txtQuantity.setText(String.format("(%s)", subDataModel.getQty()));
    }

    @Override
    public int getItemCount() {
        return subList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtQuantity;
        CheckBox check_item;

        MyViewHolder(View view) {
            super(view);
            txtQuantity = view.findViewById(R.id.txtQuantity);
            check_item = view.findViewById(R.id.check_item);
        }
    }
}

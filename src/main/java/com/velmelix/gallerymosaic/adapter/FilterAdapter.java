/*
 * Shows filter groups, each a title followed by checkboxes for its options, built by hand inside
 * ll_body. Each checkbox shows the option name and "(qty)" and starts from the option's stored
 * result. A click writes the new state back into the SubDataModel and reports the filter code,
 * option id and checked flag to setOnFilterClickListener. A CategoryAdapter is also attached to
 * rcv_category, but that list is hidden, so the ll_body checkboxes are what the user sees.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.model.FilterdataModel;
import com.velmelix.gallerymosaic.model.SubDataModel;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private static final String TAG = "FilterAdapter";
    Context context;
    List<FilterdataModel> list;
    List<SubDataModel> subList = new ArrayList<>();
    private setOnFilterClickListener listener;

    public FilterAdapter(Context context, List<FilterdataModel> list, setOnFilterClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_dialog_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        FilterdataModel model = list.get(position);

        // The group title shows the raw filter code.
        holder.txtCategory.setText(model.getFilterCode());
        holder.rcv_category.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        Log.e(TAG, "onBindViewHolder: " + model.getSubData().size());
        CategoryAdapter adapter = new CategoryAdapter(context, model.getSubData(), model.getFilterCode());
        holder.rcv_category.setAdapter(adapter);
        // The nested list keeps its adapter but stays hidden.
        holder.rcv_category.setVisibility(View.GONE);

        // The holder may be recycled from another group, so old option rows are removed before new
        // ones are added.
        holder.ll_body.removeAllViews();

        for (SubDataModel subDataModel : model.getSubData()) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated without a parent, so the layout parameters are set on the view explicitly.
            View view = LayoutInflater.from(context).inflate(R.layout.filter_recycler_item, null);
            view.setLayoutParams(param);
            CheckBox checkBox = view.findViewById(R.id.check_item);
            CustomTextView textView = view.findViewById(R.id.txtQuantity);
            checkBox.setText(subDataModel.getName());
            // An option with quantity 12 shows "(12)".
            textView.setText("(" + subDataModel.getQty() + ")");
            // The checked state comes from the model, so a rebind restores what the user chose.
            checkBox.setChecked(subDataModel.getResult());
            checkBox.setOnClickListener(v -> {
                // By the time onClick runs, the checkbox has already toggled, so isChecked() gives
                // the new state; the model is updated before the listener is told.
                if (checkBox.isChecked()) {
                    subDataModel.setResult(true);
                    listener.setOnFilterClick(model.getFilterCode(), subDataModel.getId(), true);
                } else {
                    subDataModel.setResult(false);
                    listener.setOnFilterClick(model.getFilterCode(), subDataModel.getId(), false);
                }
            });

            holder.ll_body.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the filter code, the option id and whether that option is now checked.
     */
    public interface setOnFilterClickListener {
        void setOnFilterClick(String filterCode, String subFilterId, boolean isChecked);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtCategory;
        RecyclerView rcv_category;
        LinearLayout ll_body;

        MyViewHolder(View itemView) {
            super(itemView);

            txtCategory = itemView.findViewById(R.id.txtCategory);
            rcv_category = itemView.findViewById(R.id.rcv_category);
            ll_body = itemView.findViewById(R.id.ll_body);
        }
    }
}

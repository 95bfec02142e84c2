/*
 * Shows a checkable list of named items, each with its quantity in parentheses. Each id the user
 * checks is recorded in two places: an in-memory list, and comma-terminated text appended under
 * the "sub_id" key of the private "Prefs" preferences. The in-memory list sets each row's checked
 * state whenever the row is bound again.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.model.SubDataModel;
import com.velmelix.gallerymosaic.utility.customui.CustomCheckBox;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

import java.util.ArrayList;
import java.util.List;

class SubAdapter extends RecyclerView.Adapter<SubAdapter.MyViewHolder> {

    Context context;
    List<SubDataModel> list;
    /**
     * Holds the ids checked while this adapter exists. The shown code only adds to it, so
     * unchecking a box leaves its id here.
     */
    ArrayList<String> checkedIds = new ArrayList<>();

    public SubAdapter(Context context, List<SubDataModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_recycler_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SubDataModel subDataModel = list.get(position);

        // A quantity of 3 is shown as "(3)".
        holder.quantity.setText(String.format("(%s)", subDataModel.getQty()));
        holder.item.setText(subDataModel.getName());
        // A recycled row shows whether this item's id was recorded, without telling the previous
        // item's listener.
        holder.item.setOnCheckedChangeListener(null);
        holder.item.setChecked(checkedIds.contains(subDataModel.getId()));
        holder.item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked does any work. Unchecking leaves both checkedIds and
                // the stored string as they were.
                if (holder.item.isChecked()) {
                    checkedIds.add(subDataModel.getId());
                    SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // The new id is appended to what is already stored, starting from "" when the
                    // key is absent. Checking ids "4" and then "9" stores "4,9,". Checking the
                    // same id again adds it a second time.
                    String storedIds = settings.getString("sub_id", "");
                    editor.putString("sub_id", storedIds + subDataModel.getId() + ",");
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    editor.apply();

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one row's checkbox, which also shows the item name, and its quantity text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomCheckBox item;
        CustomTextView quantity;

        MyViewHolder(View v) {
            super(v);
            quantity = v.findViewById(R.id.txtquantity);
            item = v.findViewById(R.id.checkboxItem);
        }
    }

}

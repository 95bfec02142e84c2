/*
 * Binds product specification rows to a list widget, each showing a label followed by " :" and
 * then its value. Rows are inflated once and reused afterwards through a Holder kept in the view's
 * tag.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.model.DetailsModel;

import java.util.List;

/**
 * getCount, getItem and getView all index into the list passed to the constructor, so changes the
 * caller makes to that list show up the next time the widget redraws.
 */
public class SpecificationAdapter extends BaseAdapter {

    Context context;
    private List<DetailsModel.ProductSpecification> specDataList;
    private LayoutInflater inflater = null;

    public SpecificationAdapter(Context context, List<DetailsModel.ProductSpecification> specDataList) {
        this.context = context;
        this.specDataList = specDataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return specDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return specDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated only when no recycled view is offered. The Holder stored with setTag
        // lets later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_specification_view, null);
            holder = new Holder();
            holder.tv_label = convertView.findViewById(R.id.txtSpecLabel);
            holder.tv_value = convertView.findViewById(R.id.txtSpecValue);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A label of "Size" is shown as "Size :".
        holder.tv_label.setText(String.format("%s :", specDataList.get(position).getLabel()));
        holder.tv_value.setText(specDataList.get(position).getValue());

        return convertView;
    }

    /**
     * Caches the label and value TextViews of a single row.
     */
    public class Holder {
        TextView tv_label, tv_value;

    }

}

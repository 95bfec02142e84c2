/*
 * Drives an expandable menu in which header titles key a map of child lists. On first use,
 * getChildView copies the "Collection", "Artists" and "Top Paintings" children into typed lists.
 * The group index then chooses the list that labels a child and the screen a tap opens: group 1
 * leads to paintings in ProductActivity, group 2 to collections with subcategories in
 * ProductActivity, and group 3 to ArtistDetailActivity, or to ArtistActivity for the last artist.
 * The code relies on headers 1 to 3 matching these map keys.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.ArtistActivity;
import com.velmelix.gallerymosaic.activity.ArtistDetailActivity;
import com.velmelix.gallerymosaic.activity.ProductActivity;
import com.velmelix.gallerymosaic.model.MenuChildModel;
import com.velmelix.gallerymosaic.utility.TinyDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header title
    // child data in format of header title, child title
    private HashMap<String, List<?>> _listDataChild;
    private TinyDB tinyDB;
    /**
     * Typed copies of the map's children, filled in getChildView and read by index in the click
     * handlers.
     */
    private List<MenuChildModel> paintingsList = new ArrayList<>(), artistsList = new ArrayList<>();
    private List<MenuChildModel.SubCat> collectionList = new ArrayList<>();

    public CustomExpandableListAdapter(Context context, List<String> listDataHeader,
                                       HashMap<String, List<?>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // requireNonNull throws a NullPointerException when the header at groupPosition has no
        // entry in the map.
        return Objects.requireNonNull(this._listDataChild.get(this._listDataHeader.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The copy repeats on every child view while paintingsList is still empty, for example
        // when the map has no "Top Paintings" children; "Collection" and "Artists" must be
        // present, because addAll of null throws.
        if (paintingsList.size() == 0) {
            // refill rather than append, so repeated calls do not duplicate entries
            collectionList.clear();
            collectionList.addAll((Collection<? extends MenuChildModel.SubCat>) this._listDataChild.get("Collection"));
            artistsList.clear();
            artistsList.addAll((Collection<? extends MenuChildModel>) this._listDataChild.get("Artists"));
            // "Top Paintings" is filled only when the map holds children for it.
            if (this._listDataChild.get("Top Paintings") != null)
                paintingsList.addAll((Collection<? extends MenuChildModel>) this._listDataChild.get("Top Paintings"));
        }

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with a null parent, so the root layout parameters from the XML are not
            // applied.
            convertView = infalInflater.inflate(R.layout.list_child, null);
        }

        final TextView txtListChild = convertView
                .findViewById(R.id.lblListItem);

        // Groups other than 1 to 3 leave the label text as it was.
        if (groupPosition == 1)
            txtListChild.setText(paintingsList.get(childPosition).getTitle());
        else if (groupPosition == 2)
            txtListChild.setText(collectionList.get(childPosition).getTitle());
        else if(groupPosition == 3)
            txtListChild.setText(artistsList.get(childPosition).getTitle());

        // A new listener is set on each bind and captures this call's group and child positions.
        txtListChild.setOnClickListener(v -> {
            if (groupPosition == 1) {
                Intent intent = new Intent(_context, ProductActivity.class);
                intent.putExtra("cat_id", paintingsList.get(childPosition).getId());
                intent.putExtra("category", paintingsList.get(childPosition).getTitle());
                _context.startActivity(intent);
            } else if (groupPosition == 2) {
                Intent intent = new Intent(_context, ProductActivity.class);
                intent.putExtra("category", collectionList.get(childPosition).getTitle());
                intent.putExtra("cat_id", collectionList.get(childPosition).getId());
                // The cast needs the subcategory list to be Serializable at run time, or a
                // ClassCastException is thrown.
                intent.putExtra("sub_category", (Serializable) collectionList.get(childPosition).getSubCat());
                _context.startActivity(intent);
            }else if(groupPosition == 3) {
                // the last artist entry opens the full artist list
                if(artistsList.size() == childPosition+1) {
                    // For example, with 5 artists, childPosition 4 opens the full list and 0 to 3
                    // open artist details.
                    Intent intent = new Intent(_context, ArtistActivity.class);
                    _context.startActivity(intent);
                }else {
                    Intent intent = new Intent(_context, ArtistDetailActivity.class);
                    intent.putExtra("cat_id", artistsList.get(childPosition).getId());
                    _context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<?> childList = this._listDataChild.get(this._listDataHeader.get(groupPosition));
        // A header with no map entry or an empty list counts as 0 children, and getGroupView then
        // shows no arrow for it.
        if (childList == null || childList.isEmpty())
            return 0;
        return childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        tinyDB = new TinyDB(_context);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);

        if (getChildrenCount(groupPosition) == 0) {
            // Passing null drawables removes any arrow left on a recycled header view.
            lblListHeader.setCompoundDrawables(null, null, null, null);
        } else {
            if (isExpanded) {
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_menu_arrow, 0);
            }
        }
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}

/*
 * Feeds search results or saved search history to a ListView, one row per SearchDataModel. Each
 * row shows a title, "in" followed by the category title, and a product image. Rows reuse recycled
 * views through a ViewHolder kept as the view's tag. Tapping a row first records the entry through
 * localDB, then opens DetailsActivity for that product.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.db.localDB;
import com.velmelix.gallerymosaic.model.SearchDataModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SearchDataModel> searchList;
    private Context context;
    /**
     * When this equals "1", ignoring case, each row shows the history icon. Any other value hides
     * it.
     */
    private String historyFlag;
    private localDB localDB;

    public ListViewAdapter(Context context, List<SearchDataModel> searchList, String historyFlag) {
        this.context = context;
        this.searchList = searchList;
        this.historyFlag = historyFlag;
        inflater = LayoutInflater.from(context);
        localDB = new localDB(context);
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot rather than the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new view is inflated and its children looked up only when no recycled view is given.
        // Otherwise the holder stored as the tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied.
            view = inflater.inflate(R.layout.list_view_items, null);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.collection = view.findViewById(R.id.collection);
            viewHolder.searchImage = view.findViewById(R.id.searchImage);
            viewHolder.searchHistory = view.findViewById(R.id.searchHistory);
            viewHolder.rl_search = view.findViewById(R.id.rl_search);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final SearchDataModel model = searchList.get(position);
        viewHolder.name.setText(model.getSearchTitle());
        viewHolder.collection.setText(String.format("in %s", model.getSearchCatTitle()));

        Picasso.get()
                .load(model.getSearchProductImage())
                .placeholder(R.drawable.placeholder)
                .into(viewHolder.searchImage);

        // Visibility is set in both branches because recycled rows keep whatever the last bind
        // set.
        if (historyFlag.equalsIgnoreCase("1"))
        {
            viewHolder.searchHistory.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.searchHistory.setVisibility(View.GONE);
        }

        viewHolder.rl_search.setOnClickListener(v -> {
            // All six search fields of the tapped entry are stored before the details screen
            // opens.
            localDB.insertSearchData(searchList.get(position).getSearchText(),searchList.get(position).getSearchTitle(),searchList.get(position).getSearchCatId(),searchList.get(position).getSearchProductId(),
                    searchList.get(position).getSearchProductImage(),searchList.get(position).getSearchCatTitle());
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("product_id", searchList.get(position).getSearchProductId());
            // Always passes the text "false" as the wish flag, unlike the home product cards,
            // which pass the product's own flag.
            intent.putExtra("product_wish", "false");
            context.startActivity(intent);

        });

        return view;
    }

    public class ViewHolder {
        TextView name;
        TextView collection;
        ImageView searchImage, searchHistory;
        RelativeLayout rl_search;
    }
}

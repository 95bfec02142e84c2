/*
 * Shows search results as two text lines per row, filled from a list of SearchDataModel items held
 * by reference.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.model.SearchDataModel;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {


    Context context;
    List<SearchDataModel> list;

    /**
     * The list is kept, not copied; after the caller changes it, the adapter must be notified
     * before rows reflect it.
     */
    public SearchAdapter(Context context, List<SearchDataModel> searchList) {
        this.context = context;
        this.list = searchList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_recycler_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        SearchDataModel searchData = list.get(position);
        // searchName shows the result's text and searchGroup its title; rows get no click handling
        // here.
        holder.searchName.setText(searchData.getSearchText());
        holder.searchGroup.setText(searchData.getSearchTitle());
    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up both text views once per inflated row, so each bind only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        CustomTextView searchName,searchGroup;
        public MyViewHolder(View view) {
            super(view);
            searchName =   view.findViewById(R.id.txtsearchName);
            searchGroup = view.findViewById(R.id.txtSearchGroup);
        }
    }
}

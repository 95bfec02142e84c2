/*
 * Runs a search screen backed by a ListView. The list starts with entries stored in localDB. Each
 * non-empty text change or submit sends the text to the search endpoint, and each reply replaces
 * the list's adapter with server results. Clearing the text empties the results and shows the
 * stored entries again. One progress dialog covers the requests and is closed by whichever reply
 * arrives first.
 */
package com.velmelix.gallerymosaic.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.ListViewAdapter;
import com.velmelix.gallerymosaic.db.localDB;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.model.SearchDataModel;
import com.velmelix.gallerymosaic.model.SearchModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Search screen. It shows locally stored entries until the user types, then shows server results
 * returned under request code SEARCH_API_REQ.
 */
public class DemoSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, IPassinglist {
    private ListView list;
    private ListViewAdapter adapter;
    /**
     * Holds the local entries and is rebuilt from localDB each time they are shown.
     */
    private ArrayList<SearchDataModel> searchModel;
    private localDB localDb;
    private TinyDB tinyDB;
    private GalleryProgressDialog progressDialog;
    /**
     * Server results. The same instance is cleared and refilled on every reply and on an empty
     * query.
     */
    private List<SearchDataModel> searchList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_search);
        tinyDB = new TinyDB(DemoSearchActivity.this);

        list = findViewById(R.id.listview);
        SearchView editsearch = findViewById(R.id.search);
        editsearch.setOnQueryTextListener(this);
        localDb = new localDB(this);

        progressDialog = new GalleryProgressDialog(DemoSearchActivity.this);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        try {
            // The screen opens with stored entries only when there are more than two, but clearing
            // the query shows them from one entry up. With two stored entries, the screen opens
            // empty and then lists both after the user types and clears.
            if (localDb.getSearchCount() > 2) {
                searchModel = new ArrayList<>();
                searchModel.addAll(localDb.getAllSearchData());
                // Local entries are built with the flag "1" and server results with "0"; the flag
                // goes to ListViewAdapter as given.
                adapter = new ListViewAdapter(this, searchModel,"1");
                list.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fetchSearchDataAPI(query);
        // Returning false leaves the SearchView free to run its default submit handling after the
        // request is sent.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke that leaves text sends its own request, so several can be pending at
        // once; whichever reply is handled last fills the list.
        if (newText.length() > 0) {
            fetchSearchDataAPI(newText);
        } else {
            if (searchList != null) {
                searchList.clear();
                // The results' adapter may be on screen: it has to hear that its list emptied.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                try {
                    if (localDb.getSearchCount() > 0) {
                        searchModel = new ArrayList<>();
                        searchModel.addAll(localDb.getAllSearchData());
                        adapter = new ListViewAdapter(this, searchModel,"1");
                        list.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void fetchSearchDataAPI(String text) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("search_text", text);
        RetroFitLogic retroFitLogic = new RetroFitLogic(DemoSearchActivity.this, null);
        retroFitLogic.loadResult(Constants.SEARCH_API_NAME, params, Constants.SEARCH_API_REQ,
                tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String apiData, int requestCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Gson gson = new Gson();
        searchList.clear();
        SearchModel searchData = gson.fromJson(apiData, SearchModel.class);
        // A reply without search data still clears the list, so the screen shows no rows.
        if (searchData.getSearchData() != null) {
            searchList.addAll(searchData.getSearchData());
        }
        // Server results replace the list's adapter, including the local-entries adapter shown
        // before typing; a reply without results leaves the list empty.
        adapter = new ListViewAdapter(DemoSearchActivity.this, searchList,"0");
        list.setAdapter(adapter);
    }
}

/*
 * Gson target for search results: search_data becomes a list of SearchDataModel.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search results (searchBox.php).
 */
public class SearchModel {
    @SerializedName("search_data")
    @Expose
    private List<SearchDataModel> searchData = null;

    public List<SearchDataModel> getSearchData() {
        return searchData;
    }
}

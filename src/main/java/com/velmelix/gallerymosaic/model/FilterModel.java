package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filter groups of a category (getFilterData.php). The reply's min_price and max_price are read
 * by ProductActivity directly from the JSON.
 */
public class FilterModel {
    @SerializedName("filter_data")
    @Expose
    private List<FilterdataModel> filterData = null;

    public List<FilterdataModel> getFilterData() {
        return filterData;
    }
}

package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One filter group: its code, shown as the group title and sent back as filter_code, and its
 * options.
 */
public class FilterdataModel {
    @SerializedName("filter_code")
    @Expose
    private String filterCode;
    @SerializedName("sub_data")
    @Expose
    private List<SubDataModel> subData = null;

    public String getFilterCode() {
        return filterCode;
    }

    public List<SubDataModel> getSubData() {
        return subData;
    }
}

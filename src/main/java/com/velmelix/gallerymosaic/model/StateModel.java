package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * States of one country for the address form (getState.php).
 */
public class StateModel {
    @SerializedName("state_data")
    @Expose
    private List<StateDetailsModel> stateData = null;

    public List<StateDetailsModel> getStateData() {
        return stateData;
    }
}

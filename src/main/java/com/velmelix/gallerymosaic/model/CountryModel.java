/*
 * Gson target for the country reply: country_data becomes a list of CountryDetailsModel.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Country list for the address form (getCountry.php).
 */
public class CountryModel {
    @SerializedName("country_data")
    @Expose
    private List<CountryDetailsModel> countryData = null;

    public List<CountryDetailsModel> getCountryData() {
        return countryData;
    }
}

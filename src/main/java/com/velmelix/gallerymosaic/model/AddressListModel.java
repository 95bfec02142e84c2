/*
 * Gson fills this from the saved-address reply by mapping the address_data array onto a list of
 * AddressModel.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's saved addresses (getAddress.php).
 */
public class AddressListModel {
    @SerializedName("address_data")
    @Expose
    private List<AddressModel> addressData = null;

    public List<AddressModel> getAddressData() {
        return addressData;
    }
}

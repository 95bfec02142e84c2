/*
 * Gson target for the full artist list: the artists_data array becomes a list of ArtistDataModel.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Full artist list (getArtistsList.php).
 */
public class ArtistFragmentModel {
    @SerializedName("artists_data")
    @Expose
    private List<ArtistDataModel> artistsData = null;

    public List<ArtistDataModel> getArtistsData() {
        return artistsData;
    }
}

/*
 * Holds one artist record as Gson maps it from JSON: the artists_id, artists_name and
 * artists_image keys fill the three String fields, and any key missing from the JSON leaves its
 * field null. Getters and setters read and write the fields directly with no checks.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArtistDataModel {

    @SerializedName("artists_id")
    @Expose
    private String artistsId;
    @SerializedName("artists_name")
    @Expose
    private String artistsName;
    /**
     * Kept as the raw string from the JSON, and nothing here checks that it forms a usable
     * address.
     */
    @SerializedName("artists_image")
    @Expose
    private String artistsImage;

    /**
     * @return The artistsId
     */
    public String getArtistsId() {
        return artistsId;
    }

    /**
     * @param artistsId The artists_id
     */
    public void setArtistsId(String artistsId) {
        this.artistsId = artistsId;
    }

    /**
     * @return The artistsName
     */
    public String getArtistsName() {
        return artistsName;
    }

    /**
     * @param artistsName The artists_name
     */
    public void setArtistsName(String artistsName) {
        this.artistsName = artistsName;
    }

    /**
     * @return The artistsImage
     */
    public String getArtistsImage() {
        return artistsImage;
    }

    /**
     * @param artistsImage The artists_image
     */
    public void setArtistsImage(String artistsImage) {
        this.artistsImage = artistsImage;
    }

}

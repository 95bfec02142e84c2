/*
 * Holds a reply with status response and message plus three lists, painting_data, collection_data
 * and artist_data, that all share the MenuChildModel element type. Gson fills each list from its
 * JSON key, and a missing key leaves that list null rather than empty. Getters return the held
 * lists themselves and setters replace them without checks.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuModel {
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * All three lists share MenuChildModel, so the only thing telling a painting entry from a
     * collection or artist entry is which list holds it.
     */
    @SerializedName("painting_data")
    @Expose
    private List<MenuChildModel> paintingData = null;
    @SerializedName("collection_data")
    @Expose
    private List<MenuChildModel> collectionData = null;
    @SerializedName("artist_data")
    @Expose
    private List<MenuChildModel> artistData = null;

    /**
     * @return The response
     */
    public String getResponse() {
        return response;
    }

    /**
     * @param response The response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The paintingData
     */
    public List<MenuChildModel> getPaintingData() {
        // Returns the live list, so changes made through it show in this model.
        return paintingData;
    }

    /**
     * @param paintingData The painting_data
     */
    public void setPaintingData(List<MenuChildModel> paintingData) {
        this.paintingData = paintingData;
    }

    /**
     * @return The collectionData
     */
    public List<MenuChildModel> getCollectionData() {
        return collectionData;
    }

    /**
     * @param collectionData The collection_data
     */
    public void setCollectionData(List<MenuChildModel> collectionData) {
        this.collectionData = collectionData;
    }

    /**
     * @return The artistData
     */
    public List<MenuChildModel> getArtistData() {
        return artistData;
    }

    /**
     * @param artistData The artist_data
     */
    public void setArtistData(List<MenuChildModel> artistData) {
        this.artistData = artistData;
    }

}

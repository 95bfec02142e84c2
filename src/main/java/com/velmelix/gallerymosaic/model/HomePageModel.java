/*
 * Holds a reply as Gson maps it from JSON: status response and message, cart_count and cart_total,
 * and three lists for artist_data, item_data and banner_data. Fields mirror the keys one to one,
 * getters return the stored values directly and setters assign without checks, and absent keys
 * leave fields null.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageModel {
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Integer, so a missing cart_count leaves null, and unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("cart_count")
    @Expose
    private Integer cartCount;
    /**
     * Each list is returned as the same object the model holds, and it is null rather than an
     * empty list when its key is absent.
     */
    @SerializedName("artist_data")
    @Expose
    private List<ArtistModel> artistData = null;
    @SerializedName("item_data")
    @Expose
    private List<HomeItemModel> itemData = null;
    @SerializedName("banner_data")
    @Expose
    private List<BannerModel> bannerData = null;
    /**
     * The total is a String, unlike the Integer count beside it; the Java name keeps the key's
     * underscore, hence getCart_total and setCart_total.
     */
    @SerializedName("cart_total")
    @Expose
    private String cart_total;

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
     * @return The cartCount
     */
    public Integer getCartCount() {
        return cartCount;
    }

    /**
     * @param cartCount The cart_count
     */
    public void setCartCount(Integer cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * @return The artistData
     */
    public List<ArtistModel> getArtistData() {
        return artistData;
    }

    /**
     * @param artistData The artist_data
     */
    public void setArtistData(List<ArtistModel> artistData) {
        this.artistData = artistData;
    }

    /**
     * @return The itemData
     */
    public List<HomeItemModel> getItemData() {
        return itemData;
    }

    /**
     * @param itemData The item_data
     */
    public void setItemData(List<HomeItemModel> itemData) {
        this.itemData = itemData;
    }

    /**
     * @return The bannerData
     */
    public List<BannerModel> getBannerData() {
        return bannerData;
    }

    /**
     * @param bannerData The banner_data
     */
    public void setBannerData(List<BannerModel> bannerData) {
        this.bannerData = bannerData;
    }

    public String getCart_total() {
        return cart_total;
    }

    public void setCart_total(String cart_total) {
        this.cart_total = cart_total;
    }
}

package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner page of the home screen: an image URL and its caption.
 */
public class BannerModel {
    @SerializedName("banner_url")
    @Expose
    private String bannerUrl;
    @SerializedName("banner_text")
    @Expose
    private String bannerText;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBannerText() {
        return bannerText;
    }
}

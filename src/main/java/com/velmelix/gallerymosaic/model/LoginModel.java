/*
 * Gson maps a successful login reply onto five String fields by their JSON keys; each getter
 * returns null for a key the server leaves out.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a successful login (Login.php): the user's id, token and profile fields.
 */
public class LoginModel {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("securetoken")
    @Expose
    private String securetoken;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    @SerializedName("user_mobile")
    @Expose
    private String userMobile;

    public String getUserId() {
        return userId;
    }

    public String getSecuretoken() {
        return securetoken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserMobile() {
        return userMobile;
    }
}

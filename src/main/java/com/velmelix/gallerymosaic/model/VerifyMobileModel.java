package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a correct one-time password (verifyOTP.php): the user's id, email and token.
 */
public class VerifyMobileModel {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    @SerializedName("securetoken")
    @Expose
    private String securetoken;

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getSecuretoken() {
        return securetoken;
    }
}

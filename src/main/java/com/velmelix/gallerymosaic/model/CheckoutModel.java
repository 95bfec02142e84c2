/*
 * Carries a checkout reply as Gson maps it from JSON: top-level response, message and increment_id
 * strings plus a nested ccavenuepay object. That object holds redirect_url and a nested field
 * object whose encRequest and access_code strings are kept as given, so a caller reaches them
 * through getCcavenuepay().getField(). Any absent key leaves its field null, nested objects
 * included, so each step of that chain can return null.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckoutModel {
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("ccavenuepay")
    @Expose
    private Ccavenuepay ccavenuepay;
    /**
     * Kept as the string sent; a numeric JSON value arrives as its text, e.g. 100045 as "100045".
     */
    @SerializedName("increment_id")
    @Expose
    private String incrementId;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * @return The ccavenuepay
     */
    public Ccavenuepay getCcavenuepay() {
        return ccavenuepay;
    }

    /**
     * @param ccavenuepay The ccavenuepay
     */
    public void setCcavenuepay(Ccavenuepay ccavenuepay) {
        this.ccavenuepay = ccavenuepay;
    }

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
     * @return The incrementId
     */
    public String getIncrementId() {
        return incrementId;
    }

    /**
     * @param incrementId The increment_id
     */
    public void setIncrementId(String incrementId) {
        this.incrementId = incrementId;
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
     * Non-static inner class: code outside CheckoutModel creates one only through an enclosing
     * instance, as in checkout.new Ccavenuepay().
     */
    public class Ccavenuepay {

        @SerializedName("redirect_url")
        @Expose
        private String redirectUrl;
        /**
         * Null when the ccavenuepay object lacks a field key, so check it before calling
         * getEncRequest() or getAccessCode().
         */
        @SerializedName("field")
        @Expose
        private Field field;

        /**
         * @return The redirectUrl
         */
        public String getRedirectUrl() {
            return redirectUrl;
        }

        /**
         * @param redirectUrl The redirect_url
         */
        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        /**
         * @return The field
         */
        public Field getField() {
            return field;
        }

        /**
         * @param field The field
         */
        public void setField(Field field) {
            this.field = field;
        }

    }
    /**
     * Declared inside CheckoutModel rather than inside Ccavenuepay, though only Ccavenuepay's
     * field member uses it; its two strings are stored without change.
     */
    public class Field {

        @SerializedName("encRequest")
        @Expose
        private String encRequest;
        @SerializedName("access_code")
        @Expose
        private String accessCode;

        /**
         * @return The encRequest
         */
        public String getEncRequest() {
            return encRequest;
        }

        /**
         * @param encRequest The encRequest
         */
        public void setEncRequest(String encRequest) {
            this.encRequest = encRequest;
        }

        /**
         * @return The accessCode
         */
        public String getAccessCode() {
            return accessCode;
        }

        /**
         * @param accessCode The access_code
         */
        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }
    }
}

/*
 * Gson target for the shipping step: shipping_methods becomes a list of ShippingMethod, each
 * holding a display name, a rate and a code.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shipping methods for the chosen address (getCheckoutShippingDetails.php).
 */
public class CheckoutShippingModel {
    @SerializedName("shipping_methods")
    @Expose
    private List<ShippingMethod> shippingMethods = null;

    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    /**
     * One shipping method. Its code is sent on as shipping_method.
     */
    public static class ShippingMethod {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("rate")
        @Expose
        private String rate;
        @SerializedName("code")
        @Expose
        private String code;

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }

        public String getCode() {
            return code;
        }
    }
}

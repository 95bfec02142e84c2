/*
 * Gson target for the checkout address step: delivery_address becomes a list of the nested
 * DeliveryAddress, each a flat set of Strings. The outer list is null when the key is absent.
 * Nothing here joins the parts into the single display line; that happens wherever the address is
 * shown.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Address step of the checkout (getCheckoutAddressDetails.php): the addresses to deliver to.
 */
public class CheckoutShippingAddressModel {
    @SerializedName("delivery_address")
    @Expose
    private List<DeliveryAddress> deliveryAddress = null;

    public List<DeliveryAddress> getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * One address, shown as a single line. state and country are names here.
     */
    public static class DeliveryAddress {
        @SerializedName("address_id")
        @Expose
        private String addressId;
        @SerializedName("street_address1")
        @Expose
        private String streetAddress1;
        /**
         * A second street line may be absent, leaving null, so any code that joins the parts must
         * allow for it.
         */
        @SerializedName("street_address2")
        @Expose
        private String streetAddress2;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("pincode")
        @Expose
        private String pincode;

        public String getAddressId() {
            return addressId;
        }

        public String getStreetAddress1() {
            return streetAddress1;
        }

        public String getStreetAddress2() {
            return streetAddress2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getPincode() {
            return pincode;
        }
    }
}

/*
 * Gson maps one saved-address JSON object onto these fields through the keys in @SerializedName,
 * so a Java field can be renamed freely while the key must match the server's. Every field but
 * state is a String, and each getter returns what was parsed, with null for any key the reply
 * leaves out. Being Serializable lets the whole object travel as an Intent extra, so any field
 * added later must also be serializable.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved address. Serializable because AddressAdapter passes it to AddAddressActivity as
 * the "Address_details" extra. The keys are the ones the add/edit request sends.
 */
public class AddressModel implements Serializable {
    @SerializedName("address_id")
    @Expose
    private String addressId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("telephone")
    @Expose
    private String telephone;
    @SerializedName("street_address1")
    @Expose
    private String streetAddress1;
    @SerializedName("street_address2")
    @Expose
    private String streetAddress2;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * A String rather than a number, so a pincode such as "0123" keeps its leading zero.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;
    /**
     * A number: AddAddressActivity uses it as the state spinner's position.
     */
    @SerializedName("state")
    @Expose
    private int state;
    @SerializedName("country")
    @Expose
    private String country;

    public String getAddressId() {
        return addressId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTelephone() {
        return telephone;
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

    public String getPincode() {
        return pincode;
    }

    public int getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}

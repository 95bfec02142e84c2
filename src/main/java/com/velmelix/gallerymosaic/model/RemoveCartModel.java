package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response after removing a cart item. It carries the same total keys as CartModel but no
 * cart_data list.
 */
public class RemoveCartModel {
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The totals are Strings, so parse them before any arithmetic. Each one is null when its key
     * is absent.
     */
    @SerializedName("cart_shipping")
    @Expose
    private String cartShipping;
    @SerializedName("cart_tax")
    @Expose
    private String cartTax;
    @SerializedName("cart_sub_total")
    @Expose
    private String cartSubTotal;
    @SerializedName("cart_grand_total")
    @Expose
    private String cartGrandTotal;

    /**
     * @return The cartShipping
     */
    public String getCartShipping() {
        return cartShipping;
    }

    /**
     * @param cartShipping The cart_shipping
     */
    public void setCartShipping(String cartShipping) {
        this.cartShipping = cartShipping;
    }

    /**
     * @return The cartTax
     */
    public String getCartTax() {
        return cartTax;
    }

    /**
     * @param cartTax The cart_tax
     */
    public void setCartTax(String cartTax) {
        this.cartTax = cartTax;
    }

    /**
     * @return The cartSubTotal
     */
    public String getCartSubTotal() {
        return cartSubTotal;
    }

    /**
     * @param cartSubTotal The cart_sub_total
     */
    public void setCartSubTotal(String cartSubTotal) {
        this.cartSubTotal = cartSubTotal;
    }

    /**
     * @return The cartGrandTotal
     */
    public String getCartGrandTotal() {
        return cartGrandTotal;
    }

    /**
     * @param cartGrandTotal The cart_grand_total
     */
    public void setCartGrandTotal(String cartGrandTotal) {
        this.cartGrandTotal = cartGrandTotal;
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

}

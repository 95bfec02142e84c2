/*
 * Gson maps one order line onto four Strings, shown as sent; the price is text and is not summed
 * here.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of an order.
 */
public class OrderItemModel {
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    @SerializedName("product_price")
    @Expose
    private String productPrice;

    public String getItemId() {
        return itemId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductPrice() {
        return productPrice;
    }
}

/*
 * Gson maps one cart entry onto five String fields; nothing is converted or checked, so each
 * getter returns the raw value or null.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cart row. product_item_id identifies the row when it is removed.
 */
public class CartProductModel {
    /**
     * Names the product itself, while the next field names this cart row, so the two are not
     * interchangeable when a row is removed.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_item_id")
    @Expose
    private String productItemId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    @SerializedName("product_price")
    @Expose
    private String productPrice;

    public String getProductId() {
        return productId;
    }

    public String getProductItemId() {
        return productItemId;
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

/*
 * Carries one wish-list product as Gson fills it from JSON, with each field bound to a snake_case
 * key and marked @Expose. Getters and setters are the only logic. Values are kept exactly as
 * received, with nothing checked or converted, so stock and prices stay strings.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WishListProductModel {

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
    /**
     * Stock state is the raw string from the JSON, not a boolean, so callers decide which values
     * mean in stock.
     */
    @SerializedName("product_in_stock")
    @Expose
    private String productInStock;
    /**
     * Both prices are strings, so formatting or arithmetic needs parsing by the caller, and
     * parsing fails on an empty or non-numeric value.
     */
    @SerializedName("product_actual_price")
    @Expose
    private String productActualPrice;
    @SerializedName("product_special_price")
    @Expose
    private String productSpecialPrice;
    /**
     * A boxed Integer stays null when the key is missing, and unboxing it to int then throws a
     * NullPointerException.
     */
    @SerializedName("product_rating")
    @Expose
    private Integer productRating;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductItemId() {
        return productItemId;
    }

    public void setProductItemId(String productItemId) {
        this.productItemId = productItemId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductInStock() {
        return productInStock;
    }

    public void setProductInStock(String productInStock) {
        this.productInStock = productInStock;
    }

    public String getProductActualPrice() {
        return productActualPrice;
    }

    public void setProductActualPrice(String productActualPrice) {
        this.productActualPrice = productActualPrice;
    }

    public String getProductSpecialPrice() {
        return productSpecialPrice;
    }

    public void setProductSpecialPrice(String productSpecialPrice) {
        this.productSpecialPrice = productSpecialPrice;
    }

    public Integer getProductRating() {
        return productRating;
    }

    public void setProductRating(Integer productRating) {
        this.productRating = productRating;
    }

}

/*
 * Holds one product entry of the kind found in product_data lists, mapped by Gson from JSON keys
 * to typed fields. Unlike the detail records, in-stock and favourite are booleans here:
 * productInStock is a boxed Boolean behind a primitive getter and setter, while productIsFavourite
 * is a primitive boolean. The class is Serializable, so an instance can be written through Java
 * serialization, for example as an Android Bundle or Intent extra.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serialization works because every field type (String, Boolean, Integer and boolean) is
 * serializable; a field of a non-serializable type would make writing an instance fail with
 * NotSerializableException.
 */
public class ProductModel implements Serializable {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    /**
     * Boxed Boolean: a reply without product_in_stock leaves it null, and getProductInStock then
     * throws NullPointerException while unboxing.
     */
    @SerializedName("product_in_stock")
    @Expose
    private Boolean productInStock;
    @SerializedName("product_actual_price")
    @Expose
    private String productActualPrice;
    @SerializedName("product_special_price")
    @Expose
    private String productSpecialPrice;
    /**
     * Primitive boolean, so an absent key or JSON null leaves the default false, and a missing
     * value cannot be told apart from false.
     */
    @SerializedName("product_is_favourite")
    @Expose
    private boolean productIsFavourite;
    @SerializedName("product_rating")
    @Expose
    private Integer productRating;
    /**
     * Boxed like productRating, so both can be null when their keys are missing.
     */
    @SerializedName("product_price_hide")
    @Expose
    private Integer productPriceHide;

    /**
     * @return The productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param productId The product_id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @return The productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName The product_name
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return The productImage
     */
    public String getProductImage() {
        return productImage;
    }

    /**
     * @param productImage The product_image
     */
    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    /**
     * @return The productInStock
     */
    public boolean getProductInStock() {
        // Unboxes the stored Boolean, so it is valid only after product_in_stock was present or
        // setProductInStock was called.
        return productInStock;
    }

    /**
     * @param productInStock The product_in_stock
     */
    public void setProductInStock(boolean productInStock) {
        // Takes a primitive, so after this setter runs the field can no longer be null.
        this.productInStock = productInStock;
    }

    /**
     * @return The productActualPrice
     */
    public String getProductActualPrice() {
        return productActualPrice;
    }

    /**
     * @param productActualPrice The product_actual_price
     */
    public void setProductActualPrice(String productActualPrice) {
        this.productActualPrice = productActualPrice;
    }

    /**
     * @return The productSpecialPrice
     */
    public String getProductSpecialPrice() {
        return productSpecialPrice;
    }

    /**
     * @param productSpecialPrice The product_special_price
     */
    public void setProductSpecialPrice(String productSpecialPrice) {
        this.productSpecialPrice = productSpecialPrice;
    }

    /**
     * @return The productIsFavourite
     */
    public boolean getProductIsFavourite() {
        return productIsFavourite;
    }

    /**
     * @param productIsFavourite The product_is_favourite
     */
    public void setProductIsFavourite(boolean productIsFavourite) {
        this.productIsFavourite = productIsFavourite;
    }

    /**
     * @return The productRating
     */
    public Integer getProductRating() {
        return productRating;
    }

    /**
     * @param productRating The product_rating
     */
    public void setProductRating(Integer productRating) {
        this.productRating = productRating;
    }

    /**
     * @return The productPriceHide
     */
    public Integer getProductPriceHide() {
        return productPriceHide;
    }

    /**
     * @param productPriceHide The product_price_hide
     */
    public void setProductPriceHide(Integer productPriceHide) {
        this.productPriceHide = productPriceHide;
    }

}

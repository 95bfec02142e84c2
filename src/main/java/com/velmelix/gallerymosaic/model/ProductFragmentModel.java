/*
 * Holds a product-list reply: status response and message, a total_product_count string, and
 * product_data as a list of ProductModel. Gson fills the fields from the matching keys and leaves
 * absent ones null.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductFragmentModel {
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The count arrives as a String and is not derived from productData; numeric use needs
     * parsing, e.g. Integer.parseInt("42") gives 42, and a null or non-numeric value throws
     * NumberFormatException.
     */
    @SerializedName("total_product_count")
    @Expose
    private String totalProductCount;
    /**
     * This is null, not empty, when product_data is absent.
     */
    @SerializedName("product_data")
    @Expose
    private List<ProductModel> productData = null;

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

    /**
     * @return The productData
     */
    public List<ProductModel> getProductData() {
        return productData;
    }

    /**
     * @param productData The product_data
     */
    public void setProductData(List<ProductModel> productData) {
        this.productData = productData;
    }

    public String getTotalProductCount() {
        return totalProductCount;
    }

    public void setTotalProductCount(String totalProductCount) {
        this.totalProductCount = totalProductCount;
    }
}

/*
 * Gson target for the view history: product_data becomes a list of the nested ProductDatum, one
 * per viewed product. Several models nest their own class named ProductDatum, so code that uses
 * more than one should qualify it as HistoryModel.ProductDatum.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Products the user has viewed (productViewHistory.php).
 */
public class HistoryModel {
    @SerializedName("product_data")
    @Expose
    private List<ProductDatum> productData = null;

    public List<ProductDatum> getProductData() {
        return productData;
    }

    /**
     * One viewed product and when it was viewed.
     */
    public static class ProductDatum {
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        @SerializedName("product_view_date")
        @Expose
        private String productViewDate;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductViewDate() {
            return productViewDate;
        }
    }
}

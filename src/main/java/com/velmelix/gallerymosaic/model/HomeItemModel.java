/*
 * Gson fills one home-screen row from a category object: the id and name are Strings, and
 * product_data and sub_cat_data become lists of the two nested classes. Both lists are null, not
 * empty, when their keys are absent. Only SubCatDatum is Serializable, so a sub-category list can
 * go into an Intent, but neither this class nor ProductDatum can.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One category row of the home screen: the category, its sub-categories and some of its
 * products.
 */
public class HomeItemModel {
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("product_data")
    @Expose
    private List<ProductDatum> productData = null;
    @SerializedName("sub_cat_data")
    @Expose
    private List<SubCatDatum> subCatData = null;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public List<ProductDatum> getProductData() {
        return productData;
    }

    public List<SubCatDatum> getSubCatData() {
        return subCatData;
    }

    /**
     * One product card. Stock and favourite are booleans as in ProductModel; a price_hide of 1
     * means "price on request".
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
        @SerializedName("product_in_stock")
        @Expose
        private boolean productInStock;
        @SerializedName("product_actual_price")
        @Expose
        private String productActualPrice;
        @SerializedName("product_is_favourite")
        @Expose
        private boolean productIsFavourite;
        @SerializedName("product_rating")
        @Expose
        private Double productRating;
        @SerializedName("product_price_hide")
        @Expose
        private Integer productPriceHide;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public boolean getProductInStock() {
            return productInStock;
        }

        public String getProductActualPrice() {
            return productActualPrice;
        }

        public boolean getProductIsFavourite() {
            return productIsFavourite;
        }

        /**
         * The only setter in the class, so the favourite flag is the one field that can change
         * after parsing.
         */
        public void setProductIsFavourite(boolean productIsFavourite) {
            this.productIsFavourite = productIsFavourite;
        }

        public Double getProductRating() {
            return productRating;
        }

        public Integer getProductPriceHide() {
            return productPriceHide;
        }
    }

    /**
     * One sub-category label. Serializable because the list goes to ProductActivity as the
     * "subcat_list" extra.
     */
    public static class SubCatDatum implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One artist's page: the artist (sent as a category) and the artist's products
 * (getCategoryProductList.php with the artist id as cat_id). artists_favorite is "add" when the
 * user does not follow the artist yet and "remove" when they do.
 */
public class ArtistDetailModel {
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_description")
    @Expose
    private String categoryDescription;
    @SerializedName("category_image")
    @Expose
    private String categoryImage;
    @SerializedName("artists_favorite")
    @Expose
    private String artistsFavorite;
    @SerializedName("product_data")
    @Expose
    private List<ProductDatum> productData = null;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getArtistsFavorite() {
        return artistsFavorite;
    }

    public List<ProductDatum> getProductData() {
        return productData;
    }

    /**
     * One product of the artist. A price_hide of 1 means "price on request".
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
        @SerializedName("product_actual_price")
        @Expose
        private String productActualPrice;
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

        public String getProductActualPrice() {
            return productActualPrice;
        }

        public Integer getProductPriceHide() {
            return productPriceHide;
        }
    }
}

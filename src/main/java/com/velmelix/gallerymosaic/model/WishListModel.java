/*
 * Holds the wishlist products that Gson reads from the reply's "product_data" key; the list stays
 * null when the reply lacks that key.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's wishlist (getWishlistDetails.php).
 */
public class WishListModel {
    @SerializedName("product_data")
    @Expose
    private List<WishListProductModel> productData = null;

    public List<WishListProductModel> getProductData() {
        return productData;
    }
}

/*
 * Holds the full detail reply for one product as Gson maps it from JSON: status response and
 * message, the product's own fields, and lists for category ids, specifications, reviews, images
 * and related products. Three nested classes give the element types of the typed lists: ImageDatum
 * with one image_url, ProductSpecification with a label and value pair, and RelatedProductDatum
 * with a shorter product record. Most top-level scalars stay as the strings the JSON carries; only
 * rating, total review count and price-hide come in as Integer. Every getter hands back the stored
 * value as is, except RelatedProductDatum's favourite getter, which parses its string to a
 * boolean.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsModel {
    /**
     * response and message are status strings kept as sent; this class does not interpret either
     * value.
     */
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The id is kept as text; a JSON number id such as 15 would arrive as "15".
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_code")
    @Expose
    private String productCode;
    /**
     * The artist name and the artist id come as two separate strings, and nothing here checks that
     * they belong together.
     */
    @SerializedName("product_artists")
    @Expose
    private String productArtists;
    @SerializedName("product_artists_id")
    @Expose
    private String productArtistsId;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    /**
     * Typed as String, so a JSON true arrives as the text "true"; ProductModel types the same key
     * as Boolean.
     */
    @SerializedName("product_in_stock")
    @Expose
    private String productInStock;
    /**
     * Both prices are kept as the strings the JSON gives, so any arithmetic or comparison between
     * actual and special price needs parsing first, e.g. Double.parseDouble("1200.50").
     */
    @SerializedName("product_actual_price")
    @Expose
    private String productActualPrice;
    @SerializedName("product_special_price")
    @Expose
    private String productSpecialPrice;
    /**
     * Left as a raw String here, unlike in RelatedProductDatum, whose getter turns the same key
     * into a boolean, so callers compare the text themselves.
     */
    @SerializedName("product_is_favourite")
    @Expose
    private String productIsFavourite;
    /**
     * Boxed Integer: an absent or null product_rating leaves it null, and unboxing that into an
     * int throws NullPointerException.
     */
    @SerializedName("product_rating")
    @Expose
    private Integer productRating;
    /**
     * Follows the same boxed rule as productRating, so check for null before treating it as a
     * count.
     */
    @SerializedName("product_total_review")
    @Expose
    private Integer productTotalReview;
    /**
     * Integer kept as sent; nothing in this class reads a meaning from its value, and it is null
     * when the key is absent.
     */
    @SerializedName("product_price_hide")
    @Expose
    private Integer productPriceHide;
    /**
     * The description is one string exactly as sent, with any markup or line breaks inside it left
     * untouched.
     */
    @SerializedName("product_description")
    @Expose
    private String productDescription;
    /**
     * Category ids arrive as strings; Gson turns a JSON number element into its text too, so [3,
     * "7"] reads as "3" and "7".
     */
    @SerializedName("product_category_ids")
    @Expose
    private List<String> productCategoryIds = null;
    @SerializedName("product_review_flag")
    @Expose
    private String productReviewFlag;
    /**
     * Elements are ProductSpecification label/value pairs in the JSON's order; the field is null
     * when the key is missing.
     */
    @SerializedName("product_specifications")
    @Expose
    private List<ProductSpecification> productSpecifications = null;
    /**
     * Untyped list: Gson fills it with its generic forms (maps for objects, lists for arrays,
     * Double for numbers), so review fields must be read by key and cast.
     */
    @SerializedName("review_data")
    @Expose
    private List<Object> reviewData = null;
    /**
     * Each ImageDatum carries one image_url; the list may be empty or null and stands apart from
     * the single productImage string.
     */
    @SerializedName("image_data")
    @Expose
    private List<ImageDatum> imageData = null;
    /**
     * Related products use RelatedProductDatum, a lighter record than this class with no code,
     * artist, description, lists or review count.
     */
    @SerializedName("related_product_data")
    @Expose
    private List<RelatedProductDatum> relatedProductData = null;
    /**
     * Named to match its art_flag key, so its accessors are getArt_flag and setArt_flag rather
     * than camel case; its value is kept as text.
     */
    @SerializedName("art_flag")
    @Expose
    private String art_flag;


    /**
     * @return The reviewData
     */
    public List<Object> getReviewData() {
        // Returns the stored list itself, not a copy, so adding or removing elements through it
        // changes this model.
        return reviewData;
    }

    /**
     * @param reviewData The review_data
     */
    public void setReviewData(List<Object> reviewData) {
        this.reviewData = reviewData;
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
     * @return The productCode
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * @param productCode The product_code
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * @return The productArtists
     */
    public String getProductArtists() {
        return productArtists;
    }

    /**
     * @param productArtists The product_artists
     */
    public void setProductArtists(String productArtists) {
        this.productArtists = productArtists;
    }

    /**
     * @return The productArtistsId
     */
    public String getProductArtistsId() {
        return productArtistsId;
    }

    /**
     * @param productArtistsId The product_artists_id
     */
    public void setProductArtistsId(String productArtistsId) {
        this.productArtistsId = productArtistsId;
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
    public String getProductInStock() {
        return productInStock;
    }

    /**
     * @param productInStock The product_in_stock
     */
    public void setProductInStock(String productInStock) {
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
    public String getProductIsFavourite() {
        return productIsFavourite;
    }

    /**
     * @param productIsFavourite The product_is_favourite
     */
    public void setProductIsFavourite(String productIsFavourite) {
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
     * @return The productTotalReview
     */
    public Integer getProductTotalReview() {
        return productTotalReview;
    }

    /**
     * @param productTotalReview The product_total_review
     */
    public void setProductTotalReview(Integer productTotalReview) {
        this.productTotalReview = productTotalReview;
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

    /**
     * @return The productDescription
     */
    public String getProductDescription() {
        return productDescription;
    }

    /**
     * @param productDescription The product_description
     */
    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * @return The productCategoryIds
     */
    public List<String> getProductCategoryIds() {
        // This is the same list object the model holds, and it is null if the JSON had no
        // product_category_ids key.
        return productCategoryIds;
    }

    /**
     * @param productCategoryIds The product_category_ids
     */
    public void setProductCategoryIds(List<String> productCategoryIds) {
        this.productCategoryIds = productCategoryIds;
    }

    /**
     * @return The productReviewFlag
     */
    public String getProductReviewFlag() {
        return productReviewFlag;
    }

    /**
     * @param productReviewFlag The product_review_flag
     */
    public void setProductReviewFlag(String productReviewFlag) {
        this.productReviewFlag = productReviewFlag;
    }

    /**
     * @return The productSpecifications
     */
    public List<ProductSpecification> getProductSpecifications() {
        return productSpecifications;
    }

    /**
     * @param productSpecifications The product_specifications
     */
    public void setProductSpecifications(List<ProductSpecification> productSpecifications) {
        this.productSpecifications = productSpecifications;
    }

    /**
     * @return The imageData
     */
    public List<ImageDatum> getImageData() {
        // Returns the live list, which is null when image_data was missing, so callers should
        // iterate only after a null check.
        return imageData;
    }

    /**
     * @param imageData The image_data
     */
    public void setImageData(List<ImageDatum> imageData) {
        this.imageData = imageData;
    }

    /**
     * @return The relatedProductData
     */
    public List<RelatedProductDatum> getRelatedProductData() {
        return relatedProductData;
    }

    /**
     * @param relatedProductData The related_product_data
     */
    public void setRelatedProductData(List<RelatedProductDatum> relatedProductData) {
        this.relatedProductData = relatedProductData;
    }

    public String getArt_flag() {
        return art_flag;
    }

    /**
     * Setters here assign directly with no validation; passing null is allowed and simply clears
     * the value.
     */
    public void setArt_flag(String art_flag) {
        this.art_flag = art_flag;
    }


    /**
     * Non-static inner class, so code outside creates one only through an enclosing instance, as
     * in details.new ImageDatum(); it is the imageData element type.
     */
    public class ImageDatum {

        /**
         * This is the only field, kept as the JSON string with no format check.
         */
        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        /**
         * @return The imageUrl
         */
        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * @param imageUrl The image_url
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }

    /**
     * One label/value row of product_specifications; both parts are plain strings, so a numeric
     * value such as a width arrives as text.
     */
    public class ProductSpecification {

        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("value")
        @Expose
        private String value;

        /**
         * @return The label
         */
        public String getLabel() {
            return label;
        }

        /**
         * @param label The label
         */
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * @return The value
         */
        public String getValue() {
            return value;
        }

        /**
         * @param value The value
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * A shorter product record for related_product_data elements; it uses the same JSON keys as
     * the top-level fields it shares, but its favourite getter returns a parsed boolean.
     */
    public class RelatedProductDatum {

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
         * A String here, like the top-level product_in_stock, not a Boolean as in ProductModel.
         */
        @SerializedName("product_in_stock")
        @Expose
        private String productInStock;
        @SerializedName("product_actual_price")
        @Expose
        private String productActualPrice;
        @SerializedName("product_special_price")
        @Expose
        private String productSpecialPrice;
        /**
         * Stored as the raw string, so setProductIsFavourite takes text while
         * getProductIsFavourite hands back a parsed boolean.
         */
        @SerializedName("product_is_favourite")
        @Expose
        private String productIsFavourite;
        /**
         * Boxed Integer, which is null when the element has no product_rating key.
         */
        @SerializedName("product_rating")
        @Expose
        private Integer productRating;
        /**
         * The same boxed Integer as the top-level price-hide value, null when absent.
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
        public String getProductInStock() {
            return productInStock;
        }

        /**
         * @param productInStock The product_in_stock
         */
        public void setProductInStock(String productInStock) {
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
            // Boolean.parseBoolean gives true only for "true" in any letter case: "TRUE" gives
            // true, while "1", "yes" or a null field from an absent key give false, so this never
            // throws.
            return Boolean.parseBoolean(productIsFavourite);
        }

        /**
         * @param productIsFavourite The product_is_favourite
         */
        public void setProductIsFavourite(String productIsFavourite) {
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
}

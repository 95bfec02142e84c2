/*
 * Describes one search suggestion in two forms: as a JSON object that Gson fills through the
 * annotated fields, and as a row of a local table whose name, columns and CREATE statement are the
 * static constants. Both forms carry the same six string values, read and written through plain
 * getters and setters. The JSON keys are snake_case while the column names are camelCase, so code
 * that copies between the two must map each pair itself.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDataModel {

    public static final String TABLE_SEARCH = "tableSearch";

    public static final String COLUMN_searchText = "searchText";
    public static final String COLUMN_searchTitle = "searchTitle";
    public static final String COLUMN_searchCatId = "searchCatId";
    public static final String COLUMN_searchProductId = "searchProductId";
    public static final String COLUMN_searchProductImage = "searchProductImage";
    public static final String COLUMN_searchCatTitle = "searchCatTitle";


    /**
     * Expands to CREATE TABLE tableSearch(searchText TEXT,searchTitle TEXT,...,searchCatTitle
     * TEXT). It has no key or uniqueness constraint, so the same suggestion can be stored more
     * than once, and ids are stored as TEXT to match the String fields.
     */
    public static final String CREATE_TABLE_SEARCH = "CREATE TABLE " + TABLE_SEARCH + "("  + COLUMN_searchText + " TEXT," + COLUMN_searchTitle + " TEXT," + COLUMN_searchCatId + " TEXT," + COLUMN_searchProductId + " TEXT," + COLUMN_searchProductImage + " TEXT," + COLUMN_searchCatTitle + " TEXT" + ")";

    @SerializedName("search_text")
    @Expose
    private String searchText;
    @SerializedName("search_title")
    @Expose
    private String searchTitle;
    @SerializedName("search_cat_id")
    @Expose
    private String searchCatId;
    @SerializedName("search_product_id")
    @Expose
    private String searchProductId;
    @SerializedName("search_product_image")
    @Expose
    private String searchProductImage;
    @SerializedName("search_cat_title")
    @Expose
    private String searchCatTitle;


    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public String getSearchCatId() {
        return searchCatId;
    }

    public void setSearchCatId(String searchCatId) {
        this.searchCatId = searchCatId;
    }

    public String getSearchProductId() {
        return searchProductId;
    }

    public void setSearchProductId(String searchProductId) {
        this.searchProductId = searchProductId;
    }

    public String getSearchProductImage() {
        return searchProductImage;
    }

    public void setSearchProductImage(String searchProductImage) {
        this.searchProductImage = searchProductImage;
    }

    public String getSearchCatTitle() {
        return searchCatTitle;
    }

    public void setSearchCatTitle(String searchCatTitle) {
        this.searchCatTitle = searchCatTitle;
    }

}

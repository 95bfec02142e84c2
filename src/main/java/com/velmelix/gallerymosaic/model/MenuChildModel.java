package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a drawer menu group (MenuModel). Collection entries carry sub-categories, which
 * carry their own sub-categories; those are passed to ProductActivity as the "sub_category"
 * extra.
 */
public class MenuChildModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sub_cat")
    @Expose
    private List<SubCat> subCat = null;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<SubCat> getSubCat() {
        return subCat;
    }

    /**
     * A sub-category of a menu entry.
     */
    public static class SubCat {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("sub_cat")
        @Expose
        private List<SubCat_> subCat = null;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<SubCat_> getSubCat() {
            return subCat;
        }
    }

    /**
     * A sub-category of a SubCat. Serializable because a list of them travels as an extra.
     */
    public static class SubCat_ implements Serializable {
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

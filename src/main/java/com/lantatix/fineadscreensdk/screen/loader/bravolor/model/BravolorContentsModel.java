/*
 * Gson-mapped response holding a category list, a result code and a Contents block that lists
 * items to insert and ids to remove. Every field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still maps it, and @SerializedName ties each field to its
 * JSON key.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.model;

import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BravolorContentsModel {

    /**
     * Null until set or filled from a "category" array; a response without that key leaves it
     * null.
     */
    @SerializedName("category")
    @Expose
    private List<CommonCategoryModel> category = null;
    @SerializedName("contents")
    @Expose
    private Contents contents;
    /**
     * Boxed, so a response without "resultCode" gives null rather than 0, and callers must
     * null-check before unboxing.
     */
    @SerializedName("resultCode")
    @Expose
    private Integer resultCode;

    public List<CommonCategoryModel> getCategory() {
        return category;
    }

    public void setCategory(List<CommonCategoryModel> category) {
        this.category = category;
    }

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Inner (non-static) class, so every Contents instance is bound to an enclosing
     * BravolorContentsModel and cannot be created on its own.
     */
    public class Contents {

        /**
         * Entries to add, mapped to BravolorModel objects; null when the JSON has no "insert" key.
         */
        @SerializedName("insert")
        @Expose
        private List<BravolorModel> insert = null;
        /**
         * Ids to drop, as boxed integers; null when "remove" is absent, while an empty JSON array
         * gives an empty list.
         */
        @SerializedName("remove")
        @Expose
        private List<Integer> remove = null;

        public List<BravolorModel> getInsert() {
            return insert;
        }

        public void setInsert(List<BravolorModel> insert) {
            this.insert = insert;
        }

        public List<Integer> getRemove() {
            return remove;
        }

        public void setRemove(List<Integer> remove) {
            this.remove = remove;
        }

        @Override
        public String toString() {
            return "Contents{" +
                "insert=" + insert +
                ", remove=" + remove +
                '}';
        }
    }
}

/*
 * Groups one drawer menu entry with the category models shown under it. The list starts empty in
 * the constructor and can be filled through its getter or replaced by the setter, and equals lets
 * a model be matched against a plain title string.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.model;

import android.text.TextUtils;

import com.lantatix.fineadscreensdk.common.model.DrawerMenuModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;

import java.util.ArrayList;

public class BravolorDrawerModel {

    public DrawerMenuModel menuModel;
    public ArrayList<CommonCategoryModel> categoryModels;

    public BravolorDrawerModel(DrawerMenuModel menuModel){
        this.menuModel = menuModel;
        categoryModels = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        // A String argument is compared with the menu title, but only when both are non-empty; a
        // title "News" equals "News". An empty title or string, or any non-String object, falls
        // back to identity comparison. Only model.equals(title) works this way, since
        // String.equals returns false for any non-String.
        if(obj instanceof String && !TextUtils.isEmpty(menuModel.getTitle()) && !TextUtils.isEmpty((String)obj)){
            return menuModel.getTitle().equals((String)obj);
        }
        return super.equals(obj);
    }

    public ArrayList<CommonCategoryModel> getCategoryModels() {
        return categoryModels;
    }

    public DrawerMenuModel getMenuModel() {
        return menuModel;
    }

    public void setCategoryModels(ArrayList<CommonCategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
    }

    public void setMenuModel(DrawerMenuModel menuModel) {
        this.menuModel = menuModel;
    }
}

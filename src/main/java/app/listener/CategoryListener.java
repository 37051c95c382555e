/*
 * Callback that delivers a list of CategoryInfo to its receiver.
 */
package app.listener;

import java.util.ArrayList;

import model.CategoryInfo;

public interface CategoryListener {

    void onCategory(ArrayList<CategoryInfo> infoList);
}

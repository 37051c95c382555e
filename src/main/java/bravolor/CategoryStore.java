/*
 * Keeps a singleton preference store over the "BravoLor" file, reached through getInstance, which
 * sets the static appContext that the constructor and every BravolorStudyProvider call use.
 * checkPreference runs at most once per stored flag: it reads four Gson-serialized legacy entries
 * (shown map, bookmarks, correct answers, categories), writes each record into the provider and
 * removes the entry. The rest tracks opened explanations by list index and two category-saved
 * flags. It also binds category checkboxes so that toggling one updates a shared model list,
 * reports the checked total and recolors the row.
 */
package bravolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ui.BravolorList;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.model.BravolorBookmarkModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.model.BravolorCorrectModel;
import com.lantatix.util.RManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import base.PreferenceBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Preference store in the "BravoLor" file. It holds older JSON lists that checkPreference moves
 * once into BravolorStudyProvider.
 */
public class CategoryStore extends PreferenceBase {

    /**
     * Overwritten on every getInstance call, so provider calls use the most recent context while
     * the superclass keeps whichever context was present when the instance was first built.
     */
    public static Context appContext;
    public ArrayList<CommonCategoryModel> categoryList;
    /**
     * Filled lazily by getShownHashMap and kept only once a stored map parses; while the entry is
     * missing it stays null and is re-read on each call.
     */
    public HashMap<Integer, Boolean> shownHashMap;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The context is stored before InstanceHolder is touched, because the holder class initializes
     * on first access and its constructor reads appContext at that moment.
     */
    public static CategoryStore getInstance(Context context) {
        appContext = context;
        return CategoryStore.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final CategoryStore INSTANCE = new CategoryStore();
    }

    /**
     * Passes whatever appContext holds right now, so constructing directly before any getInstance
     * call gives the superclass no context from this class.
     */
    public CategoryStore() {
        super(appContext, "BravoLor");
    }

    /**
     * If setBookmark throws partway, clearBookmarkPrefs is not reached and the "BookMark" entry
     * stays in place.
     */
    public final void migrateBookmarks() {
        ArrayList<BravolorBookmarkModel> bookmarkList = new ArrayList<>();

        // An absent or empty entry yields an empty list, so the loop does nothing and only the
        // clear runs.
        bookmarkList = loadBookmarks();
        for(BravolorBookmarkModel bookmarkModel : bookmarkList) {
            BravolorStudyProvider.getInstance(appContext).setBookmark(bookmarkModel.getId(), bookmarkModel.isBookmark());
        }
        clearBookmarkPrefs();
    }

    public final void migrateShown() {
        HashMap<Integer, Boolean> tempHashMap = new HashMap<>();

        tempHashMap = getShownHashMap();
        for (Map.Entry<Integer, Boolean> entry : tempHashMap.entrySet()) {
            Integer key = entry.getKey();
            Boolean value = entry.getValue();

            // The provider takes an int, so true becomes 1 and false 0; a null value in the stored
            // map would throw on unboxing, and checkPreference would catch it.
            BravolorStudyProvider.getInstance(appContext).setShownData(key, (value ? 1 : 0));

        }
        clearShownPrefs();
    }

    public final void migrateStudy() {
        ArrayList<BravolorCorrectModel> correctList = new ArrayList<>();
        correctList = loadCorrects();
        for(BravolorCorrectModel study : correctList) {
            BravolorStudyProvider.getInstance(appContext).setStudy(study.getId(), study.getCorrect());
        }
        clearCorrectPrefs();
    }

    public final void migrateCategories() {
        ArrayList<CommonCategoryModel> categories = new ArrayList<>();

        categories = loadCategories();
        for (CommonCategoryModel item : categories) {
            // Categories with id 0 are not copied, though the whole entry is still cleared
            // afterwards.
            if(item.getId() != 0) {
                BravolorStudyProvider.getInstance(appContext).setCategory(item);
            }
        }
        clearCategoryPrefs();
    }

    /**
     * The done flag is set before migrating, so a step that throws is never retried and later
     * steps are skipped for good. Order is shown, bookmarks, study, categories, and the four
     * provider calls after the try run even when one fails. Synchronizing on the singleton keeps
     * two threads from both passing the flag check.
     */
    public synchronized void checkPreference() {
        if (!isCopyPreference()) {
            setIsCopyPreference(true);
            try {
                migrateShown();
                migrateBookmarks();
                migrateStudy();
                migrateCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BravolorStudyProvider.getInstance(appContext).getCategoryPreviousVersion();
            BravolorStudyProvider.getInstance(appContext).getNotiPreviousVersion();
            BravolorStudyProvider.getInstance(appContext).getShownPreviousVersion();
            BravolorStudyProvider.getInstance(appContext).getBookmarkPreviousVersion();
        }
    }

    /** Whether the item at a list position had its hidden explanation opened. */
    public boolean isExplain(int listIndex) {
        // Indices are kept as strings in one set; opening index 3 stores "3", and isExplain(3)
        // then returns true.
        return getSharedPreferences().getStringSet("ExplainList", new HashSet<String>()).contains(String.valueOf(listIndex));
    }

    public void addExplainList(int listIndex) {
        // The set from getStringSet is copied before adding, since SharedPreferences requires
        // callers not to modify the returned instance.
        HashSet<String> opened = new HashSet<>(getSharedPreferences().getStringSet("ExplainList", new HashSet<String>()));
        opened.add(String.valueOf(listIndex));
        getSharedPreferences().edit().putStringSet("ExplainList", opened).apply();
    }

    /**
     * for category pref
     */
    public boolean isSavedCategory() {
        return getSharedPreferences().getBoolean("savedCategory", false);
    }

    public boolean isSavedCategoryForScreen() {
        return getSharedPreferences().getBoolean("savedCategoryForScreen", false);
    }

    public void setIsSavedCategory(boolean isSaved) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("savedCategory", isSaved);
        editor.apply();
    }

    public void setIsSavedCategoryForScreen(boolean isSaved) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("savedCategoryForScreen", isSaved);
        editor.apply();
    }

    public final void clearCategoryPrefs() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // commit writes the removal synchronously, so the entry is gone before the caller
        // continues.
        editor.remove("Category").commit();
        editor.apply();
    }

    public ArrayList<CommonCategoryModel> getCategoryList() {
        categoryList = new ArrayList<>();

        // The provider's saved list is preferred; only when it is null or empty is a fresh list
        // built from every category, each wrapped with the constructor's true argument. The result
        // is also kept in the categoryList field.
        categoryList = BravolorStudyProvider.getInstance(appContext).getCategoryList();
        if( categoryList == null || categoryList.size() == 0) {
            categoryList = new ArrayList<>();
            ArrayList<CommonCategoryModel> tempList = BravolorStudyProvider.getInstance(appContext).getAllCategory();

            for(CommonCategoryModel category: tempList) {
                CommonCategoryModel tempCategory = new CommonCategoryModel(category, true);
                categoryList.add(tempCategory);
            }
        }

        return categoryList;
    }

    public HashMap<Integer, Boolean> getShownHashMap() {
        if(shownHashMap == null) {
            Gson gson = new Gson();
            String json = getSharedPreferences().getString("ShownHashMap", "");
            // Gson returns null for the empty default, which leaves the field null and sends an
            // empty map back.
            shownHashMap = gson.fromJson(json, new TypeToken<HashMap<Integer, Boolean>>() {}.getType());
        }

        // The fallback map is new on each call and is not stored, so changes made to it are not
        // kept.
        return (shownHashMap != null ? shownHashMap : new HashMap<Integer, Boolean>());
    }

    public final ArrayList<BravolorCorrectModel> loadCorrects() {
        ArrayList<BravolorCorrectModel> correctList = new ArrayList<>();

        Gson gson = new Gson();
        String json = getSharedPreferences().getString("Correct", "");
        // As with the other loaders, a missing entry parses to null and becomes an empty list.
        correctList = gson.fromJson(json, new TypeToken<List<BravolorCorrectModel>>(){}.getType());

        return (correctList != null ? correctList : new ArrayList<BravolorCorrectModel>());
    }

    public final ArrayList<BravolorBookmarkModel> loadBookmarks() {
        ArrayList<BravolorBookmarkModel> bookmarkList = new ArrayList<>();

        Gson gson = new Gson();
        String json = getSharedPreferences().getString("BookMark", "");
        bookmarkList = gson.fromJson(json, new TypeToken<List<BravolorBookmarkModel>>(){}.getType());

        return (bookmarkList != null ? bookmarkList : new ArrayList<BravolorBookmarkModel>());
    }

    public ArrayList<BravolorModel> loadCategoryListForLimit(int category) {
        ArrayList<BravolorModel> tempSenseList = new ArrayList<>();

        // Delegates to the provider with the category id and returns its list unchanged.
        tempSenseList = BravolorStudyProvider.getInstance(appContext).getAllDataForCategory(category);

        return tempSenseList;
    }

    public final void clearCorrectPrefs() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove("Correct").commit();
        editor.apply();
    }

    public final void clearShownPrefs() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove("ShownHashMap").commit();
        editor.apply();
    }

    public final void clearBookmarkPrefs() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove("BookMark").commit();
        editor.apply();
    }

    public final ArrayList<CommonCategoryModel> loadCategories() {
        ArrayList<CommonCategoryModel> categories = new ArrayList<>();
        Gson gson = new Gson();
        String json = getSharedPreferences().getString("Category","");
        categories = gson.fromJson(json, new TypeToken<List<CommonCategoryModel>>(){}.getType());

        return (categories != null ? categories : new ArrayList<CommonCategoryModel>());
    }

    /**
     * The listener is removed before setChecked so that restoring the stored state on a reused row
     * does not fire the previous row's callback. Colors follow the provider's saved setting, not
     * the checked flags in arrList.
     */
    public void loadCategory(final ArrayList<CommonCategoryModel> arrList, final CheckBox checkBox, final int category, final RelativeLayout relLayout, final TextView tvItem, final TextView tvCount, final BravolorList.CountSelectionListener listener) {
        checkBox.setOnCheckedChangeListener(null);
        CommonCategoryModel tempModel = new CommonCategoryModel();
        tempModel = BravolorStudyProvider.getInstance(appContext).getCategorySetting(category);
        checkBox.setChecked(tempModel.isChecked());

        if(tempModel.isChecked()) {
            // mutate gives this row its own drawable state, so recoloring does not affect other
            // views sharing the background; the background must be a GradientDrawable or the cast
            // throws.
            GradientDrawable drawable = (GradientDrawable) relLayout.getBackground().mutate();
            int bgColor = ContextCompat.getColor(appContext, RManager.getColorID(appContext, "fassdk_bravolor_bottom_navigation_bg"));
            drawable.setColor(bgColor);
            tvItem.setTextColor(ContextCompat.getColor(appContext, RManager.getColorID(appContext, "fassdk_bravolor_category_list_text_on")));
            tvCount.setTextColor(ContextCompat.getColor(appContext, RManager.getColorID(appContext, "fassdk_bravolor_category_list_cnt_text_on")));
        } else {
            GradientDrawable drawable = (GradientDrawable) relLayout.getBackground().mutate();
            drawable.setColor(Color.WHITE);
            tvItem.setTextColor(ContextCompat.getColor(appContext, RManager.getColorID(appContext, "fassdk_bravolor_category_list_text_off")));
            tvCount.setTextColor(ContextCompat.getColor(appContext, RManager.getColorID(appContext, "fassdk_bravolor_category_list_cnt_text_off")));
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int position = 0;
                int totalCount = 0;
                // Only the first model whose id matches is updated; set at the same position
                // stores the object it already holds.
                for(CommonCategoryModel tempModel : arrList) {
                    if(tempModel.getId() == category) {
                        tempModel.setChecked(isChecked);
                        arrList.set(position, tempModel);
                        break;
                    }
                    position = position + 1;
                }
                // The total counts every checked model in arrList; with counts 10, 5 and 7 and the
                // first and third checked, the listener receives 17.
                for(CommonCategoryModel tempModel : arrList) {
                    if(tempModel.isChecked()) {
                        totalCount += tempModel.getCount();
                    }
                }
                if(listener != null) {
                    listener.onSelected(totalCount);
                }

                if(isChecked) {
                    GradientDrawable drawable = (GradientDrawable) relLayout.getBackground().mutate();
                    int bgColor = ContextCompat.getColor(getAppContext(), RManager.getColorID(getAppContext(), "fassdk_bravolor_bottom_navigation_bg"));
                    drawable.setColor(bgColor);
                    tvItem.setTextColor(ContextCompat.getColor(getAppContext(), RManager.getColorID(getAppContext(), "fassdk_bravolor_category_list_text_on")));
                    tvCount.setTextColor(ContextCompat.getColor(getAppContext(), RManager.getColorID(getAppContext(), "fassdk_bravolor_category_list_cnt_text_on")));
                } else {
                    GradientDrawable drawable = (GradientDrawable) relLayout.getBackground().mutate();
                    drawable.setColor(Color.WHITE);
                    tvItem.setTextColor(ContextCompat.getColor(getAppContext(), RManager.getColorID(getAppContext(), "fassdk_bravolor_category_list_text_off")));
                    tvCount.setTextColor(ContextCompat.getColor(getAppContext(), RManager.getColorID(getAppContext(), "fassdk_bravolor_category_list_cnt_text_off")));
                }
            }
        });
    }

    /**
     * Each model is written to the provider, then both saved flags are set to true before the
     * provider's updateList runs.
     */
    public void saveCategory(ArrayList<CommonCategoryModel> arrList) {

        for(CommonCategoryModel model : arrList) {
            BravolorStudyProvider.getInstance(appContext).setCategory(model);
        }
        setIsSavedCategory(true);
        setIsSavedCategoryForScreen(true);
        BravolorStudyProvider.getInstance(appContext).updateList();
    }


}

/*
 * Builds one row per category from CategoryStore's list, shows the total of the checked ones, and
 * on save hands the same list back to the store and closes.
 */
package ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import bravolor.CategoryStore;

/**
 * The category picker of the app's content: a row per category with its check box and item count,
 * the number of items the checked ones hold, and saving, after which the lock screen's pages are
 * built from the checked categories only.
 */
public class BravolorList extends AppCompatActivity {

    /** Told the number of items in all checked categories whenever a box changes. */
    public interface CountSelectionListener {
        void onSelected(int totalCount);
    }

    /**
     * The same objects go to loadCategory and later to saveCategory, so what is saved is what
     * these objects hold when save is pressed.
     */
    public ArrayList<CommonCategoryModel> categories;
    public TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_bravolor_activity_category"));
        CategoryStore store = CategoryStore.getInstance(this);
        categories = store.getCategoryList();
        totalView = findViewById(RManager.getID(this, "tv_bravolor_category_total"));
        LinearLayout rows = findViewById(RManager.getID(this, "ll_bravolor_category_list"));
        // Hands showTotal to CategoryStore as the listener that receives each new total.
        CountSelectionListener listener = this::showTotal;
        int total = 0;
        for (CommonCategoryModel category : categories) {
            View row = getLayoutInflater().inflate(RManager.getLayoutID(this, "fassdk_bravolor_category_item"), rows, false);
            RelativeLayout box = row.findViewById(RManager.getID(this, "rl_bravolor_category_item"));
            // Each row's box gets a separate drawable instance, and loadCategory receives the box
            // with it.
            box.setBackground(new GradientDrawable());
            TextView title = row.findViewById(RManager.getID(this, "tv_bravolor_category_title"));
            TextView count = row.findViewById(RManager.getID(this, "tv_bravolor_category_count"));
            title.setText(category.getTitle());
            count.setText(String.valueOf(category.getCount()));
            CheckBox check = row.findViewById(RManager.getID(this, "cb_bravolor_category"));
            store.loadCategory(categories, check, category.getId(), box, title, count, listener);
            // Tapping anywhere on the row toggles the check box, as if the box itself were tapped.
            box.setOnClickListener(view -> check.setChecked(!check.isChecked()));
            // The starting total counts only categories already checked: checked counts 120 and 30
            // with an unchecked 50 give 150.
            if (category.isChecked()) total += category.getCount();
            rows.addView(row);
        }
        showTotal(total);
        // Save stores the list and closes; going back closes without calling saveCategory.
        findViewById(RManager.getID(this, "bt_bravolor_category_save")).setOnClickListener(view -> {
            store.saveCategory(categories);
            finish();
        });
    }

    public void showTotal(int totalCount) {
        // The string resource is a format with one number placeholder, filled with totalCount.
        totalView.setText(getString(RManager.getStringID(this, "fassdk_bravolor_category_total"), totalCount));
    }
}

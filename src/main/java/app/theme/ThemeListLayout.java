/*
 * Turns a themed list view into a three-column grid of saved theme history, backed by a history
 * database singleton that loads entries, finds the recent one and deletes by key. Position 0 is a
 * special cell. Only its cover container is shown, with a placeholder image when it is not
 * enabled, and it is kept out of edit mode and edit-driven clicks. Card backgrounds are tinted for
 * dark mode before they are set, and Glide loads use a loading drawable and a center crop.
 */
package app.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.mylist.MyThemeListView;
import app.ui2.GridSpacingDecoration;

import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeHistoryDB;
import com.lantatix.util.GraphicsUtil;
import com.jalvano.feature.data.ThemeHistory;

import java.util.List;

import themehistory.ThemeHistoryItem;

public class ThemeListLayout extends MyThemeListView {
    /**
     * Exposed as a constant and returned unchanged by getListHeightRatio.
     */
    public static final float LIST_HEIGHT_RATIO = 1.2f;
    @Override
    public void setAppbarSettingVisibility(int visibility) {
        // The visibility argument is ignored, so the settings icon stays hidden whatever the
        // caller asks for.
        getAppbarSettingIcon().setVisibility(View.GONE);
    }

    @Override
    public int getGlideLoadingResourceId() {
        return getResourceHelper().drawable.get("fassdk_loading");
    }

    @Override
    public void setCover(RelativeLayout background, RelativeLayout container, ImageView cover, boolean enable, int position) {
        // Both drawables go through applyDarkModeColor, which recolours only GradientDrawable
        // instances and passes any other kind through untouched.
        background.setBackground(applyDarkModeColor(getResourceHelper().getDrawable("fassdk_bg_theme_list_item")));
        container.setBackground(applyDarkModeColor(getResourceHelper().getDrawable("fassdk_bg_theme_list_item_image")));

        // Only the first item shows the cover container; every other position hides it.
        container.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // When enabled, any placeholder left from an earlier bind is removed. Otherwise a new
        // wrap-content ImageView is centred in the container.
        if (enable) {
            container.removeAllViews();
        } else {
            ImageView imageView = new ImageView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(getResourceHelper().getDrawable("fassdk_homescreen"));
            container.addView(imageView);
        }
    }

    // Translucent white in dark mode, translucent black otherwise
    public final Drawable applyDarkModeColor(Drawable drawable){
        // setColor changes the given drawable itself, so the same instance is returned with its
        // fill replaced.
        if(drawable instanceof GradientDrawable){
            if(getDarkMode()){
                ((GradientDrawable)drawable).setColor(0x19FFFFFF);
            } else {
                ((GradientDrawable)drawable).setColor(0x44000000);
            }
        }
        return drawable;
    }

    @Override
    public void onItemClickFromEdit(int position) {
        // Clicks on position 0 from edit are dropped and never reach the parent handler.
        if (position != 0) {
            super.onItemClickFromEdit(position);
        }
    }

    @Override
    public List<? extends ThemeHistory> loadHistory() {
        return ScreenThemeHistoryDB.getInstance(getContext()).loadHistory();
    }

    @Override
    public ThemeHistory getRecentHistory() {
        return ScreenThemeHistoryDB.getInstance(getContext()).getRecentHistory();
    }

    @Override
    public void deleteThemeByKey(String key) {
        ScreenThemeHistoryDB.getInstance(getContext()).deleteThemeByKey(key);
    }

    @Override
    public void setMyThemeAdapter(ThemeAdapter adapter) {
        // The adapter is only configured here, with functions hidden and top and bottom padding
        // on; it is not stored.
        adapter.setFunctionVisible(false);
        adapter.setPaddingTopAndBottom(true);
    }

    @Override
    public void goPhotoEditActivity(Activity activity, ThemeHistory history, int position) {
        // The history must be a ThemeHistoryItem, or the cast throws ClassCastException.
        ScreenThemeCommonEditActivity.startActivity(activity, (ThemeHistoryItem) history, position);
    }

    @Override
    public void setListView(RecyclerView listView) {
        // Without a context no decoration or padding is applied, and the list keeps its defaults.
        if (getContext() != null) {
            int horizontalSpacing = GraphicsUtil.dpToPixel(getContext(), 10);
            // Three spans matches getColumnSize; spacing is 10dp converted to pixels.
            listView.addItemDecoration(new GridSpacingDecoration(3, horizontalSpacing, false));
            int horizontal = GraphicsUtil.dpToPixel(getContext(), 16);
            int vertical = GraphicsUtil.dpToPixel(getContext(), 21);
            listView.setPadding(horizontal, vertical, horizontal, vertical);
            // Turning off clipping lets items scroll through the 16dp/21dp padding instead of
            // being cut at its edge.
            listView.setClipToPadding(false);
        }
    }

    @Override
    public boolean isEditMode(int position) {
        // Position 0 never reports edit mode; other positions defer to the parent.
        if (position == 0) {
            return false;
        }
        return super.isEditMode(position);
    }

    @Override
    public int getColumnSize() {
        return 3;
    }

    @Override
    public float getListHeightRatio() {
        return LIST_HEIGHT_RATIO;
    }

    @Override
    public com.bumptech.glide.load.MultiTransformation<Bitmap> getMultiTransformation(int position) {
        // A new transformation is built on every call. The position is ignored, and only a center
        // crop is applied.
        return new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
    }
}

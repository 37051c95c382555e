/*
 * Callbacks that theme fragments use to reach their hosting screen: progress, theme selection,
 * keyboard preview and test, search input, delayed posting and thumbnail creation.
 */
package app.theme.mylist;

import android.app.Activity;

import com.jalvano.feature.data.ThemeDescript;

import java.io.File;

public interface ThemePreviewHost {

    void showProgress(boolean visible);

    void onSelectedThemeChanged(final ThemeDescript descript, final boolean install);

    void showKeyboardPreview(boolean updateSelection);

    void showKeyboardTest(final boolean install);

    void hideKeyboard();

    void onSearchKeyChanged(final String keyword);

    void onSearchDone();

    void postDelayed(final Runnable r, final long delay);

    File createThumbFromPreview(final File temp);

    /**
     * BasePromotionFragment.isShowAD checks whether this activity is a BaseActivity.
     */
    Activity getActivity();

    boolean isKeyboardPreviewShown();
}

/*
 * Builds its layout in code, a vertical screen with a weighted fragment container. It then creates
 * the list fragment, lets configure() set it up and attaches it at once; onPostCreate hands it to
 * start() to run the first search. Subclasses override createFragment, configure and start to
 * change what is listed. Of the ThemePreviewHost calls it receives, only progress does anything,
 * driving the base class overlay.
 */
package com.jalvano.feature.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalvano.feature.data.ThemeDescript;
import com.lantatix.util.RManager;

import java.io.File;

import app.theme.mylist.PhotoSearchFragment;
import app.theme.mylist.ThemePreviewHost;

/** The photo-theme search results for a keyword and type, on a screen of their own. */
public class ThemePhotoSearchActivity extends BaseActivity implements ThemePreviewHost {
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_SEARCH_TYPE = "searchType";
    public static final String EXTRA_SHOW_INFO = "showInfo";
    private static final String FRAGMENT_TAG = "photoSearch";

    protected PhotoSearchFragment fragment;
    private LinearLayout screen;

    public static void startActivity(Activity activity, String keyword, int requestCode, String searchType, boolean showInfo) {
        activity.startActivityForResult(new Intent(activity, ThemePhotoSearchActivity.class)
                .putExtra(EXTRA_KEYWORD, keyword).putExtra(EXTRA_SEARCH_TYPE, searchType).putExtra(EXTRA_SHOW_INFO, showInfo), requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screen must exist before configure(), which inserts the search field into it.
        screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // A generated id, because the fragment transaction places the fragment by its container's
        // id.
        container.setId(View.generateViewId());
        // Height 0 with weight 1: the container takes whatever height the field above leaves.
        screen.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        fragment = createFragment();
        // Owner and configuration are set before the transaction, so they are in place when the
        // fragment builds its views.
        fragment.setOwner(this);
        configure(fragment);
        Fragment restored = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the manager has already restored a fragment under this tag; removing it
        // keeps a single list, the freshly configured one.
        if (restored != null) transaction.remove(restored);
        // commitNow attaches the fragment before onCreate returns, so its views exist by the time
        // onPostCreate calls start().
        transaction.add(container.getId(), fragment, FRAGMENT_TAG).commitNow();
    }

    /** The list's views exist once the activity has started: the search runs then. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        start(fragment);
    }

    /** The list this screen hosts; the lock screen's own screens host its theme fragment. */
    protected PhotoSearchFragment createFragment() {
        return new PhotoSearchFragment();
    }

    /** Search results only, under a field of their own: the keyword asked for, searched again with the keyboard's search key. */
    protected void configure(PhotoSearchFragment fragment) {
        fragment.setSearchOnly(true);
        EditText field = new EditText(this);
        field.setId(View.generateViewId());
        field.setSingleLine(true);
        field.setHint(RManager.getText(this, "libthm_search_hint"));
        // A missing keyword extra leaves the field empty.
        field.setText(getIntent().getStringExtra(EXTRA_KEYWORD));
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Runs for any editor action id and returns true, so the keyboard does not handle the
        // action further.
        field.setOnEditorActionListener((view, actionId, event) -> {
            fragment.searchImageWithKeyword(view.getText().toString());
            return true;
        });
        // Index 0 puts the field above the container.
        screen.addView(field, 0);
    }

    protected void start(PhotoSearchFragment fragment) {
        Intent intent = getIntent();
        // showInfo defaults to false; the keyword and the type are null when the launcher left
        // them out.
        fragment.searchImageWithKeyword(intent.getStringExtra(EXTRA_KEYWORD), intent.getStringExtra(EXTRA_SEARCH_TYPE), intent.getBooleanExtra(EXTRA_SHOW_INFO, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosted fragment sees every result first, whatever the request code.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress(boolean visible) {
        // The fragment's progress requests map onto the base class overlay.
        setProgress(visible);
    }

    @Override
    public void onSelectedThemeChanged(ThemeDescript descript, boolean install) {
    }

    @Override
    public void showKeyboardPreview(boolean updateSelection) {
    }

    @Override
    public void showKeyboardTest(boolean install) {
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public void onSearchKeyChanged(String keyword) {
    }

    @Override
    public void onSearchDone() {
    }

    @Override
    public void postDelayed(Runnable r, long delay) {
    }

    @Override
    public File createThumbFromPreview(File temp) {
        // No thumbnail is ever produced here; callers get null.
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isKeyboardPreviewShown() {
        return false;
    }
}

/*
 * onCreate makes the resource loader and then lets a subclass set up ads through loadAD();
 * onDestroy releases whatever ad manager that hook created. The other helpers stand alone. They
 * are a permission check that asks when the permission is missing, the full-version and dark-theme
 * reads, and a progress overlay that blocks taps over the content view.
 */
package com.jalvano.feature.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.finead.util.FineADManager;

import database.SettingsDatabase;

/**
 * Base of the app's AppCompat screens: resources by name, the ad manager a subclass builds in
 * loadAD(), a progress overlay, the full-version and dark-mode checks, and the photo permission.
 */
public class BaseActivity extends AppCompatActivity {

    /** Request code of the photo permission; subclasses reload their photos on its result. */
    public static final int REQUEST_PERMISSION_PHOTO = 1000;

    public ResourceLoader resourceHelper;
    public FineADManager mFineADManager;
    public View mProgressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before loadAD() so that a subclass's ad setup can already look up resources by
        // name.
        resourceHelper = ResourceLoader.createInstance(this);
        loadAD();
    }

    /**
     * Subclasses that show ads build mFineADManager here; called from onCreate.
     */
    public void loadAD() {
    }

    /**
     * True when the photo permission is granted; otherwise asks for it (REQUEST_PERMISSION_PHOTO).
     */
    public boolean hasPermissions() {
        // On API 33 and newer, image access has its own media permission, so that permission is
        // asked there and the storage read permission below it.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns at once; the answer comes later to onRequestPermissionsResult with code 1000, so
        // false here means wait, not denied.
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_PHOTO);
        return false;
    }

    /**
     * Ads are shown unless the full version was bought.
     */
    public boolean isShowAD() {
        return !ScreenAPI.getInstance(this).isFullVersion();
    }

    public boolean getDarkMode() {
        SettingsDatabase settings = SettingsDatabase.getDatabase(this);
        // A missing settings database reads as the light theme.
        return settings != null && settings.isDarkTheme();
    }

    /**
     * Shows or removes a progress indicator over the content.
     */
    public void setProgress(boolean show) {
        ViewGroup content = findViewById(android.R.id.content);
        if (show) {
            // A second show while the overlay exists does nothing, and without a content view no
            // overlay is made.
            if (mProgressView == null && content != null) {
                FrameLayout overlay = new FrameLayout(this);
                // Clickable, so taps on the overlay stop there instead of reaching the screen
                // underneath.
                overlay.setClickable(true);
                ProgressBar progressBar = new ProgressBar(this);
                overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mProgressView = overlay;
            }
        } else if (mProgressView != null) {
            ViewGroup parent = (ViewGroup) mProgressView.getParent();
            if (parent != null) {
                parent.removeView(mProgressView);
            }
            // Cleared even when the view had no parent, so the next show builds a fresh overlay.
            mProgressView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Only subclasses that built a manager in loadAD() have one to release.
        if (mFineADManager != null) {
            mFineADManager.onDestroy();
        }
        super.onDestroy();
    }
}

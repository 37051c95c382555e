/*
 * The static running field holds the most recently created instance; startActivity launches a new
 * one and stopActivity finishes whatever running holds. A stop that arrives before the new
 * screen's onCreate has run finds nothing to close.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A see-through screen with a spinner, shown while the host app is asked for something;
 * stopActivity closes it.
 */
public class ScreenProgressBarActivity extends Activity {
    private static ScreenProgressBarActivity running;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScreenProgressBarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void stopActivity(Context context) {
        if (running != null) running.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = this;
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points here, so destroying an older instance
        // doesn't drop the reference to a newer one.
        if (running == this) running = null;
        super.onDestroy();
    }
}

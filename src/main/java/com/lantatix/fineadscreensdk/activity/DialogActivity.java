/*
 * A small window shown while the weather refreshes. Any mode other than MODE_WEATHER_UPDATE closes
 * it at once. Otherwise it shows the updating text and listens through LocalBroadcastManager for
 * WeatherNotiManager's data-change broadcast, finishing when that arrives; the receiver is dropped
 * in onDestroy.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.util.RManager;
import com.valdavia.weatherlibrary.WeatherNotiManager;

/**
 * A dim window that brings the app forward while a notification action works with the lock screen
 * off. Mode 1: the weather is being updated; the window closes when the new data is in (or on a
 * touch outside it).
 */
public class DialogActivity extends Activity {

    public static final String EXTRA_MODE = "mode";
    public static final int MODE_WEATHER_UPDATE = 1;

    /**
     * Kept in a field so the instance registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void startActivity(Context context, int mode) {
        context.startActivity(new Intent(context, DialogActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which also closes the window.
        if (getIntent().getIntExtra(EXTRA_MODE, 0) != MODE_WEATHER_UPDATE) {
            finish();
            return;
        }
        setContentView(RManager.getLayoutID(this, "fassdk_activity_dialog"));
        ((TextView) findViewById(RManager.getID(this, "tv_text"))).setText(RManager.getText(this, "fassdk_weather_updating"));
        // Local broadcasts reach only receivers in this process, and any data-change broadcast
        // closes the window, whatever it carries.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
                new IntentFilter(WeatherNotiManager.ACTION_WEATHER_DATA_CHANGE));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}

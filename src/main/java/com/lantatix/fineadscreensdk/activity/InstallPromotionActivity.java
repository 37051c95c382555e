/*
 * Shows a layout loaded by resource name with an install button and a close button. Install builds
 * a store link from the configured host package name, opens it, and closes this screen whether or
 * not the first attempt worked.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.config.ConfigManager;

/**
 * Asks the user to install the host app the lock screen works with (the config's
 * hostAppPackageName): "install" opens its store page, "close" closes.
 */
public class InstallPromotionActivity extends AppCompatActivity {

    public static Intent getStartActivityIntent(Context context) {
        Intent intent = new Intent(context, InstallPromotionActivity.class);
        // NEW_TASK lets callers start it from a non-activity context such as a service or a
        // receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context) {
        context.startActivity(getStartActivityIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceLoader resourceLoader = ResourceLoader.createInstance(this);
        setContentView(resourceLoader.layout.get("fassdk_activity_install_host"));
        resourceLoader.findViewById(this, "btn_install").setOnClickListener(this::openStore);
        resourceLoader.findViewById(this, "btn_close").setOnClickListener(view -> finish());
    }

    private void openStore(View view) {
        String packageName = ConfigManager.getInstance(this).getHostAppPackageName();
        // The market: scheme is tried first. When no installed app handles it, the start throws
        // and the same page is opened as a web address; for example, package com.example.host
        // gives details?id=com.example.host on the store site.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // This call resolves to Activity.startActivity(Intent), not to the static
            // startActivity(Context) above.
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        finish();
    }
}

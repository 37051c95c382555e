/*
 * Opens the system share chooser for a text message and, on API 22 and up, logs an analytics event
 * when the user picks a target. The concrete adapter class is named in the app manifest's
 * meta-data and is created by reflection through getShareAdapter.
 */
package com.lantatix.fineadscreensdk.external;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;

import java.lang.reflect.Constructor;

public abstract class ExtShareAdapter {
    /**
     * One-shot receiver: it unregisters itself first, then logs "RECOMMEND_APP_COMPLETE";
     * showShare registers it again each time it takes the callback path.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            try {
                FirebaseAnalyticsHelper.getInstance(context).writeLog("RECOMMEND_APP_COMPLETE");
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

    };

    public void showShare(){}

    /**
     * factory method
     */
    public static ExtShareAdapter getShareAdapter(Context context) {
        ExtShareAdapter adapter = null;
        try {
            // A missing meta-data bundle or key throws inside the try, so the result is then null,
            // as it is for a class without a public (Context) constructor or one that does not
            // extend this type.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String className = bundle.getString("ShareAppAdapter");
            // A leading dot is relative to the app package: package a.b with ".Share" gives
            // "a.b.Share".
            if (className.startsWith("."))
                className = context.getPackageName() + className;
            Class<?> myClass = Class.forName(className);
            Constructor<?> construct = myClass.getConstructor(new Class[]{Context.class});
            adapter = (ExtShareAdapter) construct.newInstance(new Object[]{context});
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return adapter;
    }

    public void showShare(Context context, String title, String message) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            if(!TextUtils.isEmpty(title)){
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                // With a title, the message is prefixed by two newlines so it sits below the
                // subject.
                message = "\n\n"+message;
            }
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.setType("text/plain");

            //for share result
            Intent shareIntent = null;
            if (Build.VERSION.SDK_INT >= 22) {
                // When a target is chosen, the chooser sends this broadcast through the
                // IntentSender, and the receiver registered below handles it.
                String action = context.getPackageName()+".SHARE_ACTION";
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                shareIntent = Intent.createChooser(intent, title, pi.getIntentSender());
                context.registerReceiver(receiver, new IntentFilter(action));

            } else {
                shareIntent = Intent.createChooser(intent, title);
            }
            context.startActivity(shareIntent);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}

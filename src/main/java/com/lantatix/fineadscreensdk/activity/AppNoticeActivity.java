/*
 * Displays the pending popup notice that AppNoticeManager gives for the inner popup style. Title
 * and text are shown as given. The image loads through Picasso only when a URL is present, and the
 * button keeps its layout label unless the notice supplies one. Both buttons complete the notice
 * before closing; only the action button also hands the notice's action to the manager.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.notice.FineNoticeManager;
import com.lantatix.notice.data.AppNotice;
import com.lantatix.util.RManager;

import app.util.ImageLoader2;

/**
 * The pending popup notice (templates POPUP_DEFAULT, THEME_UPDATE): its title, text, image and
 * button. The button runs the notice's action; either way the notice is done and not shown again.
 */
public class AppNoticeActivity extends Activity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AppNoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppNoticeManager manager = AppNoticeManager.getInstance(getApplicationContext());
        final AppNotice notice = manager.getAppNotice(FineNoticeManager.POPUP_STYLE_INNER);
        // A notice without values has nothing to show, so the activity closes before setting a
        // layout.
        if (notice == null || notice.values == null) {
            finish();
            return;
        }
        setContentView(RManager.getLayoutID(this, "fassdk_activity_app_notice"));
        ((TextView) findViewById(RManager.getID(this, "tv_title"))).setText(notice.values.title);
        ((TextView) findViewById(RManager.getID(this, "tv_text"))).setText(notice.values.text);
        ImageView image = findViewById(RManager.getID(this, "iv_image"));
        if (!TextUtils.isEmpty(notice.values.imgUrl)) {
            ImageLoader2.getPicasso(this).load(notice.values.imgUrl).into(image);
        }
        TextView button = findViewById(RManager.getID(this, "bt_action"));
        if (!TextUtils.isEmpty(notice.values.buttonText)) button.setText(notice.values.buttonText);
        button.setOnClickListener(v -> {
            // Completed first, so the notice is recorded as done before its action runs.
            manager.completeAppNotice(notice);
            manager.handleClickAction(notice.values.getAction());
            finish();
        });
        // Dismissing also counts as completion; only the action is skipped.
        findViewById(RManager.getID(this, "bt_close")).setOnClickListener(v -> {
            manager.completeAppNotice(notice);
            finish();
        });
    }
}

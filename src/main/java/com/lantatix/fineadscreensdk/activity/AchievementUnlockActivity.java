/*
 * Shows an unlocked achievement. The two static starters turn a memorized-word count or a visit
 * count into an achievement id through AchievementManager and open this screen with that id.
 * onCreate looks the id up again and fills in the title and description.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;

import app.remote.AchievementManager;

/** Tells the player an achievement was unlocked: its name and what it took. */
public class AchievementUnlockActivity extends Activity {
    public static final String EXTRA_ACHIEVEMENT_ID = "achievementId";

    public static void startActivityForAchievementMemorized(Context context, int memorized) {
        start(context, AchievementManager.getInstance(context).getAchievementWordMemorizedID(memorized));
    }

    public static void startActivityForAchievementVisit(Context context, int count) {
        start(context, AchievementManager.getInstance(context).getAchievementVisitID(count));
    }

    private static void start(Context context, String achievementId) {
        if (achievementId == null) return;
        // The new-task flag lets callers start this screen from a context that is not an activity.
        context.startActivity(new Intent(context, AchievementUnlockActivity.class)
                .putExtra(EXTRA_ACHIEVEMENT_ID, achievementId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AchievementData data = AchievementManager.getInstance(this).getAchievementInfo(getIntent().getStringExtra(EXTRA_ACHIEVEMENT_ID));
        // When no data comes back, the activity closes before any layout is set, so nothing is
        // drawn.
        if (data == null) {
            finish();
            return;
        }
        // The layout and view ids are resolved by name through RManager.
        setContentView(RManager.getLayoutID(this, "fassdk_activity_achievement_unlock"));
        ((TextView) findViewById(RManager.getID(this, "tv_title"))).setText(data.name);
        ((TextView) findViewById(RManager.getID(this, "tv_description"))).setText(data.description);
        findViewById(RManager.getID(this, "bt_close")).setOnClickListener(v -> finish());
    }
}

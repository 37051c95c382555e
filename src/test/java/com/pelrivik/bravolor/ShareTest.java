/*
 * Two sharing paths. The first opens the settings screen, finds the "Tell a friend" row by its
 * label, and checks the chooser and the text of the send intent inside it. The second calls the
 * share receiver directly with a plain action and checks that the handed send intent is started
 * with the text followed by the share address and without its old title.
 */
package com.pelrivik.bravolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SettingsRows.row;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Sharing the app, and the share receiver's plain-share path. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The settings screen's "Tell a friend" row opens a chooser over a text that ends with the market address. */
    @Test
    public void tellAFriendRowOpensAChooserWithTheMarketAddress() {
        // The ScreenAPI singleton is cleared so the settings screen does not reuse state from an
        // earlier test.
        ScreenAPI.instance = null;
        ScreenSettingActivity settings = Robolectric.buildActivity(ScreenSettingActivity.class).setup().get();
        // Queued work runs first, so the settings rows exist before they are looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup rows = settings.findViewById(R.id.ll_setting_list);
        // The row is found by label text from the string resource, so the lookup follows whatever
        // text the app resources hold.
        row(rows, settings.getString(R.string.fassdk_str_share_app_friend)).performClick();

        // The chooser is read from the application's shadow.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share is the ACTION_SEND intent wrapped in the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // trim drops trailing whitespace, so the text must end with the package's id parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).trim().endsWith("id=com.pelrivik.bravolor"));
    }

    /** For any action but the KakaoTalk one, the handed intent is started with the text and the share address below it. */
    @Test
    public void receiverSharesTheTextWithTheShareAddress() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The title "old" is set here so the test can show that it is gone from the started
        // intent.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TITLE, "old");
        // The action is not the KakaoTalk one, so the receiver takes the plain-share path.
        Intent request = new Intent("com.pelrivik.action.SHARE")
                .putExtra(Intent.EXTRA_INTENT, send)
                .putExtra(Intent.EXTRA_TEXT, "A word a day");

        // onReceive is called directly with the activity as context, with no broadcast dispatch.
        new DynamicLinkReceiver().onReceive(activity, request);

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The text, a blank line, and then the share URL string resource.
        assertEquals("A word a day\n\n" + activity.getString(R.string.key_share_url), started.getStringExtra(Intent.EXTRA_TEXT));
        // The started intent carries no title, so the "old" title is not kept.
        assertEquals(null, started.getStringExtra(Intent.EXTRA_TITLE));
    }
}

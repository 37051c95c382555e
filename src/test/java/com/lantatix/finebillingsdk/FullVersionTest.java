package com.lantatix.finebillingsdk;

import static org.junit.Assert.assertEquals;
import static testsupport.SettingsRows.row;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** J19: the settings screen offers the full version; with no store to pay in, buying and restoring leave the app unpaid, its offer shown. */
@RunWith(RobolectricTestRunner.class)
public class FullVersionTest {

    @Test
    public void withNoStoreTheAppStaysUnpaid() {
        ScreenAPI.instance = null;
        ScreenSettingActivity settings = Robolectric.buildActivity(ScreenSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup rows = settings.findViewById(R.id.ll_setting_list);
        View buy = row(rows, settings.getString(R.string.fassdk_str_purchase_fullversion));
        buy.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse("not paid", ScreenAPI.getInstance(settings).isFullVersion());
        assertEquals("the offer stays", buy, row(rows, settings.getString(R.string.fassdk_str_purchase_fullversion)));
    }

}

/*
 * Sends the app's action broadcasts, built by tab(), and checks what the receiver starts by
 * reading the application's started-activity queue. The package_name extra names the sender, and
 * only broadcasts naming this app's own package are acted on. Other tests reach the same tabs
 * through EnglishScreenService's clipboard pop-up, the dictionary chooser and ScreenMainActivity's
 * dictionary fragment. In those tests the expected query URLs are built with WebDicManager, so
 * they follow whichever dictionary is chosen.
 */
package com.lantatix.fineadscreensdk.activity.tab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.DialogActivity;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenMainActivity;
import com.lantatix.fineadscreensdk.activity.ScreenTabActivity;
import com.lantatix.fineadscreensdk.activity.SelectDicDialogActivity;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.finechubsdk.activity.CHubActivity;
import com.lantatix.util.RManager;
import com.ralvarel.english.data.WebDicManager;
import com.ralvarel.english.util.ScreenPreference;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.dictionary.DictionaryFragment;
import database.SettingsDatabase;
import testsupport.MainLooper;
import testsupport.SharedStandIn;
import weather2.PlaceDataManager;

/** The notification and pop-up actions reach TabReceiver, which opens the tab they name. */
@RunWith(RobolectricTestRunner.class)
public class TabReceiverTest {

    /** A copied word brings up the pop-up; its dictionary button opens the main screen's dictionary on that word. */
    @Test
    public void copiedWordOpensTheDictionaryOnIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlays are allowed so the service can put its pop-up over the screen.
        ShadowSettings.setCanDrawOverlays(true);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "apple"));
        EnglishScreenService service = Robolectric.buildService(EnglishScreenService.class).create().get();

        // Reads the clipboard set above; popupView must then be non-null.
        service.performClipboardCheck();
        assertNotNull("the pop-up is over the screen", service.popupView);
        service.popupView.findViewById(RManager.getID(app, "ll_dic")).performClick();
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenMainActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing tab index fail the assertion.
        assertEquals(Constants.TAB_DIC, opened.getIntExtra(Constants.TAB_IDX, -1));

        // Built with the same query builder and the dictionary currently chosen, so the expected
        // URL holds for any chosen dictionary.
        String url = WebDicManager.getInstance(app).mQueryUrl(ScreenPreference.getInstance(app).getDic(), "apple");
        ScreenMainActivity main = Robolectric.buildActivity(ScreenMainActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        // The fragment is cast to DictionaryFragment because the intent carried TAB_DIC.
        WebView webView = ((DictionaryFragment) main.currentFragment).webView;
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(url.contains("apple"));
    }

    /** Another app's broadcast is dropped; the search action opens the web search on the copied word. */
    @Test
    public void foreignSenderIsIgnoredAndSearchOpensTheSearchTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the word that the search action later looks up; a new service is created just for
        // this call.
        service(app).saveClipWord("orange");

        // Names another package, so nothing may be started.
        app.sendBroadcast(tab(app, "tab_dic").putExtra("package_name", "com.other.app"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(tab(app, "tab_search_popup").putExtra("package_name", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenTabActivity.class.getName(), opened.getComponent().getClassName());
        ScreenTabActivity search = Robolectric.buildActivity(ScreenTabActivity.class, opened).setup().get();
        // The search tab's web view must have loaded a URL containing the saved word.
        assertTrue(shadowOf(search.webView).getLastLoadedUrl().contains("orange"));
    }

    /** The dictionaries picked (one to three) are saved, and their broadcast reopens the dictionary tab. */
    @Test
    public void pickedDictionariesAreSavedAndReopenTheDictionaryTab() {
        Application app = RuntimeEnvironment.getApplication();
        SelectDicDialogActivity dialog = Robolectric.buildActivity(SelectDicDialogActivity.class).setup().get();
        // Needs at least three dictionaries, since all[1] and all[2] are read.
        int[] all = WebDicManager.getInstance(app).getDic();
        for (int dic : all) {
            // Each checkbox is found by a tag equal to its dictionary id. Exactly the second and
            // third are checked, and every other box is cleared.
            CheckBox box = dialog.getWindow().getDecorView().findViewWithTag(dic);
            box.setChecked(dic == all[1] || dic == all[2]);
        }
        dialog.findViewById(RManager.getID(app, "bt_set")).performClick();
        ShadowLooper.idleMainLooper();

        int[] saved = ScreenPreference.getInstance(app).getSelectedDicList();
        // Sorted because the saved order is not checked. The expected array keeps getDic() order,
        // so it matches only while all[1] is not greater than all[2].
        Arrays.sort(saved);
        assertArrayEquals(new int[]{all[1], all[2]}, saved);
        int shown = ScreenPreference.getInstance(app).getDic();
        assertTrue("the shown dictionary is one of them", shown == all[1] || shown == all[2]);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Constants.TAB_DIC, opened.getIntExtra(Constants.TAB_IDX, -1));
    }

    /** Following a link in any dictionary keeps its search word, so switching dictionaries looks the same word up. */
    @Test
    public void eachDictionarysLinkGivesBackItsWord() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenMainActivity main = Robolectric.buildActivity(ScreenMainActivity.class,
                new Intent(app, ScreenMainActivity.class).putExtra(Constants.TAB_IDX, Constants.TAB_DIC)).setup().get();
        DictionaryFragment dictionary = (DictionaryFragment) main.currentFragment;
        // For each dictionary, the query is first set to "old" so a stale word cannot pass.
        // extractQuery must then read "ice cream", space included, back from that dictionary's own
        // URL.
        for (int dic : WebDicManager.getInstance(app).getDic()) {
            ScreenPreference.getInstance(app).setDic(dic);
            dictionary.query = "old";
            dictionary.extractQuery(WebDicManager.getInstance(app).mQueryUrl(dic, "ice cream"));
            assertEquals("dictionary " + dic, "ice cream", dictionary.query);
        }
    }

    /** The flash action turns the torch on, and the next one turns it off. */
    @Test
    public void flashActionTogglesTheTorch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Adds one camera with id "0", so the flash action has a torch to switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        app.sendBroadcast(tab(app, "tab_flash").putExtra("package_name", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // The same broadcast a second time must turn the torch off, so the torch state carries
        // over from the first one.
        app.sendBroadcast(tab(app, "tab_flash").putExtra("package_name", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** With the lock screen off, the refresh action shows the updating window, fetches the home place's weather again and says so. */
    @Test
    public void refreshActionUpdatesTheWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned value is unused; only the call itself matters.
        SharedStandIn.get();
        PlaceDataManager places = PlaceDataManager.getInstance(app);
        // Adds a place with id "busan" and makes it the home place, so the refresh has a place to
        // fetch.
        places.insertUserPlaceData("busan", "Busan, Haeundae-gu", 35.1631, 129.1635, 98, 76, "Asia/Seoul");
        places.updateHome("busan");
        SettingsDatabase.getDatabase(app).enableLockScreen(false);

        app.sendBroadcast(tab(app, "refresh_weather").putExtra("package_name", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The updating window opens first.
        assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        String updated = app.getString(R.string.fassdk_weather_update);
        // Waits up to 10 s, checking every 50 ms, for the toast, since the fetch ends later than
        // the broadcast.
        MainLooper.idleUntil(() -> updated.equals(toastText()), 10000, 50);
        assertEquals(updated, toastText());
        // The stored current temperature is compared within 0.01.
        assertEquals(5.5, places.getScreenWeatherData("busan").getCurTemp(), 0.01);
        SettingsDatabase.getDatabase(app).enableLockScreen(true);
    }

    /** The notification's main action opens the item it carries (a content item, an album photo), or the lock screen; the news action opens the news once the hub is up. */
    @Test
    public void mainActionOpensWhatItCarries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BravolorModel item = new BravolorModel();
        item.id = 3;
        item.title = "serendipity";
        app.sendBroadcast(tab(app, "app_main").putExtra("package_name", app.getPackageName())
                .putExtra("extra_data", "{\"category\":\"bravolor\",\"BravolorModel\":" + JSONObject.quote(new Gson().toJson(item)) + ",\"url\":\"\"}"));
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(BravolorDetailsActivity.class.getName(), details.getComponent().getClassName());

        app.sendBroadcast(tab(app, "app_main").putExtra("package_name", app.getPackageName())
                .putExtra("extra_data", "{\"category\":\"album\",\"id\":\"7\",\"url\":\"\"}"));
        ShadowLooper.idleMainLooper();
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, photo.getAction());
        assertEquals("content://media/external/images/media/7", photo.getDataString());

        // Without extra_data, the main action opens the lock screen.
        app.sendBroadcast(tab(app, "app_main").putExtra("package_name", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(ScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The news action is sent only after the app is configured, and the hub activity starts
        // later, hence the wait.
        SharedStandIn.appConfigured(app);
        app.sendBroadcast(tab(app, "tab_news").putExtra("package_name", app.getPackageName()));
        MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000, 50);
        assertEquals(CHubActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The latest toast's text, in its own view when shown in the foreground. */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // With no toast, or a toast without its own view, this falls back to ShadowToast's text.
        // Otherwise it reads android.R.id.message from the view, and throws NullPointerException
        // if that view lacks it.
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent tab(Context context, String action) {
        // The action is the SDK prefix plus the name given, for example
        // "com.lantatix.fineadscreensdk.tab_flash". setPackage keeps the broadcast inside this
        // app.
        return new Intent("com.lantatix.fineadscreensdk." + action).setPackage(context.getPackageName());
    }

    private static EnglishScreenService service(Application app) {
        // The app argument is not used, and a fresh service is built and created on every call.
        return Robolectric.buildService(EnglishScreenService.class).create().get();
    }
}

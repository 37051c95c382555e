/*
 * start loops over at most five screens. It begins with the manifest's launch intent and builds
 * each activity from the intent that started it. It then advances the main looper and collects the
 * text of shown TextViews from the decor view. The next started activity with a component becomes
 * the next screen. collect walks the view tree depth first.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.FineScreenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.SharedStandIn;

/**
 * The README's start command (not one of the tests): starts the stand-in server, opens the
 * manifest's launcher activity under Robolectric, lets each screen run a few seconds, prints the
 * texts it shows, and follows each activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FineScreenApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + SharedStandIn.get().baseUrl());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Stops after five screens, or earlier once a screen starts no activity that names a
        // component.
        for (int screen = 0; screen < 5 && intent != null; screen++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Fifteen rounds of 200 ms of looper time, plus a 50 ms real sleep, give posted work
            // three seconds of looper time and background threads 750 ms of real time to answer.
            for (int i = 0; i < 15; i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            List<String> texts = new ArrayList<String>();
            collect(activity.getWindow().getDecorView(), texts);
            // A screen that finished itself still prints, marked as finished.
            System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + ": " + String.join(" | ", texts));
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

/*
 * Holds one app-wide StoryListener in a static field so story features can be reached through it.
 * The two nested interfaces describe the calls that listener must provide and the fragment-style
 * lifecycle that a tab manager must provide.
 */
package story.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StoryBridge {

    /**
     * Null until registerApp is called; a later registration replaces the earlier one.
     */
    public static StoryListener storyListener;

    public static void registerApp(StoryListener storyListener) {
        StoryBridge.storyListener = storyListener;
    }

    public interface StoryListener {
        void startStoryDetailActivity(Context context, int storyId, int storyType);
        StoryBridge.TabFragmentLifecycle getTabStoryManager(Activity activity);
        void registerGCM();
        void doChangeStoryNickName(String pkgName, String nickName);

    }

    /**
     * Mirrors fragment lifecycle callbacks so a host can forward them to the tab manager.
     */
    public interface TabFragmentLifecycle {
        View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
        void setContentView();
        void onResume();
        void onDestroy();
        void onDestroyView();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

/*
 * Registry that maps each group and unit pair to the one Subscriber that receives playback
 * callbacks for it. subscribe stores or replaces the subscriber under the joined key, and
 * getSubscriber returns it, or null when none was registered.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

@MainThread
public class LorlevikRewardedVideoLorlevikEventBus {
    public interface Subscriber {
        void onFailedToPlay(@Nullable String message);
        void onOpened();
        void onStarted();
        void onClosed(@NonNull Activity activity);
        void onShouldReward();
        void onClicked();
    }

    // groupIdとunitIdの組をキーにSubscriberを保持する
    private final Map<String, Subscriber> subscribers;

    private static LorlevikRewardedVideoLorlevikEventBus instance;
    /**
     * Guards only the lazy creation in getInstance; the subscriber map itself is not locked.
     */
    private static final Object LOCK = new Object();

    public LorlevikRewardedVideoLorlevikEventBus() {
        subscribers = new HashMap<>();
    }

    public static LorlevikRewardedVideoLorlevikEventBus getInstance() {
        synchronized(LOCK) {
            if (instance == null) {
                instance = new LorlevikRewardedVideoLorlevikEventBus();
            }
            return instance;
        }
    }

    @NonNull
    private String generateKey(@NonNull String groupId, @NonNull String unitId) {
        return groupId + "_" + unitId;
    }

    /**
     * A later subscribe for the same pair replaces the earlier subscriber.
     */
    public void subscribe(@NonNull String groupId, @NonNull String unitId, @NonNull Subscriber subscriber) {
        subscribers.put(generateKey(groupId, unitId), subscriber);
    }

    @Nullable
    public Subscriber getSubscriber(@NonNull String groupId, @NonNull String unitId) {
        // Null when the pair was never subscribed; the fragment delegate then skips the launch.
        return subscribers.get(generateKey(groupId, unitId));
    }
}

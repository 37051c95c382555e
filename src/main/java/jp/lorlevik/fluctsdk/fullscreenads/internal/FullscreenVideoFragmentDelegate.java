/*
 * Shared logic for the framework and AndroidX fragments that launch the fullscreen video activity.
 * On resume it starts the activity once for the group and unit pair and tells the subscriber it
 * opened. Later it reports onClosed when the result for its request code comes back. A flag saved
 * in the instance state keeps a recreated fragment from launching again, and the subscriber is
 * looked up from the event bus once, at construction.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

class FullscreenVideoFragmentDelegate {
    // onResumeが複数回呼ばれてもActivityを二重に起動しないためのフラグ
    private boolean isFullscreenVideoActivityStarted;

    static private final String TAG = "FullscreenVideoFragmentDelegate";

    /**
     * Tags the launch so onActivityResult can pick out the return of this activity from other
     * results the fragment receives.
     */
    private static final int REQUEST_CODE = 23724;

    @NonNull private final FragmentWrapper<?> self;
    @Nullable private final LorlevikRewardedVideoLorlevikEventBus.Subscriber eventBusSubscriber;
    @NonNull private final String groupId;
    @NonNull private final String unitId;

    public FullscreenVideoFragmentDelegate(
            @NonNull final FragmentWrapper<?> self,
            @Nullable final Bundle savedInstanceState,
            @NonNull final String groupId,
            @NonNull final String unitId) {
        // Resolves the subscriber now, so one subscribed after the fragment is created is not
        // seen.
        this(
            self,
            savedInstanceState,
            groupId,
            unitId,
            LorlevikRewardedVideoLorlevikEventBus.getInstance().getSubscriber(groupId, unitId)
        );
    }

    private static final String STATE_ACTIVITY_STARTED =
        "FullscreenVideoFragmentDelegate.STATE_ACTIVITY_STARTED";

    public FullscreenVideoFragmentDelegate(
            @NonNull final FragmentWrapper<?> self,
            @Nullable final Bundle savedInstanceState,
            @NonNull final String groupId,
            @NonNull final String unitId,
            @Nullable final LorlevikRewardedVideoLorlevikEventBus.Subscriber eventBusSubscriber) {
        this.self = self;
        this.groupId = groupId;
        this.unitId = unitId;
        // Restores the flag after recreation; with no saved state the activity counts as not
        // started.
        isFullscreenVideoActivityStarted =
            (savedInstanceState != null) && savedInstanceState.getBoolean(STATE_ACTIVITY_STARTED);
        this.eventBusSubscriber = eventBusSubscriber;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // onClosed fires for any return from this request, whatever its result code, and only
        // while the fragment still has an activity to pass on.
        if (requestCode == REQUEST_CODE && eventBusSubscriber != null && self.getActivity() != null) {
            eventBusSubscriber.onClosed(self.getActivity());
        }
    }

    /**
     * Returns false with no side effect when there is no subscriber or the activity was already
     * started; the calling fragment removes itself on false.
     */
    public boolean onResumeTryStartingActivity() {
        if (eventBusSubscriber == null) {
            LorlevikInternalLog.d(TAG, "onResume: No subscriber found");
            return false;
        }

        if (isFullscreenVideoActivityStarted) {
            LorlevikInternalLog.d(TAG, "onResume: Already started");
            return false;
        }
        // Set before the launch, so it stays true even if the context check below throws.
        isFullscreenVideoActivityStarted = true;

        Context context = self.getContext();
        if (context == null) {
            throw new IllegalStateException("Context already released.");
        }
        self.startActivityForResult(
            LorlevikFullscreenVideoActivity.createIntent(context, groupId, unitId),
            REQUEST_CODE
        );
        // onOpened fires only after startActivityForResult returned without throwing.
        eventBusSubscriber.onOpened();
        return true;
    }

    /**
     * Persists the flag so the constructor can restore it when the fragment is recreated.
     */
    public void onSaveInstanceState(@NonNull Bundle state) {
        state.putBoolean(STATE_ACTIVITY_STARTED, isFullscreenVideoActivityStarted);
    }
}

/*
 * Framework (android.app) fragment that launches the fullscreen video activity and hands every
 * lifecycle step to FullscreenVideoFragmentDelegate. createInstance stores the group and unit ids
 * as arguments, and onCreate reads them back to build the delegate. onResume asks the delegate to
 * start the activity and removes the fragment when it does not. Activity results and saved state
 * are forwarded to the delegate.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorlevik.fluctsdk.fullscreenads.R;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

public class LorlevikFullscreenVideoFragmentPlatform extends Fragment {

    /**
     * Assigned in onCreate; onResume, onActivityResult and onSaveInstanceState all assume it
     * exists.
     */
    @NonNull
    private FullscreenVideoFragmentDelegate delegate;

    private static final String EXTRA_GROUP_ID =
        "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_GROUP_ID";
    private static final String EXTRA_UNIT_ID =
        "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_UNIT_ID";

    /**
     * The ids go into the arguments bundle, which the framework restores when it recreates the
     * fragment, so a rebuilt instance still finds them.
     */
    public static LorlevikFullscreenVideoFragmentPlatform createInstance(@NonNull String groupId, @NonNull String unitId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_GROUP_ID, groupId);
        args.putString(EXTRA_UNIT_ID, unitId);
        LorlevikFullscreenVideoFragmentPlatform fragment = new LorlevikFullscreenVideoFragmentPlatform();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass call; the delegate checks the request code itself.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is assumed non-null, which holds for instances built by createInstance.
        delegate = new FullscreenVideoFragmentDelegate(
            FragmentWrapper.from(this), savedInstanceState,
            getArguments().getString(EXTRA_GROUP_ID),
            getArguments().getString(EXTRA_UNIT_ID));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            return v;
        } else {
            // API 23未満では空のViewを返す
            View emptyView = inflater.inflate(R.layout.fluctsdk_empty_view, container, false);
            return emptyView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscriberが無いとき、または既に起動済みのときはfalseが返ってくる
        boolean isActivityStarted = delegate.onResumeTryStartingActivity();
        // Removal also happens on the resume after the video activity returns, since the flag is
        // already true then, so the fragment is taken out once playback ends.
        if (!isActivityStarted) {
            // 起動しなかった場合は自身を削除する
            getActivity().getFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        delegate.onSaveInstanceState(outState);
    }
}

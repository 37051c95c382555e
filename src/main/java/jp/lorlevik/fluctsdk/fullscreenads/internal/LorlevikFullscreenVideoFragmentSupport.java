/*
 * AndroidX counterpart of the framework fragment: same argument passing, same delegate and the
 * same removal on resume, but through the support fragment manager. Its argument keys differ from
 * the framework fragment's keys, so each class reads only the bundles it wrote.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

/**
 * AndroidX用のFragment.
 * 処理は {@link LorlevikFullscreenVideoFragmentPlatform} と共有する {@link FullscreenVideoFragmentDelegate} に委譲する。
 */
public class LorlevikFullscreenVideoFragmentSupport extends Fragment {
    /**
     * Returns the host typed as FragmentActivity, which is what exposes getSupportFragmentManager
     * to onResume.
     */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @NonNull
    private FullscreenVideoFragmentDelegate delegate;

    private static final String EXTRA_GROUP_ID =
        "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.GROUP_ID";
    private static final String EXTRA_UNIT_ID =
        "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.UNIT_ID";

    public static LorlevikFullscreenVideoFragmentSupport createInstance(@NonNull String groupId, @NonNull String unitId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_GROUP_ID, groupId);
        args.putString(EXTRA_UNIT_ID, unitId);
        LorlevikFullscreenVideoFragmentSupport fragment = new LorlevikFullscreenVideoFragmentSupport();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so onResume and onActivityResult, which come later in the lifecycle, find it
        // set; the arguments are assumed present, as createInstance sets them.
        delegate = new FullscreenVideoFragmentDelegate(
            FragmentWrapper.from(this),
            savedInstanceState,
            getArguments().getString(EXTRA_GROUP_ID),
            getArguments().getString(EXTRA_UNIT_ID)
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscriberが無いとき、または既に起動済みのときはfalseが返ってくる
        boolean isActivityStarted = delegate.onResumeTryStartingActivity();
        // A false result also comes on the resume after the video activity returns, because the
        // flag is already true, so the fragment removes itself then.
        if (!isActivityStarted) {
            // 起動しなかった場合は自身を削除する
            getLifecycleActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the started flag after the superclass state so a recreated fragment does not
        // launch the video twice.
        delegate.onSaveInstanceState(outState);
    }
}

/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The full-screen video player; the player itself is not rebuilt: it closes at once. */
public class LorlevikFullscreenVideoActivity extends Activity {
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_UNIT_ID = "unitId";

    public static Intent createIntent(Context context, String groupId, String unitId) {
        return new Intent(context, LorlevikFullscreenVideoActivity.class)
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_UNIT_ID, unitId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}

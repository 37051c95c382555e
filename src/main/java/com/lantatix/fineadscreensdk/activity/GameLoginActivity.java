/*
 * Registers the player on the score board under a chosen nickname. The screen is built in code: a
 * name field prefilled from the saved player and a button that runs login. login fills the saved
 * PlayerData with an id, the name and the current score, then sends it through ClientManager. On
 * success it stores the player the server returned as "me" and closes; on failure it shows a
 * toast.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.util.CustomToast;
import com.ralvarel.english.util.ScreenPreference;

import app.remote.ApiResponse;
import app.remote.ClientManager;
import app.remote.ResultCallback;
import app.remote.ScoreManager;

/**
 * Sign-in to the score board: the player picks a nickname and is registered on the score server
 * under the device's ad id (its UUID when there is none), then saved as "me". No game sign-in
 * service is reached.
 */
public class GameLoginActivity extends AppCompatActivity {

    public EditText nameEdit;

    public static void startGameLogin(Context context) {
        context.startActivity(new Intent(context, GameLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(RManager.getText(this, "fassdk_str_login"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at a density of 2.0 this is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        nameEdit = new EditText(this);
        nameEdit.setHint(RManager.getText(this, "fassdk_str_nickname"));
        nameEdit.setText(ScreenPreference.getInstance(this).getMyInfo().getPlayerName());
        Button loginButton = new Button(this);
        loginButton.setText(RManager.getText(this, "fassdk_str_login"));
        loginButton.setOnClickListener(v -> login());
        layout.addView(nameEdit);
        layout.addView(loginButton);
        setContentView(layout);
    }

    public void login() {
        String name = nameEdit.getText().toString().trim();
        // A blank or spaces-only name is rejected, and the toast reuses the nickname hint text as
        // its message.
        if (TextUtils.isEmpty(name)) {
            CustomToast.showToast(this, RManager.getStringID(this, "fassdk_str_nickname"), Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        FineADConfig config = FineADConfig.getInstance(this);
        PlayerData player = ScreenPreference.getInstance(this).getMyInfo();
        // The ad id is preferred; an empty one falls back to the UUID.
        player.player_id = TextUtils.isEmpty(config.getGoogleADID()) ? config.getUUID() : config.getGoogleADID();
        player.setPlayerName(name);
        player.score = ScoreManager.getInstance(this).getScore();
        ClientManager client = ClientManager.getInstance(this);
        // What is sent is whatever checkValidMyPlayerID returns for the filled-in player.
        client.doUpdatePlayerInfo(client.checkValidMyPlayerID(player), new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.isOK()) {
                    // The stored player is the one the server returned, not the local object
                    // filled in above.
                    ScreenPreference.getInstance(GameLoginActivity.this).setMyInfo((PlayerData) response.getResultData());
                    finish();
                } else {
                    // The screen stays open so the player can try again.
                    CustomToast.showToast(GameLoginActivity.this, RManager.getStringID(GameLoginActivity.this, "fassdk_str_failed_request"), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });
    }
}

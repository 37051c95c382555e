/*
 * Shows a player's achievement page. It reads the player ID from the launching intent, fetches the
 * page data once, and fills the header, favourite count, comment list and two achievement grids
 * from that one response. The playerData and favoriteList fields are shared by later actions:
 * favourite toggling, commenting and score toasts read them, and a successful server reply
 * replaces the local lists wholesale. Visitor scoring and visit counting run only when the viewed
 * player is not the current user, while the visit-achievement check runs only when it is.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import adapter.AchievementAdapter;

import app.remote.AchievementManager;
import app.remote.ApiResponse;
import app.remote.ClientManager;
import app.remote.ResultCallback;
import app.remote.ScoreManager;

import com.lantatix.fineadscreensdk.activity.view.ProfilePictureView;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;
import com.ralvarel.english.client.data.AchievementList;
import com.ralvarel.english.client.data.CommentData;
import com.ralvarel.english.client.data.FavoriteData;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.util.CacheManager;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.CustomToast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The context and progressBar fields used here are inherited, not declared in this class.
 */
public class AchievementActivity extends BaseGameActivity implements View.OnClickListener {


    /**
     * Opens the page with no enter action, which reads back as 0 and triggers no scroll.
     */
    public static void startActivityForAchievement(Context c, String playerId) {
        startActivityForAchievement(c, playerId, 0);
    }

    public static void startActivityForAchievement(Context c, String playerId, int enterAction) {
        Intent intent = new Intent(c, AchievementActivity.class);
        intent.putExtra("player_id", playerId);
        // Zero is left out of the extras because loadAchievement reads a missing enter_action as 0
        // anyway. Only the value 2 changes behaviour: a scroll to the bottom after three seconds.
        if (enterAction != 0) {
            intent.putExtra("enter_action", enterAction);
        }

        c.startActivity(intent);
    }

    public TextView userNameView, initialTextView, favoriteCountView, commentCountView;
    public EditText commentEditText;
    public TextView totalScoreView;
    public ScrollView contentScrollView;
    public LinearLayout commentListLayout, commentInputLayout;

    /**
     * Stays null until the fetch succeeds. showGainScoreToast, addVisitCount and checkVisitUnlock
     * return early while it is null; sendComment and toggleFavorite read its player_id.
     */
    public PlayerData playerData = null;
    public AchievementList achievementList;
    /**
     * Holds the entries for players who favourited this one. isFavorited scans it to choose
     * between adding and removing a favourite, and its size is the count shown.
     */
    public ArrayList<FavoriteData> favoriteList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getSupportActionBar can return null when there is no action bar, so the resulting
            // exception is caught and the screen still loads.
            getSupportActionBar().hide();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        setContentView(RManager.getLayout(context, "fassdk_view_achievement"));

        progressBar = (ProgressBar) findViewById(RManager.getID(this, "pb_loading"));

        initialTextView = (TextView) findViewById(RManager.getID(this, "tv_initial"));
        userNameView = (TextView) findViewById(RManager.getID(this, "tv_user_name"));
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 닉네임을 클릭하면 로그인 화면으로 이동
                GameLoginActivity.startGameLogin(context);
            }
        });

        totalScoreView = (TextView) findViewById(RManager.getID(this, "tv_total_score"));

        contentScrollView = (ScrollView) findViewById(RManager.getID(this, "sv_content"));

        findViewById(RManager.getID(this, "bt_favorite")).setOnClickListener(this);
        favoriteCountView = (TextView) findViewById(RManager.getID(this, "tv_favorite_cnt"));

        findViewById(RManager.getID(this, "bt_comment")).setOnClickListener(this);
        commentCountView = (TextView) findViewById(RManager.getID(this, "tv_comment_cnt"));
        commentListLayout = (LinearLayout) findViewById(RManager.getID(this, "ll_comment_list"));
        commentInputLayout = (LinearLayout) findViewById(RManager.getID(this, "ll_comment"));
        commentEditText = (EditText) findViewById(RManager.getID(this, "et_comment"));

        findViewById(RManager.getID(this, "bt_send")).setOnClickListener(this);

        // Must come after all view lookups, because the fetch callback writes into these views.
        initPlayer();
    }

    public void initPlayer() {
        Intent in = getIntent();
        String playerId = in.getStringExtra("player_id");
        // A missing or empty player_id closes the screen at once, since every request here needs
        // it.
        if (TextUtils.isEmpty(playerId)) {
            finish();
        } else {
            loadAchievement(playerId);
        }
    }

    public final void loadAchievement(String playerId) {

        showLoading2();
        ClientManager.getInstance(context).doGetUserAchievement(playerId, new ResultCallback() {
            @Override
            public void onResult(ApiResponse rawData) {

                super.onResult(rawData);

                // Everything below runs only on an OK response. Each section has its own try, so a
                // missing player, favourite list or comment list is logged without blocking the
                // other sections.
                if (rawData.isOK()) {
                    achievementList = (AchievementList) rawData.getResultData();
                    try {
                        // playerData is assigned before showPlayerInfo, so later scoring and visit
                        // calls see the player even if rendering the header throws.
                        playerData = achievementList.player;
                        showPlayerInfo(playerData);
                    } catch (Exception e) {
                        LogUtil.w("AchievementActivity", e.getMessage());
                    }
                    // The visit is scored, counted and checked once the player is known.
                    showGainScoreToast(ScoreManager.getInstance(context).getGainScore(10L), RManager.getText(context, "fassdk_str_visit_achievement"));
                    addVisitCount();
                    checkVisitUnlock();

                    // The list is cleared and refilled rather than replaced, so isFavorited and
                    // updateFavoriteCount keep reading the same object.
                    if (favoriteList != null) {
                        favoriteList.clear();
                        try {
                            favoriteList.addAll(achievementList.favorite);
                            updateFavoriteCount();
                        } catch (Exception e) {
                            LogUtil.w("AchievementActivity", e.getMessage());
                        }
                    }

                    try {
                        ArrayList<CommentData> ar = achievementList.comment;
                        renderComments(ar);
                    } catch (Exception e) {
                        LogUtil.w("AchievementActivity", e.getMessage());
                    }

                    AchievementManager am = AchievementManager.getInstance(context);
                    if (achievementList != null) {
                        // Merges server trophies into the default list. The result follows the
                        // default order, takes the server entry when IDs match and the default
                        // entry otherwise, and drops server trophies that have no default. For
                        // example, defaults [A, B] with server [B, C] give [A from defaults, B
                        // from server].
                        ArrayList<AchievementData> ar = am.getDefaultTrophyList();
                        ArrayList<AchievementData> addList = new ArrayList<AchievementData>();
                        for (int i = 0; i < ar.size(); i++) {
                            boolean isAdd = false;
                            for (int j = 0; j < achievementList.achievement_trophy.size(); j++) {
                                if (achievementList.achievement_trophy.get(j).achievementID.equals(ar.get(i).achievementID)) {
                                    addList.add(achievementList.achievement_trophy.get(j));
                                    isAdd = true;
                                    break;
                                }
                            }
                            if (isAdd == false) {
                                addList.add(ar.get(i));
                            }
                        }
                        achievementList.achievement_trophy = addList;
                        // Name and description are then overwritten from local achievement info
                        // for every ID the manager resolves, so those entries show local text
                        // rather than server text.
                        for (int i = 0; i < achievementList.achievement_trophy.size(); i++) {
                            AchievementData tmp = am.getAchievementInfo(achievementList.achievement_trophy.get(i).achievementID);
                            if (tmp != null) {
                                achievementList.achievement_trophy.get(i).name = tmp.name;
                                achievementList.achievement_trophy.get(i).description = tmp.description;
                            }
                        }
                        showAchievements(achievementList);
                    }

                    hideLoading();

                    Intent intent = getIntent();
                    // Only enter_action 2 has an effect here: a scroll to the bottom three seconds
                    // after loading finishes.
                    int enterAction = intent.getIntExtra("enter_action", 0);
                    if (enterAction == 2) {
                        scrollToBottom(3000L);
                    }
                }
            }
        });
    }


    /**
     * Reports whether any favourite entry was made by the given player, comparing IDs
     * case-insensitively. Null entries and entries without from_player are skipped, and a null ID
     * or null list gives false.
     */
    public final boolean isFavorited(String playerId) {
        if (playerId == null) {
            return false;
        }

        try {

            if (favoriteList == null) {
                return false;
            }

            for (FavoriteData favoriteData : favoriteList) {
                if (favoriteData != null) {
                    if (favoriteData.from_player != null) {
                        if (playerId.equalsIgnoreCase(favoriteData.from_player.player_id)) {
                            return true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.w("AchievementActivity", e.getMessage());
        }
        return false;
    }

    /**
     * The scroll is posted to the view with a delay so it runs after pending layout. Callers use
     * 500 ms when opening the comment box and 3000 ms after the initial load.
     */
    public final void scrollToBottom(long delay) {
        try {
            contentScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, delay);
        } catch (Exception e) {
            LogUtil.w("scrollToBottom", e.getMessage());
        }
    }

    /**
     * Fills one titled grid section. Type 1 gets the ranking title and any other value the trophy
     * title; an empty list hides the grid and shows the no-contents text instead.
     */
    public final void bindAchievementGrid(LinearLayout layout, ArrayList<AchievementData> contentsList, int type) {
        TextView title = (TextView) layout.findViewById(RManager.getID(this, "tv_title"));
        if (type == 1) {
            title.setText(RManager.getText(context, "fassdk_str_ranking_achievement"));
        } else {
            title.setText(RManager.getText(context, "fassdk_str_trophy_achievement"));
        }
        GridView gridView = (GridView) layout.findViewById(RManager.getID(this, "gv_ranking"));
        TextView no_contents = (TextView) layout.findViewById(RManager.getID(this, "tv_no_contents"));

        if (contentsList.isEmpty()) {
            gridView.setVisibility(View.GONE);
            no_contents.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            no_contents.setVisibility(View.GONE);

            // A new adapter is set on every call, so binding again replaces the previous contents.
            AchievementAdapter adapter = new AchievementAdapter(context);
            gridView.setAdapter(adapter);
            adapter.setData(contentsList);

            // The grid's height is set explicitly below. Row heights come from measuring the
            // adapter's view at each row's first item, stepping three items at a time.
            int totalHeight = 0;
            int itemHeight = 0;
            View mView = null;
            int gridWidth = gridView.getWidth(); // 가로크기
            int widthSpec = View.MeasureSpec.makeMeasureSpec(gridWidth, View.MeasureSpec.AT_MOST);
            for (int i = 0; i < adapter.getCount() && i >= 0; i += 3) { // 모든 행을 반복
                try {
                    mView = adapter.getView(i, null, gridView); // 아이템뷰 참조
                    mView.measure(widthSpec, 0); // 사이즈 측정
                    itemHeight = mView.getMeasuredHeight();
                } catch (Exception e) {
                    LogUtil.w("AchievementActivity", e.getMessage());
                }
                // 측정에 실패하면 직전 행의 높이를 더함
                totalHeight += itemHeight; // 높이를 추가
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Worked example with 7 items and 3 columns: rows are measured at items 0, 3 and 6.
            // Then 7 / 3 = 2 spacings are added, plus one more because 7 % 3 = 1, giving three row
            // heights and three spacings.
            params.height = totalHeight + (adapter.getCount() / gridView.getNumColumns()) * gridView.getVerticalSpacing();
            // 전체 높이에 그리드뷰 간격크기를 더해서 적용 패딩등을 적용하는 경우 수정해야함.
            if (adapter.getCount() % gridView.getNumColumns() != 0) {
                // 나머지가 있는 경우 높이 추가
                params.height += gridView.getVerticalSpacing();
            }
            gridView.setLayoutParams(params); // 적용
            gridView.requestLayout();
        }
    }

    /**
     * Rebuilds the comment list from scratch. Old rows are removed first so later calls with a
     * fresh list do not duplicate entries; an empty list is hidden while the count still shows 0.
     */
    public final void renderComments(ArrayList<CommentData> ar) {

        commentListLayout.removeAllViews();

        if (ar.isEmpty()) {
            commentListLayout.setVisibility(View.GONE);
        } else {
            commentListLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (CommentData comment : ar) {
            // Each comment inflates its own row layout. A comment without from_player is shown
            // under the unknown-player label.
            View view = RManager.getLayout(context, "fassdk_archievement_list_item_reply");
            String name = RManager.getText(context, "fassdk_str_unknown_player");
            if (comment.from_player != null) {
                name = comment.from_player.getPlayerName();
            }
            TextView nickname = (TextView) view.findViewById(RManager.getID(this, "tv_nickname"));
            nickname.setText(name);

            ProfilePictureView profilePicture = (ProfilePictureView) view.findViewById(RManager.getID(AchievementActivity.this, "tv_profile_image"));
            profilePicture.setNickname(name);
            // The nickname is tinted with the colour the profile picture derived from the same
            // name, so the two match.
            nickname.setTextColor(profilePicture.getProfileColor());
            View levelImage = view.findViewById(RManager.getID(this, "iv_profile_grade"));
            levelImage.setVisibility(View.GONE);

            // register_date is used as epoch milliseconds and shown as yyyy-MM-dd HH:mm on a
            // 24-hour clock in the device's default time zone, e.g. 14:05 rather than 2:05 PM.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date writeDate = new Date();
            writeDate.setTime(comment.register_date);
            TextView write_time = (TextView) view.findViewById(RManager.getID(this, "tv_writetime"));
            write_time.setText(sdf.format(writeDate));

            TextView comment_body = (TextView) view.findViewById(RManager.getID(this, "tv_content"));
            comment_body.setText(comment.comment);

            commentListLayout.addView(view, lp);
        }

        commentCountView.setText(Integer.toString(ar.size()));
    }

    /**
     * Sends the typed comment for the viewed player from the current user. Empty text, or text the
     * cache reports as already added for this player, shows a toast and sends nothing.
     */
    public final void sendComment() {
        final String commentText = commentEditText.getText().toString();
        if (TextUtils.isEmpty(commentText)) {
            CustomToast.showToast(context, RManager.getStringID(context, "fassdk_str_input_comment"), Toast.LENGTH_LONG, Gravity.CENTER);
        } else if (CacheManager.getInstance(context).isAddedAchievementComment(playerData.player_id, commentText)) {
            CustomToast.showToast(context, RManager.getStringID(context, "fassdk_str_input_comment_already"), Toast.LENGTH_LONG, Gravity.CENTER);
        } else {

            try {
                ClientManager
                        .getInstance(context)
                        .doAddComment(playerData.player_id, ScreenPreference.getInstance(context).getMyInfo().player_id, commentText,
                                new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResponse rawData) {
                                        // On success the cache records this text for later
                                        // duplicate checks and the server's returned list replaces
                                        // the shown comments. The input box then closes, which
                                        // also clears the text and hides the keyboard.
                                        if (rawData.isOK()) {
                                            CacheManager.getInstance(context).setLastAchievementComment(playerData.player_id, commentText);
                                            ArrayList<CommentData> comments = (ArrayList) rawData.getResultData();
                                            renderComments(comments);
                                            toggleCommentInput();
                                            ScoreManager sm = ScoreManager.getInstance(context);
                                            // A comment earns 10 points, though showGainScoreToast
                                            // awards nothing on the user's own page.
                                            showGainScoreToast(sm.getGainScore(10L), RManager.getText(context, "fassdk_str_add_comment"));
                                        } else {
                                            CustomToast.showToast(context, RManager.getStringID(context, "fassdk_str_failed_request"), Toast.LENGTH_LONG, Gravity.CENTER);
                                        }
                                        super.onResult(rawData);
                                    }
                                });
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Whether to add or remove is chosen by whether the current user's ID already appears in
     * favoriteList. Favouriting oneself is refused with a toast before any request is made.
     */
    public final void toggleFavorite() {
        try {
            if (ScreenPreference.getInstance(context).isMe(playerData)) {
                CustomToast.showToast(context, RManager.getStringID(context, "fassdk_str_cannot_add_favorite_yourself"), Toast.LENGTH_LONG, Gravity.CENTER);
            } else if (isFavorited(ScreenPreference.getInstance(context).getMyInfo().player_id)) {
                ClientManager.getInstance(context).doDelFavorite(playerData.player_id, ScreenPreference.getInstance(context).getMyInfo().player_id, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse data) {
                        if (data.isOK()) {
                            // The server's returned list replaces the local one, so the count and
                            // later isFavorited checks reflect the server state.
                            if (favoriteList != null) {
                                favoriteList.clear();
                                favoriteList.addAll((ArrayList<FavoriteData>) data.getResultData());
                            }
                            updateFavoriteCount();
                            ScoreManager sm = ScoreManager.getInstance(context);
                            // Removing a favourite takes back the 10 points that adding one gave,
                            // through a gain of -10.
                            showGainScoreToast(sm.getGainScore(-10L), RManager.getText(context, "fassdk_str_disfavorite"));
                        }
                        super.onResult(data);
                    }
                });

            } else {
                ClientManager.getInstance(context).doAddFavorite(playerData.player_id, ScreenPreference.getInstance(context).getMyInfo().player_id,
                        new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse data) {
                                if (data.isOK()) {
                                    if (favoriteList != null) {
                                        favoriteList.clear();
                                        favoriteList.addAll((ArrayList<FavoriteData>) data.getResultData());
                                    }
                                    updateFavoriteCount();
                                    ScoreManager sm = ScoreManager.getInstance(context);
                                    showGainScoreToast(sm.getGainScore(10L), RManager.getText(context, "fassdk_str_favorite"));
                                }
                                super.onResult(data);
                            }
                        });
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void updateFavoriteCount() {
        int size = 0;
        if (favoriteList != null) {
            size = favoriteList.size();
        }
        favoriteCountView.setText(Integer.toString(size));
    }

    /**
     * The initial is the first character of the upper-cased name, e.g. "abc" gives "A". An empty
     * name shows "-" as both initial and name.
     */
    public final void showPlayerInfo(PlayerData playerInfo) {
        String name = playerInfo.getPlayerName();
        initialTextView = (TextView) findViewById(RManager.getID(AchievementActivity.this, "tv_initial"));
        if (TextUtils.isEmpty(name)) {
            initialTextView.setText("-");
            userNameView.setText("-");
        } else {
            String initial = name.toUpperCase(Locale.getDefault()).substring(0, 1);
            initialTextView.setText(initial);
            userNameView.setText(name);
        }
        // The score is formatted with the default locale's grouping before it goes into the format
        // string, e.g. 12345 becomes 12,345 in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        totalScoreView.setText(String.format(RManager.getText(context, "fassdk_str_total_score_format"), nf.format(playerInfo.score)));
    }

    /**
     * Hiding the comment box also clears the draft and hides the keyboard. Showing it focuses the
     * field, forces the keyboard open and scrolls down after 500 ms so the box is in view.
     */
    public final void toggleCommentInput() {
        if (commentInputLayout.getVisibility() == View.VISIBLE) {
            commentInputLayout.setVisibility(View.GONE);
            commentEditText.setText("");
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        } else {
            commentInputLayout.setVisibility(View.VISIBLE);
            commentEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
            scrollToBottom(500L);
        }
    }

    /**
     * Type 1 (ranking) and type 2 (trophy) lists come from getAchievementData, and each is bound
     * to its own layout block.
     */
    public final void showAchievements(AchievementList achievementList) {

        if (achievementList == null) {
            return;
        }

        LinearLayout ll_ranking = (LinearLayout) findViewById(RManager.getID(this, "ll_ranking"));
        bindAchievementGrid(ll_ranking, achievementList.getAchievementData(1), 1);
        LinearLayout ll_trophy = (LinearLayout) findViewById(RManager.getID(this, "ll_trophy"));
        bindAchievementGrid(ll_trophy, achievementList.getAchievementData(2), 2);
    }

    @Override
    public void onClick(View v) {

        // IDs are resolved by name at click time and compared one by one; clicks from any other
        // view are ignored.
        int id = v.getId();
        if (id == RManager.getID(this, "bt_favorite")) {
            toggleFavorite();
        } else if (id == RManager.getID(this, "bt_comment")) {
            toggleCommentInput();
        } else if (id == RManager.getID(this, "bt_send")) {
            sendComment();
        }
    }

    /**
     * Awards score only to a visitor: nothing happens before the player is loaded or on the user's
     * own page. If addScore returns -1, an invalid-score notice replaces the gain message, which
     * otherwise carries the action text, the gain and the weekly total.
     */
    public final void showGainScoreToast(long gainScore, String text) {
        if (playerData == null) {
            return;
        }

        if (ScreenPreference.getInstance(context).isMe(playerData)) {
            return;
        }

        ScoreManager sm = ScoreManager.getInstance(context);
        if (sm.addScore(gainScore) != -1) {

            String message = String.format(RManager.getText(context, "fassdk_str_know_toast"), text, Long.toString(gainScore), Long.toString(sm.getWeeklyScore()));
            CustomToast.showToast(context, message, Toast.LENGTH_LONG, Gravity.CENTER);
        } else {
            CustomToast.showToast(context, RManager.getText(context, "fassdk_alert_invalid_run_score"), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Reports a visit from the current user to the server, skipped on one's own page. The response
     * needs no handling beyond the base callback.
     */
    public final void addVisitCount() {
        if (playerData == null) {
            return;
        }
        if (ScreenPreference.getInstance(context).isMe(playerData)) {
            return;
        }
        PlayerData from = ScreenPreference.getInstance(context).getMyInfo();
        ClientManager.getInstance(context).addAchievementVisitCount(playerData.player_id, from.player_id, new ResultCallback() {
            @Override
            public void onResult(ApiResponse data) {
                super.onResult(data);
            }
        });
    }

    /**
     * Runs only on the user's own page. It fetches the page's visit count, and when
     * AchievementManager maps that count to a non-empty visit achievement ID, it opens the unlock
     * screen with the count.
     */
    public final void checkVisitUnlock() {
        if (playerData == null) {
            return;
        }
        if (!ScreenPreference.getInstance(context).isMe(playerData)) {
            return;
        }
        ClientManager.getInstance(context).getAchievementVisitCount(playerData.player_id, new ResultCallback() {
            @Override
            public void onResult(ApiResponse data) {
                // The count is only read when the response carries an Integer.
                Object result = data.getResultData();
                if (result instanceof Integer) {
                    int count = (Integer) result;
                    String id = AchievementManager.getInstance(context).getAchievementVisitID(count);
                    if (!TextUtils.isEmpty(id)) {
                        AchievementUnlockActivity.startActivityForAchievementVisit(context, count);
                    }
                }
                super.onResult(data);
            }
        });
    }
}

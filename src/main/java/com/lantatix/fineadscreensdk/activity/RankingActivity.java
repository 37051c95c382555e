/*
 * Lists this week's ranking as text rows and opens AchievementActivity for the tapped player. The
 * list starts empty. The server callback fills the ranks field and the adapter together and in the
 * same order, so a row's position is also its index in ranks.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.RankData;
import com.ralvarel.english.client.data.WeeklyRankInfo;

import java.text.NumberFormat;
import java.util.ArrayList;

import app.remote.ApiResponse;
import app.remote.ClientManager;
import app.remote.ResultCallback;

/**
 * This week's ranking from the score server; a row opens that player's achievement page.
 */
public class RankingActivity extends AppCompatActivity {

    public ListView listView;
    public final ArrayList<RankData> ranks = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RankingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(RManager.getText(this, "fassdk_str_ranking_achievement"));
        listView = new ListView(this);
        setContentView(listView);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // Rows exist only after a load has filled ranks, so position always indexes an entry that
        // is there.
        listView.setOnItemClickListener((parent, view, position, id) ->
                AchievementActivity.startActivityForAchievement(this, ranks.get(position).player.player_id));
        ClientManager.getInstance(this).doGetCurrentWeeklyRankInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // A failed response returns early and leaves any earlier rows in place.
                if (!response.isOK()) return;
                // Both lists are cleared before refilling, so a second response replaces the rows
                // instead of adding to them.
                ranks.clear();
                ranks.addAll(((WeeklyRankInfo) response.getResultData()).rank);
                adapter.clear();
                for (RankData rank : ranks) {
                    // Each row shows rank, name and score with locale digit grouping; for example,
                    // rank 3 with score 12345 in an English locale gives "3. <name>  12,345".
                    adapter.add(rank.rank + ". " + rank.player.getPlayerName() + "  " + NumberFormat.getNumberInstance().format(rank.score));
                }
            }
        });
    }
}

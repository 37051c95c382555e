package com.lantatix.finechubsdk.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.NewsItem;

/** J42: the video viewer lists the handed videos with the wide ad as the second row. */
@RunWith(RobolectricTestRunner.class)
public class CHubVideoActivityTest {

    @Test
    public void videosListedWithTheWideAdSecond() {
        ArrayList<NewsItem> videos = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            NewsItem video = new NewsItem();
            video.setNewsTitle("video " + i);
            video.setNewsUrl("http://127.0.0.1/article/" + i);
            videos.add(video);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CHubVideoActivity.class)
                .putExtra("item", new Gson().toJson(videos));
        CHubVideoActivity activity = Robolectric.buildActivity(CHubVideoActivity.class, intent).setup().get();

        RecyclerView.Adapter<?> rows = ((RecyclerView) activity.resourceLoader.findViewById(activity, "rv_video")).getAdapter();
        assertEquals(3, rows.getItemCount());
        assertEquals(0, rows.getItemViewType(0));
        assertEquals(1, rows.getItemViewType(1));
        assertEquals(0, rows.getItemViewType(2));
    }
}

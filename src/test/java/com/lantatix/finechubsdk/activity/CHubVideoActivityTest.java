/*
 * Hands the video activity two NewsItems as a Gson JSON string under the "item" extra and waits
 * until its list holds exactly those two rows. It then measures and lays out the list at a
 * 1080x1920 size so the rows exist as child views. The count of 2 shows that the wide ad's row was
 * removed once no ad filled it.
 */
package com.lantatix.finechubsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.NewsItem;
import testsupport.MainLooper;

/** The video viewer shows the handed videos; the wide ad's row between them goes when no ad fills it. */
@RunWith(RobolectricTestRunner.class)
public class CHubVideoActivityTest {

    @Test
    public void videosAreShownAndTheUnfilledAdRowGoes() throws Exception {
        ArrayList<NewsItem> videos = new ArrayList<>();
        // Builds videos 1 and 2 with titles and article URLs on the loopback address, so no
        // outside host is involved.
        for (int i = 1; i <= 2; i++) {
            NewsItem video = new NewsItem();
            video.setNewsTitle("video " + i);
            video.setNewsUrl("http://127.0.0.1/article/" + i);
            videos.add(video);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CHubVideoActivity.class)
                .putExtra("item", new Gson().toJson(videos));
        CHubVideoActivity activity = Robolectric.buildActivity(CHubVideoActivity.class, intent).setup().get();

        // Views are looked up by resource name through the activity's resourceLoader, not by an R
        // id.
        RecyclerView list = (RecyclerView) activity.resourceLoader.findViewById(activity, "rv_video");
        RecyclerView.Adapter<?> rows = list.getAdapter();
        // no network fills the wide ad, so its row goes and the videos are shown
        MainLooper.idleUntil(() -> rows.getItemCount() == 2, 10000, 50);
        assertEquals(2, rows.getItemCount());
        // An explicit measure and layout at a phone-sized 1080x1920 makes the RecyclerView create
        // and attach its rows, which getChildCount then counts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("the rows are shown", 2, list.getChildCount());
    }
}

/*
 * Shows a vertical list of news items passed in as a JSON string, with a back button that closes
 * the screen. startActivity puts the JSON in the item extra. onCreate sets up ads without a close
 * ad and inflates the layout. loadVideoItems then parses the extra with Gson into NewsItem objects
 * and hands them to AdNewsAdapter on the rv_video list, spaced by SpacingItemDecoration.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ErrorLogger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import chub.list.AdNewsAdapter;

import model.NewsItem;

public class CHubVideoActivity extends CHubBannerActivity {

    public static void startActivity(Context context, String item)
    {
        Intent intent = new Intent(context, CHubVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!TextUtils.isEmpty(item))
        {
            intent.putExtra("item", item);
        }
        context.startActivity(intent);
    }

    public final void loadVideoItems() {
        try {
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            if( b != null && b.containsKey("item")){
                String url = b.getString("item");
                // A missing or empty extra leaves the list with no adapter, so it shows nothing.
                if( !TextUtils.isEmpty( url ) ){
                    RecyclerView rvVideo = (RecyclerView)resourceLoader.findViewById(this, "rv_video");
                    rvVideo.addItemDecoration(new SpacingItemDecoration(this));
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<NewsItem>>(){}.getType();
                    // The extra must be a JSON array of NewsItem. A parse error is caught below
                    // and logged, leaving the list without an adapter.
                    ArrayList<NewsItem> newsItems = gson.fromJson(url, type);
                    AdNewsAdapter adapter = new AdNewsAdapter(this, newsItems);
                    rvVideo.setAdapter(adapter);
                }
            }
        }catch( Exception e ){
            ErrorLogger.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupAd(false);
        // The layout must be inflated before loadVideoItems and initBackButton look up their
        // views.
        setContentView(resourceLoader.inflateLayout("chub_activity_video"));

        loadVideoItems();
        initBackButton();

    }

    public final void initBackButton() {
        ((ImageView) resourceLoader.findViewById(this, "iv_btn_back")).setOnClickListener(view -> {
            finish();
        });

    }

    // 세로 간격 12dp
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        /**
         * Converts 12dp to pixels once per decoration, truncated to an int. At a display density
         * of 2.0 this gives 24 px, and at 3.0 it gives 36 px.
         */
        public SpacingItemDecoration(Context context) {
            // 12dp를 픽셀로 변환합니다.
            spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Only a top gap is added, so each item, including the first, sits one spacing below
            // whatever is above it, and nothing is added below the last item. Side offsets are
            // zero.
            outRect.top = spacing;
            outRect.left = 0;
            outRect.right = 0;
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }
    }

}

/*
 * Shows a horizontal strip of app ads inside a vertically scrolling screen. initViews inflates the
 * row layout by resource name and wires the more button to open RecommendAppActivity. It also sets
 * up the RecyclerView with a touch listener that shares drag gestures with the parent. setData
 * stores the item list and installs a fresh AppNewsAdapter, whose item count, binding and clicks
 * all read that same items field, so the strip follows whatever setData last stored. Each cell
 * loads its icon through Picasso and falls back to a default drawable when the load fails.
 */
package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ErrorLogger;
import app.util.ImageLoadCallback;
import app.util.ImageLoader2;
import app.util.LandingUrlHelper;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finechubsdk.activity.RecommendAppActivity;

import widget.OverScrollHelper;

import java.util.ArrayList;

import chub.list.NewsListAdapter;

import model.AppAdItem;

public class AppNewsLayout extends FrameLayout {

    public RecyclerView recyclerView;
    public ArrayList<AppAdItem> items;
    /**
     * Where the current touch began. Set on ACTION_DOWN and compared on each ACTION_MOVE to decide
     * whether the list or its parent owns the drag.
     */
    public float touchStartX;
    public float touchStartY;


    public AppNewsLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AppNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Target of the more button's click; the clicked view is not used.
     */
    private void openRecommendApp(View view){
        RecommendAppActivity.startActivity(this.getContext());
    }
    public final void initViews(){
        ResourceLoader loader = ResourceLoader.createInstance(getContext());
        // Layouts and views are looked up by name through ResourceLoader, so these strings must
        // match the resource names exactly.
        View  convertView = loader.inflateLayout("chub_list_row_content_app");
        addView(convertView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView moreButton = (TextView) loader.findViewById(convertView, "tv_btn_more");
        moreButton.setVisibility(VISIBLE);
        moreButton.setOnClickListener(this::openRecommendApp);

        recyclerView = (RecyclerView) loader.findViewById(convertView, "rv_app_news");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Claims the gesture for the list at touch down, so the parent does not
                        // take over a horizontal swipe, and records the start point.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        touchStartX = e.getX();
                        touchStartY = e.getY();
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float distanceX = touchStartX - e.getX();
                        float distanceY = touchStartY  - e.getY();

                        // Hands the gesture back to the parent only for a clearly vertical drag.
                        // Moving 40 px down and 10 px across gives |dy|=40>30 and |dx|=10<15, so
                        // the parent may scroll; 40 px down and 20 px across keeps it in the list.
                        if ((Math.abs(distanceY) > 30) && Math.abs(distanceX) < 15) {
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        // Every branch returns false, so the list still handles the events itself;
                        // the listener only adjusts the parent's interception.
                        return false;

                    default:
                        return false;
                }
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {}
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
        OverScrollHelper.setUpOverScroll(recyclerView, 1);
    }

    /**
     * Each call with a non-null list builds a new adapter. A null list clears the field but keeps
     * the previous adapter, which then counts zero items from the shared field.
     */
    public void setData(ArrayList<AppAdItem> items){
        this.items = items;
        if(recyclerView != null && items != null) {
            AppNewsAdapter adapter = new AppNewsAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
    }

    public class AppNewsAdapter extends NewsListAdapter {
        public AppNewsAdapter(Context context) {
            super(context);
        }
        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final AppAdItem item = items.get(position);
            final NewsViewHolder newsHolder = (NewsViewHolder) holder;
            if (item !=null) {

                String iconUrl= item.getIconImage();
                String name = item.getAppName();

                // An item with an empty app name is labelled with its ad title instead.
                if(TextUtils.isEmpty(name)) {
                    name = item.getAdTitle();
                }
                try {
                    // Reset on every bind because holders are reused and the error paths leave the
                    // icon in CENTER scale.
                    newsHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Picasso rejects an empty path with an exception, so an empty icon URL is
                    // swapped for a non-empty string before loading.
                    ImageLoader2.getPicasso(context)
                            .load(TextUtils.isEmpty(iconUrl) ? "image" : iconUrl)
                            .into(newsHolder.iconView, new ImageLoadCallback() {
                                @Override
                                public void onError() {
                                    // Both error overloads show the same default drawable, centred
                                    // instead of cropped.
                                    newsHolder.iconView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                    newsHolder.iconView.setScaleType(ImageView.ScaleType.CENTER);
                                }

                                @Override
                                public void onSuccess() {
                                    // Relies on the loaded drawable being a BitmapDrawable. Its
                                    // bitmap is rewrapped with anti-aliased corners rounded to 5
                                    // dp.
                                    Bitmap bitmap = ((BitmapDrawable) newsHolder.iconView.getDrawable()).getBitmap();
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    drawable.setCornerRadius(GraphicsUtil.dpToPixel(context, 5.0));
                                    drawable.setAntiAlias(true);
                                    newsHolder.iconView.setImageDrawable(drawable);
                                }

                                @Override
                                public void onError(Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                    newsHolder.iconView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                    newsHolder.iconView.setScaleType(ImageView.ScaleType.CENTER);
                                }
                            });
                }
                catch (Exception e) {
                    // Image setup errors are only logged, so the title below is still set.
                    ErrorLogger.printStackTrace(e);
                }

                newsHolder.titleView.setText(name);
            }
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses this one layout; viewType is ignored.
            View view = resourceLoader.inflateLayout("chub_layout_cpi_ad_item");
            return new NewsViewHolder(view);
        }

        public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public final ImageView iconView;
            public final TextView titleView;

            public NewsViewHolder(@NonNull View itemView) {
                super(itemView);

                // The whole cell is clickable and is handled by onClick below.
                itemView.setOnClickListener(this);
                iconView = (ImageView) resourceLoader.findViewById(itemView, "chub_layout_cpiad_item_icon_iv");
                titleView = (TextView)  resourceLoader.findViewById(itemView, "chub_layout_cpiad_item_title_tv");
            }

            @Override
            public void onClick(View view) {
                    // The position can be NO_POSITION while the list is changing, so a tap is
                    // ignored unless the holder is still bound.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The item is read from the shared list at tap time, so it reflects the
                    // current data. Rows with an empty link do nothing.
                    String url = items.get(position).getAdLinkUrl();
                    if(!TextUtils.isEmpty(url)) {
                        LandingUrlHelper.goLandingURL(context, url);
                    }
            }

        }
    }

}

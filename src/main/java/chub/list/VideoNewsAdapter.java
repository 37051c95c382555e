/*
 * Binds a list of NewsItems to two row kinds: items whose content type is "weather" use
 * WeatherNewsViewHolder, which adds a relative publication-time label, and all others use
 * VideoViewHolder. Both bind a thumbnail, an optional play icon and mm:ss duration, a title and an
 * author, reading items from the list returned by the VideoDataHolder. A tap on a video row, or on
 * a weather row that is a video with layout type 2, serializes a list headed by the tapped item to
 * JSON and opens the video activity. Other weather rows open their news URL in a web view
 * activity. The three color fields are read only when a weather holder is created.
 */
package chub.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.FontManager;

import app.util.ErrorLogger;
import app.util.ImageLoader2;

import com.lantatix.finechubsdk.activity.CHubVideoActivity;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import weather2.AnalyticsLogger;
import ad.nativead.DisplayUtils;

import model.NewsItem;
import model.VideoDataHolder;

public class VideoNewsAdapter extends NewsListAdapter
{
    /**
     * The list taken from the data holder, used directly for the count, binding and both tap
     * handlers.
     */
    public final ArrayList<NewsItem> items;
    /**
     * -1 is the default for all three when the shorter constructor is used; as an ARGB int it is
     * opaque white.
     */
    public int titleColor = -1, authorColor = -1, timeColor = -1;
    public VideoNewsAdapter(Context context, VideoDataHolder videoDataHolder)
    {
        super(context);
        this.items = videoDataHolder.getVideoArray();
    }

    public VideoNewsAdapter(Context context, VideoDataHolder videoDataHolder, int titleColor, int authorColor, int timeColor)
    {
        super(context);
        this.items = videoDataHolder.getVideoArray();
        this.titleColor = titleColor;
        this.authorColor = authorColor;
        this.timeColor = timeColor;
    }

    /**
     * These static accessors let the inner holder classes read adapter state through the enclosing
     * instance.
     */
    public static ArrayList<NewsItem> getItems(VideoNewsAdapter adapter)
    {
        return adapter.items;
    }

    public static int getTitleColor(VideoNewsAdapter adapter)
    {
        return adapter.titleColor;
    }

    public static int getAuthorColor(VideoNewsAdapter adapter)
    {
        return adapter.authorColor;
    }

    public static int getTimeColor(VideoNewsAdapter adapter)
    {
        return adapter.timeColor;
    }

    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Must agree with onCreateViewHolder, which builds a weather holder only for type 1.
        if("weather".equals(items.get(position).getContentsType()))
        {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        NewsItem item = items.get(position);

        // The first row gets a 6 dp left inset and the last row a 6 dp right inset. With a single
        // item, position 0 takes the first branch, so that row has only the left inset. The final
        // branch resets padding, because recycled views keep padding from their last position.
        if(position == 0)
        {
            holder.itemView.setPadding(DisplayUtils.dpToPixel(context, 6.0), 0, 0, 0);
        }
        else if(position == getItemCount()-1)
        {
            holder.itemView.setPadding(0, 0, DisplayUtils.dpToPixel(context, 6.0), 0);
        }
        else
        {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        if(item != null)
        {
            if(getItemViewType(position) == 1)
            {
                WeatherNewsViewHolder viewHolder = (WeatherNewsViewHolder) holder;
                try
                {
                    // The 144 thumbnail is preferred and the plain thumbnail is the fallback; when
                    // both are empty, no image load is started.
                    if(!TextUtils.isEmpty(item.getThumbnail144()))
                    {
                        ImageLoader2.getPicasso(context).load(item.getThumbnail144()).into(viewHolder.thumbnailView);
                    }
                    else if(!TextUtils.isEmpty(item.getThumbnail()))
                    {
                        ImageLoader2.getPicasso(context).load(item.getThumbnail()).into(viewHolder.thumbnailView);
                    }

                    if(item.isVideo())
                    {
                        //만약 시간 데이터가 있으면 표시한다
                        int playTime = item.getPlayTimeSec();
                        if(playTime > 0)
                        {
                            // Example: 125 seconds gives "02:05". Minutes are not capped, so 3725
                            // seconds shows "62:05".
                            int min = (playTime/60);
                            int sec = (playTime%60);
                            String minS = String.format(Locale.getDefault(), "%02d", min);
                            String secS = String.format(Locale.getDefault(), "%02d", sec);
                            String playTimeStr = minS + ":" + secS;
                            viewHolder.playTimeView.setText(playTimeStr);
                            viewHolder.playTimeView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            viewHolder.playTimeView.setVisibility(View.GONE);
                        }
                        viewHolder.playIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.playTimeView.setVisibility(View.GONE);
                        viewHolder.playIcon.setVisibility(View.GONE);
                    }

                    //기사 등록 시간 표시
                    String pubTime = item.getContentsPubTime();
                    if(TextUtils.isEmpty(pubTime))
                    {
                        viewHolder.dividerView.setVisibility(View.GONE);
                        viewHolder.pubTimeView.setVisibility(View.GONE);
                    }
                    else
                    {
                        // A string that does not match this pattern makes parse throw; the catch
                        // below logs it and skips the rest of the time logic, but title and author
                        // are still set after the catch.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date pubTimeDate = sdf.parse(pubTime);
                        if(pubTimeDate != null)
                        {
                            long diffTime = System.currentTimeMillis() - pubTimeDate.getTime();
                            // A publication time equal to now or in the future hides both the
                            // divider and the label.
                            if(diffTime > 0)
                            {
                                // Units are tried from largest to smallest, and the count is the
                                // whole number of that unit. Example: 90,000,000 ms (25 hours)
                                // shows 1 day; 5,400,000 ms (90 minutes) shows 1 hour.
                                if((diffTime / (24*60*60*1000)) >= 1)
                                {
                                    int t = (int)(diffTime / (24*60*60*1000));
                                    viewHolder.pubTimeView.setText(String.format(resourceLoader.getString("chub_weather_news_day_ago"), t));

                                }
                                else if((diffTime / (60*60*1000)) >= 1)
                                {
                                    int t = (int)(diffTime / (60*60*1000));
                                    viewHolder.pubTimeView.setText(String.format(resourceLoader.getString("chub_weather_news_hour_ago"), t));
                                }
                                else if((diffTime / (60*1000)) >= 1)
                                {
                                    int t = (int)(diffTime / (60*1000));
                                    viewHolder.pubTimeView.setText(String.format(resourceLoader.getString("chub_weather_news_min_ago"), t));
                                }
                                else
                                {
                                    // Under a minute the label never shows less than 1 second.
                                    // Example: 1,500 ms gives 1, and 30,000 ms gives 30.
                                    int t = 1;
                                    if((diffTime / 1000) > 1)
                                    {
                                        t = (int)(diffTime / 1000);
                                    }
                                    viewHolder.pubTimeView.setText(String.format(resourceLoader.getString("chub_weather_news_sec_ago"), t));
                                }

                                viewHolder.dividerView.setVisibility(View.VISIBLE);
                                viewHolder.pubTimeView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                viewHolder.dividerView.setVisibility(View.GONE);
                                viewHolder.pubTimeView.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            viewHolder.dividerView.setVisibility(View.GONE);
                            viewHolder.pubTimeView.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e)
                {
                    ErrorLogger.printStackTrace(e);
                }

                // Title and author are set only when non-empty; an empty value leaves the text the
                // view already had.
                if(!TextUtils.isEmpty(item.getNewsTitle()))
                    viewHolder.titleView.setText(item.getNewsTitle());
                if(!TextUtils.isEmpty(item.getAuthor()))
                    viewHolder.authorView.setText(item.getAuthor());
            }
            else
            {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                try
                {
                    if(!TextUtils.isEmpty(item.getThumbnail144()))
                    {
                        ImageLoader2.getPicasso(context).load(item.getThumbnail144()).into(viewHolder.thumbnailView);
                    }
                    else if(!TextUtils.isEmpty(item.getThumbnail()))
                    {
                        ImageLoader2.getPicasso(context).load(item.getThumbnail()).into(viewHolder.thumbnailView);
                    }

                    if(item.isVideo())
                    {
                        //만약 시간 데이터가 있으면 표시한다
                        int playTime = item.getPlayTimeSec();
                        if(playTime > 0)
                        {
                            int min = (playTime/60);
                            int sec = (playTime%60);
                            String minS = String.format(Locale.getDefault(), "%02d", min);
                            String secS = String.format(Locale.getDefault(), "%02d", sec);
                            String playTimeStr = minS + ":" + secS;
                            viewHolder.playTimeView.setText(playTimeStr);
                            viewHolder.playTimeView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            viewHolder.playTimeView.setVisibility(View.GONE);
                        }
                        viewHolder.playIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.playTimeView.setVisibility(View.GONE);
                        viewHolder.playIcon.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    ErrorLogger.printStackTrace(e);
                }

                if(!TextUtils.isEmpty(item.getNewsTitle()))
                    viewHolder.titleView.setText(item.getNewsTitle());
                if(!TextUtils.isEmpty(item.getAuthor()))
                    viewHolder.authorView.setText(item.getAuthor());
            }
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Every view type other than 1 gets the plain video row layout.
        if(viewType != 1)
            return new VideoNewsAdapter.VideoViewHolder(resourceLoader.inflateLayout("chub_list_row_video"));
        else
        {
            return new WeatherNewsViewHolder(resourceLoader.inflateLayout("chub_list_row_weather_news"));
        }
    }

    /**
     * Holder for non-weather rows. A tap opens the video activity with every item in the adapter,
     * the tapped one first.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public final ImageView thumbnailView;
        public final ImageView playIcon;
        public final TextView playTimeView;
        public final TextView titleView;
        public final TextView authorView;
        public VideoViewHolder(@NonNull View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            thumbnailView = resourceLoader.findViewById(itemView, "iv_thumbnail");
            playIcon = resourceLoader.findViewById(itemView, "iv_play");
            playTimeView = resourceLoader.findViewById(itemView, "tv_play_time");
            titleView = resourceLoader.findViewById(itemView, "tv_title");
            authorView = resourceLoader.findViewById(itemView, "tv_author");
        }

        @Override
        public void onClick(View v)
        {
            // A holder with no binding position returns -1 here; the tap is then ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Works on a copy so that moving the tapped item never reorders the adapter's list.
            // Example: items A, B, C with B tapped produce B, A, C.
            ArrayList<NewsItem> videoItems = new ArrayList<>();
            videoItems.addAll(getItems(VideoNewsAdapter.this));

            NewsItem item = getItems(VideoNewsAdapter.this).get(position);
            videoItems.remove(position);
            videoItems.add(0, item);

            // The TypeToken keeps the generic list type, so Gson serializes each element as a
            // NewsItem; the JSON string is what the activity receives.
            java.lang.reflect.Type type = new TypeToken<ArrayList<NewsItem>>(){}.getType();
            Gson gson = new Gson();
            String json = gson.toJson(videoItems, type);
            CHubVideoActivity.startActivity(context, json);
        }
    }

    /**
     * Holder for "weather" rows. A tap picks the video player or the web view depending on the
     * tapped item.
     */
    public class WeatherNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public final ImageView thumbnailView;
        public final ImageView playIcon;
        public final TextView playTimeView;
        public final TextView titleView;
        public final TextView authorView;
        public final TextView pubTimeView;
        public final TextView dividerView;
        public WeatherNewsViewHolder(@NonNull View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            thumbnailView = resourceLoader.findViewById(itemView, "iv_thumbnail");
            playIcon = resourceLoader.findViewById(itemView, "iv_play");
            playTimeView = resourceLoader.findViewById(itemView, "tv_play_time");
            titleView = resourceLoader.findViewById(itemView, "tv_title");
            authorView = resourceLoader.findViewById(itemView, "tv_author");
            pubTimeView = resourceLoader.findViewById(itemView, "tv_pub_time");
            dividerView = resourceLoader.findViewById(itemView, "tv_div");

            // Colors are read once, here, so changing the adapter's color fields later only
            // affects holders created afterwards. The publication time uses the author color and
            // the divider uses the time color.
            titleView.setTextColor(getTitleColor(VideoNewsAdapter.this));
            authorView.setTextColor(getAuthorColor(VideoNewsAdapter.this));
            pubTimeView.setTextColor(getAuthorColor(VideoNewsAdapter.this));
            dividerView.setTextColor(getTimeColor(VideoNewsAdapter.this));
            // The shared typeface is applied to the text in this row's view tree.
            DisplayUtils.setFont(itemView, FontManager.getTypeface());
        }

        @Override
        public void onClick(View v)
        {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            NewsItem item = getItems(VideoNewsAdapter.this).get(position);
            // Only items that are videos with layout type 2 go to the player; all other weather
            // rows open their news URL.
            if(item.isVideo() && item.getLayoutType() == 2)
            {
                ArrayList<NewsItem> videoItems = new ArrayList<>();
                // Collects the other matching items in list order, skipping the tapped one, before
                // the tapped item is put first. Example: items V1, W, V2 where only W does not
                // match, with V2 tapped, give V2, V1.
                for(int i = 0; i < getItems(VideoNewsAdapter.this).size(); i++)
                {
                    if(i != position)
                    {
                        NewsItem subItem = getItems(VideoNewsAdapter.this).get(i);
                        if(subItem.isVideo() && subItem.getLayoutType() == 2)
                        {
                            videoItems.add(subItem);
                        }
                    }
                }

                videoItems.add(0, item);

                java.lang.reflect.Type type = new TypeToken<ArrayList<NewsItem>>(){}.getType();
                Gson gson = new Gson();
                String json = gson.toJson(videoItems, type);
                CHubVideoActivity.startActivity(context, json);
            }
            else
            {
                CHubWebViewActivity.startActivity(context, getItems(VideoNewsAdapter.this).get(position).getNewsUrl());
            }

            try
            {
                // The click is logged after either launch, and a logging failure is only recorded
                // without affecting navigation.
                AnalyticsLogger.getInstance(context).writeLog("WEATHER_NEWS_CLICK");
            }
            catch (Exception e)
            {
                ErrorLogger.printStackTrace(e);
            }
        }
    }
}

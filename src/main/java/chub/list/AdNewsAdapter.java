/*
 * Shows a news list with one wide banner ad row added when the adapter is built, binding news rows
 * to an embedded web view and the ad row to an ad container. getItemViewType maps the ad marker
 * content type to 1 and everything else to 0, and onCreateViewHolder and onBindViewHolder both
 * switch on that code, so the marker string and the code must stay in step across all three. The
 * item list is shared with the caller and changes twice: at construction and when an ad fails to
 * load, which removes its row. Context and the name-based resource loader come from
 * NewsListAdapter.
 */
package chub.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ErrorLogger;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.view.CHubAdContainer;
import com.lantatix.finechubsdk.view.CHubWebView;

import java.util.ArrayList;

import model.NewsItem;

public class AdNewsAdapter extends NewsListAdapter
{
    /**
     * The same list instance the caller passed in, so the ad insertion and any later ad-row
     * removal are visible to the caller too.
     */
    public final ArrayList<NewsItem> items;

    public AdNewsAdapter(Context context, ArrayList<NewsItem> items)
    {
        super(context);
        this.items = items;
        // The ad row is an ordinary NewsItem: its content type routes it to view type 1, and its
        // placement is sent with the banner request at bind time. For a list of three news items
        // the ad lands at index 1, giving news, ad, news, news.
        NewsItem item = new NewsItem();
        item.setContentsType("AD_WIDEVIEW");
        item.setPlacement("wide_news");
        // This mutates the caller's list; an empty list gets the ad row at index 0.
        items.add(Math.min(1, items.size()), item);
    }

    /**
     * Returns the live list, not a copy; the failure callback below goes through it to edit the
     * adapter's rows.
     */
    public static ArrayList<NewsItem> getItems(AdNewsAdapter adapter)
    {
        return adapter.items;
    }

    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null content type compares unequal here, so such items bind as news rows.
        if("AD_WIDEVIEW".equals(items.get(position).getContentsType()))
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
        if(item != null)
        {
            // View type 1 holders are always built around a CHubAdContainer in onCreateViewHolder,
            // which keeps the casts below valid.
            if(getItemViewType(position) == 1)
            {
                AdViewHolder viewHolder = (AdViewHolder) holder;
                try
                {
                    // Every bind of the ad row builds a fresh ad request into the container's wide
                    // ad view, so a recycled or rebound row asks for an ad again. If building
                    // throws, the error is only logged and the row keeps its current state.
                    new FineADManager.Builder(context, ((CHubAdContainer)viewHolder.itemView).getWideFineADView())
                            .showAd(true)
                            .setShowADForce(true)
                            .loadWideBannerAd(true, item.getPlacement(), new FineADListener.SimpleFineADListener() {
                                @Override
                                public void onADLoaded(FineADView fineADView) {
                                    viewHolder.itemView.setVisibility(View.VISIBLE);

                                    // Converts 9 dp to pixels for the current screen; at a density
                                    // of 2.0 this gives 18 px of top and bottom padding.
                                    int pis = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9,context.getResources().getDisplayMetrics());
                                    viewHolder.itemView.setPaddingRelative(0, pis, 0, pis);
                                }

                                @Override
                                public void onADFailed(FineADError adError) {
                                    try
                                    {
                                        // Removes the ad row at the holder's current position if it
                                        // still holds this ad item; any exception is only logged and
                                        // the view is still hidden.
                                        int adPosition = viewHolder.getAdapterPosition();
                                        // The identity check stops a shifted list from removing a
                                        // news row that now sits where the ad used to be.
                                        if(adPosition != RecyclerView.NO_POSITION && getItems(AdNewsAdapter.this).get(adPosition) == item)
                                        {
                                            getItems(AdNewsAdapter.this).remove(adPosition);
                                            // The notify call has to follow the list removal so
                                            // RecyclerView's row count matches getItemCount again.
                                            notifyItemRemoved(adPosition);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        ErrorLogger.printStackTrace(e);
                                    }
                                    viewHolder.itemView.setVisibility(View.GONE);
                                }
                            })
                            .build();
                }
                catch (Exception e)
                {
                    ErrorLogger.printStackTrace(e);
                }
            }
            else
            {
                VideoNewsViewHolder videoViewHolder = (VideoNewsViewHolder) holder;
                // Only the first row loads the item's primary URL; every later news row loads its
                // secondary URL. With the ad at index 1, position 0 is the first news item.
                if(position == 0)
                {
                    videoViewHolder.webView.loadUrl(item.getNewsUrl());
                }
                else
                {
                    videoViewHolder.webView.loadUrl(item.getUrlSecondary());
                }

                videoViewHolder.titleView.setText(item.getNewsTitle());
                videoViewHolder.authorView.setText(item.getAuthor());
            }
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if(viewType == 1)
        {
            // Ad rows get a container built in code rather than an inflated layout.
            CHubAdContainer adContainer = new CHubAdContainer(context, 3);
            return new AdViewHolder(adContainer);
        }
        // The row layout is inflated by name through the resource loader.
        return new VideoNewsViewHolder(resourceLoader.inflateLayout("chub_list_row_detail_video"));
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder
    {
        public AdViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Holder for news rows: a web view built in code becomes the only child of the video
     * container, replacing whatever the inflated layout put there.
     */
    public class VideoNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public final FrameLayout videoContainer;
        public final TextView titleView;
        public final TextView authorView;
        public final CHubWebView webView;
        public VideoNewsViewHolder(@NonNull View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            videoContainer = resourceLoader.findViewById(itemView, "fl_video_container");
            titleView = resourceLoader.findViewById(itemView, "tv_title");
            authorView = resourceLoader.findViewById(itemView, "tv_author");
            TextView moreView = resourceLoader.findViewById(itemView, "tv_more");

            webView = new CHubWebView(context);
            // A plain WebViewClient keeps link navigation inside this web view instead of handing
            // URLs to another app.
            webView.setWebViewClient(new WebViewClient());

            videoContainer.removeAllViews();
            videoContainer.addView(webView);
        }

        @Override
        public void onClick(View v)
        {

        }
    }
}

package chub.list;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;

import model.NewsItem;

/**
 * Handles a banner load for one list slot. The position is fixed when the load starts, while the
 * item is kept so that failure can remove it by identity.
 */
public class BannerAdListener extends FineADListener.SimpleFineADListener {
    public final NewsItem item;
    public final NewsListAdapter2.AdContainerHolder holder;
    public final int position;
    public final NewsListAdapter2 adapter;

    public BannerAdListener(NewsListAdapter2 adapter, int position, NewsListAdapter2.AdContainerHolder holder, NewsItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onADLoaded(FineADView adView) {
        // This uses the stored item, not the stored position, so rows removed above it do not
        // move the flag to a different item.
        NewsItem newsItem = this.item;
        newsItem.setAdLoaded(true);

        // The ad's height is only known after layout, so copying it is deferred to a one-shot
        // layout listener.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(
                new BannerHeightListener(this, adView));
    }

    @Override
    public void onADFailed(FineADError error) {
        adapter.removeItem(this.item);
    }
}

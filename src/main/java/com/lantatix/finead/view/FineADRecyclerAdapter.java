/*
 * Wraps another RecyclerView adapter and splices the placer's loaded ads into its positions: one
 * ad after every termADCount rows, but only for ads already loaded. Position arithmetic maps each
 * outer position either to an ad index or to a wrapped row. Changes in the wrapped adapter trigger
 * a full redraw, and inserts also resume ad loading, which runs one ad at a time until the slots
 * are full.
 */
package com.lantatix.finead.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a list adapter's rows with the placer's loaded ads between them (one after every
 * termADCount rows). Without ads it is the wrapped list as it is.
 */
public class FineADRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any view type the wrapped adapter returns that equals this value would be treated as an ad
     * row.
     */
    private static final int VIEW_TYPE_AD = Integer.MIN_VALUE + 7;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final FineADPlacer placer;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public FineADRecyclerAdapter(Context context, RecyclerView.Adapter inner, FineADPlacer placer) {
        this.inner = inner;
        this.placer = placer;
        // Every change becomes a full refresh because the ads shift positions, so ranges reported
        // by the wrapped adapter do not match outer positions.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
                // More rows can open more slots, so loading resumes.
                requestAds();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
        requestAds();
    }

    /** Loads ads until every slot the list's length allows has one. */
    private void requestAds() {
        // Chains itself through the done callback: each loaded ad redraws the list and asks for
        // the next. With termADCount 10 and 25 rows there are two slots, so at most two ads are
        // requested.
        if (placer.getLoadedViews().size() < slots(inner.getItemCount())) {
            placer.loadNext(() -> {
                notifyDataSetChanged();
                requestAds();
            });
        }
    }

    private int slots(int items) {
        return items / placer.getTermADCount();
    }

    private int adsBefore(int position) {
        int term = placer.getTermADCount() + 1;
        // An ad sits where position + 1 is a multiple of termADCount + 1. With termADCount 10, ads
        // sit at 10 and 21, so position 11 maps to row 10. The count is capped at the number
        // loaded.
        return Math.min(placer.getLoadedViews().size(), (position + 1) / term);
    }

    private boolean isAd(int position) {
        int term = placer.getTermADCount() + 1;
        // The second test keeps a slot with no loaded ad an ordinary row.
        return (position + 1) % term == 0 && (position + 1) / term <= placer.getLoadedViews().size();
    }

    @Override
    public int getItemCount() {
        int items = inner.getItemCount();
        // With 25 rows, termADCount 10 and one ad loaded, this gives 26.
        return items + Math.min(placer.getLoadedViews().size(), slots(items));
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? VIEW_TYPE_AD : inner.getItemViewType(position - adsBefore(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != VIEW_TYPE_AD) return inner.onCreateViewHolder(parent, viewType);
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                placer.getItemHeight() > 0 ? placer.getItemHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            inner.onBindViewHolder(holder, position - adsBefore(position));
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        // A recycled frame may still hold an earlier ad.
        frame.removeAllViews();
        // Position 10 gives index 0 and position 21 gives index 1.
        FineADView ad = placer.getLoadedViews().get((position + 1) / (placer.getTermADCount() + 1) - 1);
        // An Android view can have only one parent, so the ad is first detached from any frame it
        // was bound to before.
        if (ad.getParent() instanceof ViewGroup) ((ViewGroup) ad.getParent()).removeView(ad);
        frame.addView(ad);
    }
}

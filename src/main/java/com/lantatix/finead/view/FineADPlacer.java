/*
 * Holds an ad loader, the spacing and row height the list adapter reads, and the growing list of
 * loaded ads. The adapter calls loadNext for one ad at a time. Each success is appended to
 * loadedViews and passed to every registered listener, and then done runs so the caller can redraw
 * and ask again. Builder gathers the settings and build fixes them.
 */
package com.lantatix.finead.view;

import android.content.Context;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;

import java.util.ArrayList;

/**
 * Where ads go in a list: one after every termADCount items, each of itemHeight, filled by the
 * recycler loader. A slot counts only once its ad has loaded.
 */
public class FineADPlacer {
    private final FineADRecyclerLoader loader;
    private final int termADCount;
    private final int itemHeight;
    private final ArrayList<FineADListener> listeners;
    /**
     * Live list handed out by getLoadedViews; the adapter reads its size on every layout pass, so
     * positions shift as soon as an ad is appended.
     */
    private final ArrayList<FineADView> loadedViews = new ArrayList<FineADView>();

    private FineADPlacer(Builder builder) {
        loader = builder.loader;
        // Clamped so the adapter's divisions by termADCount and termADCount + 1 never divide by
        // zero; a setting of 0 or -3 behaves as 1.
        termADCount = Math.max(1, builder.termADCount);
        itemHeight = builder.itemHeight;
        // The builder's own list object, so listeners added to the builder after build still get
        // events.
        listeners = builder.listeners;
    }

    public int getTermADCount() {
        return termADCount;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /** The ads loaded so far, in list order. */
    public ArrayList<FineADView> getLoadedViews() {
        return loadedViews;
    }

    /** Asks the loader for one more ad; done is told whether one came. */
    void loadNext(final Runnable done) {
        // With no loader nothing is requested and done never runs, so the adapter's chain of
        // requests ends here.
        if (loader == null) return;
        loader.loadFineADView(false, new FineADListener.SimpleFineADListener() {
            @Override
            public void onADLoaded(FineADView view) {
                loadedViews.add(view);
                for (FineADListener listener : listeners) listener.onADLoaded(view);
                done.run();
            }

            @Override
            public void onADFailed(FineADError error) {
                for (FineADListener listener : listeners) listener.onADFailed(error);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private FineADRecyclerLoader loader;
        private int termADCount = 10;
        private int itemHeight;
        private final ArrayList<FineADListener> listeners = new ArrayList<FineADListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFineADRecyclerLoader(FineADRecyclerLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder setTermADCount(int count) {
            this.termADCount = count;
            return this;
        }

        public Builder setItemHeight(int height) {
            this.itemHeight = height;
            return this;
        }

        public Builder addOnADLoadListener(FineADListener listener) {
            listeners.add(listener);
            return this;
        }

        public FineADPlacer build() {
            return new FineADPlacer(this);
        }
    }
}

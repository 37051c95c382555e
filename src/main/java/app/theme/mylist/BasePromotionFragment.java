/*
 * Base fragment that shows a paged promotion banner strip and rotates it automatically.
 * updatePromotionList rebuilds mPromotionList from the JSON array returned by getPromotionList and
 * calls setPromotionAdapter. That method builds the adapter, sizes the pager, wires the page
 * counter and touch handling, and starts auto scrolling. A java.util.Timer posts advancePage to
 * the main looper every scrollIntervalMs. startAutoScroll and stopAutoScroll share scrollTimer and
 * autoScrolling, and onStart, onStop and the touch listener switch them on and off. getOwner and
 * the empty hooks connect subclasses to the hosting ThemePreviewHost.
 */
package app.theme.mylist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.jalvano.feature.activity.BaseActivity;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.data.ThemeHistory;
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;
import com.jalvano.feature.view.ParallaxHeaderBehavior;

import ad.nativead.ThemeFileUtil;
import com.lantatix.common.util.ResourceLoader;

import theme.promotion.PromotionBannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public abstract class BasePromotionFragment extends Fragment {
    /**
     * Returns whatever getActivity returns, which is null once the fragment is detached, so
     * callers check before use.
     */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public static final String TAG = BasePromotionFragment.class.getSimpleName();

    /**
     * Created lazily by getResourceHelper on first use and null until then.
     */
    public ResourceLoader resourceHelper = null;
    public ThemePreviewHost owner;

    public ViewGroup rl_promotion;
    public ViewPager2 vp_promotion;
    public PromotionBannerAdapter mPromotionPagerAdapter;
    public TextView tv_promotion_count;
    /**
     * Parsed banners backing the adapter; setPromotionAdapter dereferences it, and
     * updatePromotionList makes it non-null before calling it.
     */
    public List<FineAppThemePhotoInfoResult.Banner> mPromotionList;
    public String mActionUrl;

    /**
     * Non-null only while rotation is scheduled; startAutoScroll checks it to avoid a second
     * timer.
     */
    public Timer scrollTimer;
    public TimerTask scrollTask;
    /**
     * Delay before the first advance and between later ones, in milliseconds.
     */
    public long scrollIntervalMs = 5000;
    public boolean autoScrolling;
    /**
     * True between a drag's ACTION_MOVE and its ACTION_UP, so the release can restart rotation
     * that the drag stopped.
     */
    public boolean userTouching;

    public ResourceLoader getResourceHelper() {
        if (resourceHelper == null) {
            resourceHelper = ResourceLoader.createInstance(getContext());
        }
        return resourceHelper;
    }

    public int getGlideLoadingResourceId() {
        return 0;
    }

    /**
     * Caches the activity as host on first call when it implements ThemePreviewHost; otherwise it
     * returns null unless setOwner supplied one.
     */
    public ThemePreviewHost getOwner() {
        if (owner == null) {
            if (getLifecycleActivity() instanceof ThemePreviewHost) {
                owner = (ThemePreviewHost) getLifecycleActivity();
            }
        }
        return owner;
    }

    public void setOwner(ThemePreviewHost owner) {
        this.owner = owner;
    }

    public boolean getDarkMode() {
        if (getLifecycleActivity() instanceof BaseActivity) {
            return ((BaseActivity)getLifecycleActivity()).getDarkMode();
        }
        return false;
    }

    /**
     * Defers to the host's activity when it is a BaseActivity and returns true otherwise.
     */
    public boolean isShowAD() {
        if (getOwner().getActivity() instanceof BaseActivity) {
            return ((BaseActivity)getOwner().getActivity()).isShowAD();
        }
        return true;
    }

    /**
     * 다음 slideshow interval이 되면 호출된다.
     */
    public final void advancePage() {
        // Runs on the main thread, where the timer posts each tick; any exception is printed and
        // the tick is skipped.
        try {
            if (vp_promotion == null) {
                return;
            }

            // The adapter's item count is the wrap bound: with 3 items and current item 2, the
            // next index 3 equals it and the pager returns to 0.
            int next = mPromotionPagerAdapter.getItemCount();
            // With one banner or none there is nothing to rotate, so the timer is cancelled
            // instead of firing again.
            if (next <= 1) {
                stopAutoScroll();
                return;
            }

            int currentItem = vp_promotion.getCurrentItem() + 1;
            if (currentItem == next) {
                vp_promotion.setCurrentItem(0);
            } else {
                vp_promotion.setCurrentItem(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateCounterText() {
        if (getLifecycleActivity() != null) {
            // Goes through runOnUiThread so the TextView is only touched on the UI thread,
            // whichever thread calls this.
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vp_promotion != null && mPromotionPagerAdapter != null && tv_promotion_count != null) {
                        // getCurrentPosition maps the pager item to a list index, and adding 1
                        // gives a 1-based label, e.g. index 1 of 5 banners shows "2 / 5".
                        String value = (mPromotionPagerAdapter.getCurrentPosition(vp_promotion.getCurrentItem()) + 1) + " / " + mPromotionPagerAdapter.getLiseSize();
                        tv_promotion_count.setText(value);
                    }
                }
            });
        }
    }

    public final void attachTouchListener() {
        if (vp_promotion != null) {
            // ViewPager2's first child is its internal RecyclerView, which receives the drag
            // events.
            View v = vp_promotion.getChildAt(0);
            if (v != null) {
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // pause auto scrolling while the user drags and resume it on release
                            if (autoScrolling || userTouching) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_MOVE:
                                        userTouching = true;
                                        stopAutoScroll();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        userTouching = false;
                                        startAutoScroll();
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false leaves the event unconsumed, so the pager still scrolls
                        // with the finger.
                        return false;
                    }
                });
            }
        }
    }

    public void setActionUrl(String url) {
        mActionUrl = url;
    }

    /**
     * Clears Glide's memory cache when the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (getContext() != null) {
            com.bumptech.glide.Glide.get(getContext()).clearMemory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Subclasses must supply the selected theme; the hooks below default to empty bodies, null or
     * false.
     */
    public abstract ThemeDescript getSelectedTheme();
    public ThemeHistory getSelectedThemeHistory() { return null;}
    /**
     * Banner source for updatePromotionList; each element must be a JSON string that Gson can
     * parse as a Banner, and null or empty leaves the strip hidden.
     */
    public JSONArray getPromotionList() {return null;}
    /**
     * Forwards to the host only when getOwner finds one; otherwise the change is dropped.
     */
    public void onSelectedThemeChanged(ThemeDescript selectedTheme, boolean installed) {
        ThemePreviewHost owner = getOwner();
        if (owner != null) {
            owner.onSelectedThemeChanged(selectedTheme, installed);
        }
    }
    public void onClickThemeItem() {}
    public void onCompleteThemeSetting() {}
    public void onKeyboardPreviewVisibilityChanged() {}
    public void onShow() {}
    public void onHide() {}
    public void onOkButtonClick() {}
    public void onCancelButtonClick() {}
    public boolean onBackButtonClick() { return false;}

    public void setPromotionAdapter(int darkMode) {

        // Hidden first so the strip stays hidden when the list is empty or the pager is missing.
        if (rl_promotion != null) {
            rl_promotion.setVisibility(View.GONE);
        }

        // An empty list skips all setup, so the strip stays hidden and the timer is not started.
        if (vp_promotion != null && mPromotionList.size() > 0) {
            if (getContext() != null) {
                (mPromotionPagerAdapter = new PromotionBannerAdapter(this, mPromotionList,
                        new RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                                // A failed GIF or bitmap load hides the whole strip, and a loaded
                                // one shows it again.
                                if (rl_promotion != null) {
                                    rl_promotion.setVisibility(View.GONE);
                                }

                                // Returning false keeps Glide's normal handling, so the target
                                // still receives the resource or error.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                if (rl_promotion != null) {
                                    rl_promotion.setVisibility(View.VISIBLE);
                                }

                                return false;
                            }
                        },
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (rl_promotion != null) {
                                    rl_promotion.setVisibility(View.GONE);
                                }

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                if (rl_promotion != null) {
                                    rl_promotion.setVisibility(View.VISIBLE);
                                }

                                return false;
                            }
                        })).setThemeMode(darkMode);

                // Height comes from ThemeFileUtil.getDeviceWith with a fixed factor and is stored
                // in the static ParallaxHeaderBehavior.height, so that behavior and the pager use
                // the same value.
                ParallaxHeaderBehavior.height = ThemeFileUtil.getDeviceWith(getContext(), 0.30555555F);
                ViewGroup.LayoutParams v = vp_promotion.getLayoutParams();
                v.height = ParallaxHeaderBehavior.height;
                vp_promotion.setLayoutParams(v);
            }

            vp_promotion.setAdapter(mPromotionPagerAdapter);
            // Shown as soon as the adapter is set, before any image loads; the Glide listeners can
            // hide it again.
            rl_promotion.setVisibility(View.VISIBLE);

            // Each page change, whether from a swipe or the timer, refreshes the counter label.
            vp_promotion.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    updateCounterText();
                }
            });

            if (mPromotionPagerAdapter.getItemCount() > 0) {
                // Jumps without animation to the adapter position that getRealPositon gives for
                // the first banner.
                vp_promotion.setCurrentItem(mPromotionPagerAdapter.getRealPositon(0), false);
            }

            // Counter, touch pausing and rotation all read the adapter set above, so they run
            // last.
            updateCounterText();
            attachTouchListener();
            startAutoScroll();
        }
    }

    public void startAutoScroll() {
        try {
            // Requires more than one banner and no existing timer; the scrollTimer check keeps
            // calls from onStart, touch release and setPromotionAdapter from stacking timers.
            if (vp_promotion != null && mPromotionPagerAdapter != null && mPromotionPagerAdapter.getLiseSize() > 1 && scrollTimer == null) {
                autoScrolling = true;
                scrollTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the page change is handed
                        // to the main looper, where views may be changed.
                        new Handler(Looper.getMainLooper()).post(() -> advancePage());
                    }
                };
                scrollTimer = new Timer();
                // With the 5000 ms default, the first advance comes 5 s after start and then every
                // 5 s.
                scrollTimer.schedule(scrollTask, scrollIntervalMs, scrollIntervalMs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void stopAutoScroll() {
        try {
            if (scrollTimer != null) {
                autoScrolling = false;
                // A cancelled Timer cannot be rescheduled, so the field is cleared and the next
                // startAutoScroll makes a new one.
                scrollTimer.cancel();
                scrollTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rotation runs only while the fragment is started; onStop cancels it.
        startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopAutoScroll();
    }

    public void updatePromotionList() {
        try {
            if (getContext() != null) {
                // The list object is reused; clearing it and notifying the adapter first keeps the
                // pager from showing old banners while new data is parsed.
                if (mPromotionList == null) {
                    mPromotionList  =  new ArrayList<FineAppThemePhotoInfoResult.Banner>();
                } else {
                    mPromotionList.clear();
                    if (mPromotionPagerAdapter != null) {
                        mPromotionPagerAdapter.notifyDataSetChanged();
                    }
                }

                if (rl_promotion != null) {
                    rl_promotion.setVisibility(View.GONE);
                }

                JSONArray item = getPromotionList();

                if (item != null && item.length() > 0) {
                    for (int i = 0, size = item.length(); i < size; i++) {
                        // Each element is read as a string and parsed by Gson, and a null result
                        // is skipped; any exception ends the loop, keeps the banners already added
                        // and skips setPromotionAdapter.
                        FineAppThemePhotoInfoResult.Banner bannerItem = new Gson().fromJson(item.getString(i), FineAppThemePhotoInfoResult.Banner.class);
                        if (bannerItem != null) {
                            mPromotionList.add(bannerItem);
                        }
                    }

                    setPromotionAdapter(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

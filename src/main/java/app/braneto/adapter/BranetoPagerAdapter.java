/*
 * Gives a ViewPager count pages, each a new BranetoScreenView built from the context, its
 * position, the shared AdActionHandler and the study flag. getItemPosition marks every page as
 * changed, so notifyDataSetChanged makes the pager drop and rebuild all of its pages. A touch
 * callback set through setOnUserInterAction only reaches pages created after the call.
 */
package app.braneto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.screen.loader.braneto.fragment.BranetoScreenView;

import request.AdActionHandler;
import interaction.TouchCallback;

/**
 * Pager of BranetoScreenView pages, one per position up to count.
 */
public class BranetoPagerAdapter extends PagerAdapter {
    public AdActionHandler screenOption;
    public Context context;
    /**
     * The page count is fixed by the constructor; the pager reads it through getCount.
     */
    public int count = 0;
    public boolean studyMode;

    public TouchCallback userInteractionListener;

    public BranetoPagerAdapter(Context context, int count, AdActionHandler screenOption, boolean studyMode) {
        this.context = context;
        this.count = count;
        this.screenOption = screenOption;
        this.studyMode = studyMode;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page means none are reused after a notify.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the view itself, as returned by instantiateItem.
        return (view == object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Nothing is cached: every instantiate builds a new view, and destroyItem only detaches
        // it.
        BranetoScreenView view = new BranetoScreenView(context, position, screenOption, studyMode);
        if (userInteractionListener != null)
            view.setOnUserInterAction(userInteractionListener);
        container.addView(view);
        // The tag carries the page position for code that later finds the view.
        view.setTag(position);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setOnUserInterAction(TouchCallback listener) {
        this.userInteractionListener = listener;

    }
}

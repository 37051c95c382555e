/*
 * Supplies a ViewPager with one BravolorScreenView per position, up to the page count given at
 * construction. Each page gets the same data provider, answer flag and pager, and is tagged with
 * its position. A touch listener set through setOnUserInterAction is attached only to pages built
 * after it is set.
 */
package app.bravolor.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.screen.loader.bravolor.fragment.BravolorScreenView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;

import request.AdActionHandler;
import interaction.TouchCallback;

/**
 * Builds one BravolorScreenView per page. The page count is fixed by the count field, not by
 * any data size.
 */
public class BravolorPagerAdapter extends PagerAdapter {
    public Context context;

    /**
     * Page count returned by getCount; it changes only when this field is assigned.
     */
    public int count = 0;

    /**
     * Stays null until setOnUserInterAction is called; pages already built keep whatever listener
     * they had.
     */
    public TouchCallback userInteractionListener;

    public AdActionHandler dataProvider;
    public boolean showAnswer;
    public SwipeViewPager viewPager;



    public BravolorPagerAdapter(Context context, int count, AdActionHandler dataProvider, boolean showAnswer, SwipeViewPager viewPager) {
        this.context = context;
        this.count = count;
        this.dataProvider = dataProvider;
        this.showAnswer = showAnswer;
        this.viewPager = viewPager;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {

        // every page is rebuilt when the data set changes
        return POSITION_NONE;
    }


    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override   public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Each call builds a new page; none is reused, which fits getItemPosition returning
        // POSITION_NONE.
        BravolorScreenView view = new BravolorScreenView(this.context ,position , dataProvider, showAnswer, viewPager);
        view.setTag(position);

        if(userInteractionListener != null) {
            view.setOnUserInterAction(userInteractionListener);
        }
        container.addView(view);
        return view;
    }

    /**
     * Takes effect only for pages instantiated afterwards, for example after a data-set change
     * rebuilds them.
     */
    public void setOnUserInterAction(TouchCallback listener) {
        userInteractionListener = listener;
    }
}

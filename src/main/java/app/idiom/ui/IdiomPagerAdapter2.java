/*
 * Supplies a fixed number of ViewPager pages, each a new IdiomScreenView built for its position
 * with the shared AdActionHandler and answer flag, and adds it straight to the container. The page
 * view itself is the key object, so isViewFromObject compares identity and destroyItem removes
 * that same view.
 */
package app.idiom.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.screen.loader.idiom.fragment.IdiomScreenView;

import request.AdActionHandler;
import interaction.TouchCallback;

public class IdiomPagerAdapter2 extends PagerAdapter {
    public Context context;

    /**
     * Public, and getCount reads it on each call.
     */
    public int count = 0;
    public TouchCallback listener;
    public boolean showAnswer = false;
    public AdActionHandler options;

    public IdiomPagerAdapter2(Context context, int count, AdActionHandler options, boolean showAnswer) {

        this.context = context;
        this.count = count;
        this.options = options;
        this.showAnswer = showAnswer;
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IdiomScreenView idiomScreenView = new IdiomScreenView(context, position, options, showAnswer);
        idiomScreenView.setTag(position);
        // Only pages instantiated after setOnUserInterAction receive the callback; pages that
        // already exist are not updated.
        if (listener != null)
            idiomScreenView.setOnUserInterAction(listener);
        container.addView(idiomScreenView);
        return idiomScreenView;
    }

    public void setOnUserInterAction(TouchCallback tc) {
        listener = tc;
    }

    // Pages are always recreated when the data set changes
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}

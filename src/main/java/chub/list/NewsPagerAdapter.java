/*
 * Supplies one NewsHubFragment per category page to a ViewPager2 and caches the fragments in an
 * array indexed by page position. The constructor adopts NewsHubFragment instances the fragment
 * manager already holds, in order, so the cache points at live fragments; createFragment then
 * fills and grows the cache on demand. setCategoryNews reads the cache to either scroll a loaded
 * page to the top or start loading its category layout with the shared footer view.
 */
package chub.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.util.ErrorLogger;

import chub.ui.NewsHubFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.CategoryInfo;

import app.listener.ContentsHubClickListener;

public class NewsPagerAdapter extends FragmentStateAdapter
{
    public NewsHubFragment[] fragments;
    /**
     * Category list; its size is the page count, and each entry supplies the category id for the
     * page at the same index.
     */
    final public ArrayList<CategoryInfo> items;
    final public View footerView;

    public NewsPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ArrayList<CategoryInfo> items, View footerView)
    {
        super(fragmentManager, lifecycle);
        this.items = items;
        if(fragments == null)
        {
            // The cache is sized from the initial item count; createFragment grows it when
            // positions at or past that size are requested.
            fragments = new NewsHubFragment[items.size()];
            List<Fragment> fList = fragmentManager.getFragments();
            if(!fList.isEmpty())
            {
                int index = 0;
                for(Fragment fragment : fList)
                {
                    if(fragment instanceof NewsHubFragment && index < fragments.length)
                    {
                        // The index counts only NewsHubFragment entries, so slot i is the i-th
                        // NewsHubFragment; entries beyond the category count are not adopted.
                        fragments[index] = (NewsHubFragment) fragment;
                        index++;
                    }
                }
            }
        }

        this.footerView = footerView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position)
    {
        // Example: with 3 categories, a request for position 5 grows the array to max(6, 3) = 6,
        // and slots 3 to 5 start as null.
        if(fragments.length <= position)
            fragments = Arrays.copyOf(fragments, Math.max(position + 1, getItemCount()));
        // Reuses an adopted or earlier fragment when present; otherwise creates one for this
        // position and caches it.
        if(fragments.length > position && fragments[position] == null)
            fragments[position] = NewsHubFragment.newInstance(position);
        return fragments[position];
    }

    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Does nothing while the page's fragment is not yet cached. A position outside the array
     * throws, and the exception is only logged. A page whose import is complete scrolls to the
     * top; any other page starts loading its category layout.
     */
    public void setCategoryNews(int position, ContentsHubClickListener newsClickListener)
    {
        try
        {
            if(this.fragments[position] != null)
            {
                if(this.fragments[position].isImportComplete)
                {
                    this.fragments[position].topScroll();
                }
                else
                {
                    this.fragments[position].setCategoryNewsLayout(items.get(position).getCategoryId(), footerView, newsClickListener);
                }
            }
        }
        catch (Exception e)
        {
            ErrorLogger.printStackTrace(e);
        }
    }
}

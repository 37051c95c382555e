/*
 * Supplies one IdiomDetailsFragment per pager page, with the page count taken from count rather
 * than from the list. When a list is given, each page gets its idiom, position, count, subtitle
 * and example flag; without one, pages are built from position, count and the flag alone.
 */
package app.idiom.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantatix.fineadscreensdk.model.IdiomModel;

import idiom.IdiomDetailsFragment;

import java.util.ArrayList;

public class IdiomPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<IdiomModel> idioms;
    /**
     * When a list is passed, count must not exceed idioms.size(), since getItem indexes the list
     * by page position.
     */
    public int count;
    public boolean showExample;
    public String subtitle = "";

    public IdiomPagerAdapter(FragmentManager fm, @Nullable ArrayList<IdiomModel> idioms, int count, boolean showExample) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.idioms = idioms;
        this.count = count;
        this.showExample = showExample;
    }

    public IdiomPagerAdapter(FragmentManager fm, @Nullable ArrayList<IdiomModel> idioms, int count, String subtitle, boolean... showExample) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.idioms = idioms;
        this.count = count;
        // Only the first showExample value is read, so callers must pass at least one.
        this.showExample = showExample[0];
        this.subtitle = subtitle;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        if (idioms != null) {
            return IdiomDetailsFragment.newInstance(idioms.get(position), count, position, subtitle, showExample);
        } else {
            // With no list, the subtitle is not passed on to the fragment.
            return IdiomDetailsFragment.newInstance(null, count, position, showExample);
        }
    }
}

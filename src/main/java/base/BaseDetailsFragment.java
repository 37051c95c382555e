/*
 * Keeps the pager position state that getIntentData reads and uses it to show or hide the previous
 * and next arrows; getIntentData has to run before setArrowView, or both arrows hide on the zero
 * defaults.
 */
package base;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A details page of a pager: its position in a list of a given size, whether it shows a handed-in
 * item (search mode) and the word to mark, read from its arguments.
 */
public class BaseDetailsFragment extends Fragment {
    public int mListIndex;
    public int mListSize;
    public boolean isSearch;
    public String mFindStr;

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public void getIntentData() {
        // Without arguments the fields keep their defaults; absent keys read as 0, false or null.
        if (getArguments() == null) return;
        mListSize = getArguments().getInt("listSize");
        mListIndex = getArguments().getInt("listIndex");
        isSearch = getArguments().getBoolean("isSearch");
        mFindStr = getArguments().getString("str_find_word");
    }

    /** The arrows hide at the list's ends. */
    public void setArrowView(ImageView left, ImageView right) {
        left.setVisibility(mListIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE keeps the arrow's space in the layout; index 0 of a list of 1 hides both
        // arrows.
        right.setVisibility(mListIndex < mListSize - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}

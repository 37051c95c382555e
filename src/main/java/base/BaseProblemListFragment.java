/*
 * Builds the quiz-kind menu. onCreateView inflates a LinearLayout, asks setList for the labels and
 * adds one TextView row per label. Each row's tap calls startStudy on the hosting
 * CommonMainActivity, with the row's index as the study type. Subclasses supply only setList, and
 * setBackgroundColor works on the layout that onCreateView made.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.util.RManager;

import java.util.ArrayList;

/**
 * The menu of quiz kinds: one row per label that setList gives; a tapped row starts that kind of
 * quiz in the hosting main list.
 */
public class BaseProblemListFragment extends Fragment {
    /**
     * Null until onCreateView runs, so setBackgroundColor must not be called before then.
     */
    public LinearLayout listLayout;

    /** Subclasses add their labels, in the order of their study types. */
    public void setList(ArrayList<String> list) {
    }

    public void setBackgroundColor(String colorName) {
        // The colour resource is looked up by name through RManager; requireContext throws when
        // the fragment is not attached.
        listLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), RManager.getColorID(requireContext(), colorName)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listLayout = (LinearLayout) inflater.inflate(RManager.getLayoutID(requireContext(), "fassdk_common_fragment_problem_list"), container, false);
        ArrayList<String> labels = new ArrayList<>();
        // The base setList adds nothing, so a fragment that does not override it shows an empty
        // list.
        setList(labels);
        for (int i = 0; i < labels.size(); i++) {
            // Inflated without attaching (false) so the row gets listLayout's layout params;
            // addView below then adds it exactly once.
            TextView row = (TextView) inflater.inflate(RManager.getLayoutID(requireContext(), "fassdk_common_list_item_problem"), listLayout, false);
            row.setText(labels.get(i));
            // The row's index is its study type: the third label starts study type 2.
            final int studyType = i;
            row.setOnClickListener(view -> {
                // The activity is checked at tap time; after detachment getActivity is null, the
                // instanceof test fails and the tap does nothing.
                if (getActivity() instanceof CommonMainActivity) ((CommonMainActivity) getActivity()).startStudy(studyType);
            });
            listLayout.addView(row);
        }
        return listLayout;
    }
}

/*
 * Shows the details of one idiom: its explanation with any origin appended, two header lists, and
 * left/right arrows. In search mode the idiom comes parceled in the fragment arguments; otherwise
 * it is looked up in IdiomDatabase by its list position. onCreateView reads the arguments, loads
 * the idiom, binds the views, sets up the arrows and fills the header, in that order. The arrows
 * ask a host IdiomDetailsActivity to move to the neighbouring index.
 */
package idiom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.CustomScrollView;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import base.BaseDetailsFragment;
import idiom3.IdiomDatabase;
import idiom3.IdiomHeaderHelper;

public class IdiomDetailsFragment extends BaseDetailsFragment {

	/**
	 * Null until loadIdiom runs from onCreateView; buildExplain, bindHeader and getIdiomModel all
	 * read it.
	 */
	public IdiomModel idiom;

	public CustomScrollView scrollView;
	public RecyclerView topList;
	public RecyclerView topSecondList;
	public TextView explainView;
	public ImageView arrowLeft;
	public ImageView arrowRight;

	/**
	 * The model is read back only when bSearchMode is true, so it may be null for list browsing,
	 * where loadIdiom fetches the idiom by listIndex instead.
	 */
	public static IdiomDetailsFragment newInstance(@Nullable IdiomModel model, int listSize, int listIndex, boolean bSearchMode) {
		IdiomDetailsFragment fragment = new IdiomDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable("idiom_model", model);
		args.putInt("listSize", listSize);
		args.putInt("listIndex", listIndex);
		args.putBoolean("isSearch", bSearchMode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Requires idiom to be loaded. Explain "A" with origin "B" gives "A\n\nB"; a null or empty
	 * origin gives just "A".
	 */
	public final String buildExplain() {
		return idiom.getExplain() +
				(idiom.getOrigin() != null && !idiom.getOrigin().isEmpty() ? "\n\n" + idiom.getOrigin() : "");
	}

	/**
	 * The search flag and list index are inherited fields; getIntentData runs first in
	 * onCreateView, ahead of this call. Outside search mode the list position is turned into a
	 * database id, and that id is used to fetch the row.
	 */
	public final void loadIdiom() {
		if (isSearch) {
			idiom = getArguments().getParcelable("idiom_model");
		} else {
			IdiomDatabase db = IdiomDatabase.getInstance(getLifecycleActivity());
			idiom = db.getData(db.getIdFromPosition(mListIndex));
		}
	}

	public final void bindHeader() {
		IdiomHeaderHelper.setHeader(getContext(), idiom, topList, topSecondList, null);
	}

	public IdiomModel getIdiomModel() {
		return idiom;
	}

	/**
	 * Must run after loadIdiom, because the explanation text is built from idiom here.
	 */
	public final void bindViews(View rootView) {
		scrollView = rootView.findViewById(RManager.getID(getContext(), "sv_idiom_details"));
		arrowLeft = rootView.findViewById(RManager.getID(getContext(), "iv_idiom_details_arrow_left"));
		arrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each arrow passes mListIndex minus or plus one to the host. The click does
				// nothing when the fragment is hosted by any other activity.
				if (getLifecycleActivity() instanceof IdiomDetailsActivity) {
					((IdiomDetailsActivity)getLifecycleActivity()).moveItem(mListIndex - 1);
				}
			}
		});
		arrowRight = rootView.findViewById(RManager.getID(getContext(), "iv_idiom_details_arrow_right"));
		arrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getLifecycleActivity() instanceof IdiomDetailsActivity) {
					((IdiomDetailsActivity)getLifecycleActivity()).moveItem(mListIndex + 1);
				}
			}
		});
		topList = rootView.findViewById(RManager.getID(getContext(), "rv_idiom_details_top"));
		topSecondList = rootView.findViewById(RManager.getID(getContext(), "rv_idiom_details_top_second"));

		explainView = rootView.findViewById(RManager.getID(getContext(), "tv_idiom_details_explain"));
		// When a search word is present, the explanation goes through TextHelper.findText with a
		// highlight colour; otherwise it is set as plain text.
		if (!TextUtils.isEmpty(mFindStr)) {
			// highlight the searched word in the explanation
			TextHelper.findText(explainView, buildExplain(), mFindStr, 0xFFCAF1AA, true);
		} else {
			explainView.setText(buildExplain());
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(RManager.getLayoutID(getContext(), "fassdk_idiom_fragment_details"), container, false);
		getIntentData();
		loadIdiom();
		bindViews(rootView);
		setArrowView(arrowLeft, arrowRight);
		bindHeader();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (scrollView != null) {
			scrollView.requestLayout();
		}
	}

	/**
	 * Same as the other factory, but it also stores findStr under "str_find_word". Only the first
	 * of the varargs flags is read.
	 */
	public static IdiomDetailsFragment newInstance(@Nullable IdiomModel model, int listSize, int listIndex, String findStr, boolean... bSearchMode) {
		IdiomDetailsFragment fragment = new IdiomDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable("idiom_model", model);
		args.putInt("listSize", listSize);
		args.putInt("listIndex", listIndex);
		args.putBoolean("isSearch", bSearchMode[0]);
		args.putString("str_find_word", findStr);
		fragment.setArguments(args);
		return fragment;
	}
}

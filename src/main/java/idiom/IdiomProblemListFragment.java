/*
 * Extends the base problem-list fragment for idioms. After the base setList receives the list,
 * four idiom problem labels are appended to that same list object, and the idiom main colour is
 * applied as the background.
 */
package idiom;

import com.lantatix.util.RManager;

import java.util.ArrayList;

import base.BaseProblemListFragment;

public class IdiomProblemListFragment extends BaseProblemListFragment {

	public static IdiomProblemListFragment newInstance() {
		IdiomProblemListFragment fragment = new IdiomProblemListFragment();
		return fragment;
	}

	@Override
	public void setList(ArrayList<String> list) {
		super.setList(list);
		list.add(RManager.getText(getContext(),"fassdk_idiom_problem_explain"));
		list.add(RManager.getText(getContext(),"fassdk_idiom_problem_hanja"));
		list.add(RManager.getText(getContext(),"fassdk_idiom_problem_korean"));
		list.add(RManager.getText(getContext(),"fassdk_idiom_problem_all"));
		setBackgroundColor("fassdk_idiom_main_color");
	}
}

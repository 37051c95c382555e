/*
 * Runs a multiple-choice idiom quiz inside IdiomStudyActivity, which holds the progress and
 * correct-answer counters. onCreateView loads the problems, prepares the shuffled choices for the
 * current one and binds the list adapter. A click on a choice goes to the static
 * AnswerClickListener. It records the result in IdiomDatabase and the activity, then messages
 * answerHandler. answerHandler shows correct or wrong feedback and, one second later, runs
 * nextRunnable. nextRunnable advances the progress, prepares the next choices and shows the next
 * problem, or opens the result screen when none remain. Much of the quiz state is held in static
 * fields, which is how the static listener reaches the list, adapter, choices and handler.
 */
package idiom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomStudyActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomStudyResultActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.idiom.ui.StudyBaseAdapter;
import app.idiom.ui.StudyExampleAdapter;
import app.ui2.BottomSpacingDecoration;
import idiom3.IdiomDatabase;
import idiom3.IdiomSettings;

public class IdiomStudyFragment extends Fragment {
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Milliseconds between showing the answer feedback and moving to the next problem.
     */
    public static final int DELAY_MILLIS_NEXT_PROGRESS = 1000;
    public static StudyBaseAdapter adapter;
    public static RecyclerView studyList;
    /**
     * Problems in quiz order; the activity's zero-based progress count indexes the current one.
     */
    public static ArrayList<IdiomModel> mStudyList;
    /**
     * Choices for the current problem. List positions match adapter positions, which the click
     * listener and answerHandler use as indexes.
     */
    public static ArrayList<IdiomModel> choiceList;
    /**
     * Gets one entry appended per answered problem: the choice the user picked.
     */
    public static ArrayList<IdiomModel> mSelectedList;
    public static Handler answerHandler;
    /**
     * Gets the mode chosen for each prepared problem appended, in order.
     */
    public static ArrayList<Integer> mStudyTypeList;
    /**
     * Default break point for wrapText when an idiom has no stored line break.
     */
    public static final int LINE_BREAK_NUM = 6;
    public RelativeLayout parentLayout;
    public TextView explainView;
    public TextView optionView;
    public TextView answerView;
    public ImageView correctIcon;
    public BottomSpacingDecoration itemDecoration;
    public Handler handler;
    public Runnable nextRunnable;
    /**
     * Kept statically so the static AnswerClickListener can reach the activity and resources.
     */
    public static Context mContext;
    public ArrayList<IdiomModel> randomList;
    /**
     * Values 0 to 2 pick a fixed mode, and 3 mixes them. In mode 0 the explanation is shown; in
     * mode 1 the idiom text; in mode 2 its sound.
     */
    public int studyType = 0;
    public int mode = 0;

    public static IdiomStudyFragment newInstance(int studyType) {
        IdiomStudyFragment instance = new IdiomStudyFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("STUDY_TYPE", studyType);
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * With 10 problems, a progress of 9 still has a problem and a progress of 10 does not.
     */
    public final boolean hasNextProblem() {
        return ((IdiomStudyActivity)getContext()).getProgressCnt() < getProblemCount();
    }

    /**
     * A mode is chosen and recorded even when no problem remains. The answer is copied into the
     * choices first, and two distractors are added only when at least two random rows came back.
     * The list is then shuffled, so the answer's position varies.
     */
    public final void prepareChoices() {
        chooseStudyMode();
        if (hasNextProblem()) {
            choiceList.clear();
            IdiomModel answer = mStudyList.get(((IdiomStudyActivity)getContext()).getProgressCnt());
            loadChoices(answer.getId(), answer.getSound().length());

            choiceList.add(new IdiomModel(mStudyList.get(((IdiomStudyActivity)getContext()).getProgressCnt())));
            if (randomList != null && randomList.size() > 1) {
                choiceList.add(new IdiomModel(randomList.get(0)));
                choiceList.add(new IdiomModel(randomList.get(1)));
            }

            long seed = System.nanoTime();
            Collections.shuffle(choiceList, new Random(seed));
        }
    }

    /**
     * When problems remain, the progress shows as one-based, for example progress 0 of 10 gives
     * "1/10". Feedback from the previous answer is hidden and the adapter is rebuilt. Otherwise
     * the result screen gets the correct count, the problem count and the study type, and this
     * activity finishes.
     */
    public final void showProblem() {
        getLifecycleActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasNextProblem()) {
                    String progress = (((IdiomStudyActivity)getContext()).getProgressCnt() + 1) + "/" + String.valueOf(getProblemCount());
                    ((IdiomStudyActivity)getContext()).setProgress(progress);
                    explainView.scrollTo(0, 0);
                    answerView.setVisibility(View.INVISIBLE);
                    correctIcon.setVisibility(View.INVISIBLE);
                    setupAdapter();
                    updateOptionLabel();
                    adapter.refresh();
                }
                else {
                    IdiomStudyResultActivity.startActivity(getContext(), ((IdiomStudyActivity)getContext()).getCorrectCnt(), getProblemCount(), studyType);
                    getLifecycleActivity().finish();
                }
            }
        });
    }

    /**
     * In "redo" display mode the incorrect list is loaded from the database into mStudyList.
     * Otherwise copies are made of IdiomMainActivity.mStudyList. If that source is null, the catch
     * leaves mStudyList as an empty list.
     */
    public final void loadStudyList() {
        if(getContext()!=null&&((IdiomStudyActivity)getContext()).getDispalyMode().equals("redo")) {
            IdiomDatabase.getInstance(getContext()).getInCorrectList(mStudyList);
            FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_RETRY_STUDY");
        } else {
            try {
                mStudyList = new ArrayList<>();
                mStudyList.clear();
                for (int i = 0; i < IdiomMainActivity.mStudyList.size(); i++) {
                    mStudyList.add(new IdiomModel(IdiomMainActivity.mStudyList.get(i)));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        choiceList = new ArrayList<>();
        if (mStudyList != null) {
            prepareChoices();
        }
    }

    /**
     * Removing the decoration before adding it keeps repeated calls from stacking the spacing. The
     * background is reset to the main colour, which undoes the previous answer's feedback colour.
     * With no problem left, only an adapter over the current choices is set.
     */
    public final void setupAdapter() {
        studyList.removeItemDecoration(itemDecoration);
        studyList.addItemDecoration(itemDecoration);

        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_idiom_main_color")));
        studyList.setLayoutManager(new LinearLayoutManager(getContext()));

        if (!hasNextProblem()) {
            adapter = new StudyExampleAdapter(getContext(), choiceList, mode);
            studyList.setAdapter(adapter);
            return;
        }
        IdiomModel idiom = mStudyList.get(((IdiomStudyActivity)getContext()).getProgressCnt());
        ((IdiomStudyActivity)getContext()).setToolbarBackground("fassdk_idiom_main_color");

        if(mode == 0) {
            explainView.setText(idiom.getExplain());
            explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            adapter = new StudyExampleAdapter(getContext(), choiceList, 0);
        }

        if(mode == 1) {
            // Modes 1 and 2 use a larger text size and split the text with the idiom's stored line
            // break.
            explainView.setText(wrapText(idiom.getIdiom(), idiom.getLineBreak()));
            explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48.0f);
            adapter = new StudyExampleAdapter(getContext(), choiceList, 1);
        }

        if(mode == 2) {
            explainView.setText(wrapText(idiom.getSound(),idiom.getLineBreak()));
            explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48.0f);
            adapter = new StudyExampleAdapter(getContext(), choiceList, 2);
        }

        studyList.setAdapter(adapter);
    }

    /**
     * Reassigning the list's own layout params and requesting layout makes it measure again after
     * the option toggle changes how the items show.
     */
    public final void relayoutList() {
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams)studyList.getLayoutParams();
        studyList.setLayoutParams(listLayoutParams);
        studyList.requestLayout();
    }

    /**
     * nextRunnable advances progress before prepareChoices and showProblem, since both read the
     * current problem from the progress count.
     */
    public final void initHandlers() {
        handler = new Handler();
        nextRunnable = new Runnable() {
            @Override
            public void run() {
                ((IdiomStudyActivity)getContext()).setProgressCnt(((IdiomStudyActivity)getContext()).getProgressCnt() + 1);
                prepareChoices();
                showProblem();
            }
        };

        answerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The position comes from the Bundle that AnswerClickListener fills, and it
                // indexes choiceList.
                int item_position = (int)msg.getData().get("item_position");
                IdiomModel idiomModel = mStudyList.get(((IdiomStudyActivity)getContext()).getProgressCnt());
                // Correct and wrong answers are told apart by id. Only a correct answer shows the
                // check icon.
                if (choiceList.get(item_position).getId() == idiomModel.getId()) {
                    parentLayout.setBackgroundColor(
                            ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_common_correct_bg")));
                    ((IdiomStudyActivity)getContext()).setToolbarBackground("fassdk_common_correct_bg");

                    answerView.setText(RManager.getText(getContext(), "fassdk_common_correct_answer"));
                    answerView.setTextColor(ContextCompat.getColor(getContext(),
                            RManager.getColorID(getContext(),"fassdk_idiom_correct_answer")));
                    correctIcon.setVisibility(View.VISIBLE);
                } else {
                    parentLayout.setBackgroundColor(
                            ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_common_wrong_bg")));
                    ((IdiomStudyActivity)getContext()).setToolbarBackground("fassdk_common_wrong_bg");

                    answerView.setText(RManager.getText(getContext(), "fassdk_common_wrong_answer"));
                    answerView.setTextColor(ContextCompat.getColor(getContext(),
                            RManager.getColorID(getContext(),"fassdk_idiom_wrong_answer")));
                }
                answerView.setVisibility(View.VISIBLE);
                // Returning false lets the Handler fall back to its own handleMessage, which this
                // Handler does not override.
                handler.postDelayed(nextRunnable, DELAY_MILLIS_NEXT_PROGRESS);
                return false;
            }
        });
    }

    /**
     * The show/hide toggle for the Korean reading appears only in mode 0. Its label offers the
     * opposite of the current setting.
     */
    public final void updateOptionLabel() {
        if(mode == 0) {
            optionView.setVisibility(View.VISIBLE);
            if (IdiomSettings.getInstance(getContext()).isShowExampleSound()) {
                optionView.setText(RManager.getText(getContext(), "fassdk_idiom_hide_korean"));
            } else {
                optionView.setText(RManager.getText(getContext(), "fassdk_idiom_show_korean"));
            }
        }
        else {
            optionView.setVisibility(View.INVISIBLE);
        }
    }

    public final void initItemDecoration() {
        itemDecoration = new BottomSpacingDecoration((int)getContext().getResources().getDimension(
                RManager.getDimenID(getContext(), "fassdk_common_list_example_margin")));
    }

    /**
     * For type 3 the mode is drawn from 0, 1 or 2; any other type is used directly as the mode.
     */
    public final void chooseStudyMode() {
        // study type 3 mixes the three problem modes at random
        if(studyType == 3){
            mode = new Random().nextInt(3);
        } else {
            mode = studyType;
        }
        mStudyTypeList.add(mode);
    }

    /**
     * The progress label is set here from getProblemCount, so mStudyList must already be loaded.
     * ScrollingMovementMethod lets long explanations scroll inside the text view.
     */
    public final void bindViews(View rootView) {
        String progress = (((IdiomStudyActivity)getContext()).getProgressCnt() + 1) + "/" + String.valueOf(getProblemCount());
        ((IdiomStudyActivity)getContext()).setProgress(progress);

        parentLayout = rootView.findViewById(RManager.getID(getContext(), "rl_common_study_parent"));
        explainView = rootView.findViewById(RManager.getID(getContext(), "tv_common_study_explain"));
        explainView.setMovementMethod(new ScrollingMovementMethod());
        correctIcon = rootView.findViewById(RManager.getID(getContext(), "iv_common_study_correct"));

        optionView = rootView.findViewById(RManager.getID(getContext(), "tv_idiom_option"));
        // Flips the stored sound setting, then refreshes the label, the list items and the list
        // layout to match.
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IdiomSettings.getInstance(getContext()).isShowExampleSound()) {
                    IdiomSettings.getInstance(getContext()).setIsShowExampleSound(false);
                } else {
                    IdiomSettings.getInstance(getContext()).setIsShowExampleSound(true);
                }
                updateOptionLabel();
                adapter.refresh();
                relayoutList();
            }
        });

        answerView = rootView.findViewById(RManager.getID(getContext(), "tv_common_study_answer"));
        answerView.setVisibility(View.INVISIBLE);

        studyList = rootView.findViewById(RManager.getID(getContext(), "rv_common_study"));
        studyList.setHasFixedSize(true);
    }

    public final boolean isStudyActivity() {
        return (getContext() instanceof IdiomStudyActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Setup runs only when hosted by IdiomStudyActivity. resetSelection must come first, because
     * loadStudyList reaches chooseStudyMode, which appends to mStudyTypeList. readStudyType must
     * precede that mode choice. initItemDecoration must precede setupAdapter, which adds the
     * decoration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(RManager.getLayoutID(getContext(), "fassdk_common_fragment_study"), container, false);
        if (isStudyActivity()) {
            GraphicsUtil.setTypepace(rootView);
            mContext = getContext();
            resetSelection();
            readStudyType();
            loadStudyList();
            bindViews(rootView);
            initItemDecoration();
            setupAdapter();
            updateOptionLabel();
            initHandlers();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes a pending nextRunnable so it cannot advance the quiz after the fragment is gone.
        // It then tells CommonMainActivity to refresh with message 0.
        handler.removeCallbacks(nextRunnable);
        super.onDestroy();
        if (CommonMainActivity.mStudyRefreshHandler != null) {
            CommonMainActivity.mStudyRefreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Without arguments, studyType keeps its default of 0.
     */
    public final void readStudyType() {
        if (getArguments() != null) {
            studyType = getArguments().getInt("STUDY_TYPE", 0);
        }
    }

    /**
     * Mode 0 asks for random rows other than the answer id. The other modes also pass the answer's
     * sound length.
     */
    public final void loadChoices(int answer, int soundlength){
        randomList = new ArrayList<>();
        randomList.clear();
        if(mode == 0) {
            randomList = IdiomDatabase.getInstance(getContext()).getRandomDatas(answer);
        } else {
            randomList = IdiomDatabase.getInstance(getContext()).getRandomDatas(answer, soundlength);
        }
    }

    /**
     * This is the smaller of the list size and the activity's maximum: 25 problems with a maximum
     * of 10 gives 10, 7 gives 7, and no list gives 0.
     */
    public final int getProblemCount() {
        if (mStudyList != null) {
            return (mStudyList.size() < ((IdiomStudyActivity)getContext()).getMAX_PROBLEM_NUM())
                    ? mStudyList.size() : ((IdiomStudyActivity)getContext()).getMAX_PROBLEM_NUM();
        }
        return 0;
    }

    /**
     * Static, so it reads the shared static adapter, list, choices and handler, plus mContext.
     */
    public static class AnswerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // After the first click the adapter is marked unclickable, so later clicks are
            // ignored.
            if (!adapter.isClickable()) {
                return;
            }
            adapter.setClickable(false);
            int item_position = studyList.getChildAdapterPosition(v);
            StudyBaseAdapter.StudyViewHolder viewHolder = (StudyBaseAdapter.StudyViewHolder) studyList.getChildViewHolder(v);

            Bundle b = new Bundle();
            b.putInt("item_position", item_position);
            Message msg = new Message();
            msg.setData(b);

            mSelectedList.add(choiceList.get(item_position));
            // highlight the correct choice and dim the others
            int size = studyList.getChildCount();
            // Colours the correct choice's text and dims every other visible child to 30% alpha.
            for (int index = 0; index < size; index++) {
                View childView = studyList.getChildAt(index);
                StudyBaseAdapter.StudyViewHolder childViewHolder = (StudyBaseAdapter.StudyViewHolder) studyList.getChildViewHolder(childView);
                if (choiceList.get(index).getId() == mStudyList.get(((IdiomStudyActivity)mContext).getProgressCnt()).getId()) {
                    childViewHolder.tv_common_study_example.setTextColor(
                            ContextCompat.getColor(mContext,
                                    RManager.getColorID(mContext,"fassdk_common_correct_example")));
                } else {
                    childViewHolder.cv_common_study_example.setAlpha(0.3f);
                }
            }

            // A wrong pick gets the wrong-answer colour, and the problem is stored as not learned.
            // A right pick increments the correct count and is stored as learned.
            if (choiceList.get(item_position).getId() != mStudyList.get(((IdiomStudyActivity)mContext).getProgressCnt()).getId()) {
                viewHolder.tv_common_study_example.setTextColor(
                        ContextCompat.getColor(mContext,
                                RManager.getColorID(mContext,"fassdk_common_wrong_example")));

                IdiomDatabase.getInstance(mContext).setStudy(mStudyList.get(((IdiomStudyActivity)mContext).getProgressCnt()).getId(), false);
            } else {
                ((IdiomStudyActivity)mContext).setCorrectCnt(((IdiomStudyActivity)mContext).getCorrectCnt() + 1);
                IdiomDatabase.getInstance(mContext).setStudy(mStudyList.get(((IdiomStudyActivity)mContext).getProgressCnt()).getId(), true);
            }
            // answerHandler then shows the feedback and schedules the next problem.
            answerHandler.sendMessage(msg);
        }
    }

    /**
     * A positive length breaks at that index, for example "ABCDEFGH" with 4 gives "ABCD\nEFGH".
     * Otherwise text longer than six characters breaks after six, giving "ABCDEF\nGH". Text of six
     * or fewer characters is returned unchanged.
     */
    public final String wrapText(String str, int length) {
        String result = "";
        int strLength = str.length();

        if (length > 0) {
            result = str.substring(0, length) + "\n" + str.substring(length, strLength);
        } else {
            if (strLength > LINE_BREAK_NUM) {
                result = str.substring(0, LINE_BREAK_NUM) + "\n" + str.substring(LINE_BREAK_NUM, strLength);
            } else {
                result = str;
            }
        }

        return result;
    }

    /**
     * Starts fresh lists of picked choices and chosen modes for a new quiz.
     */
    public final void resetSelection() {
        mSelectedList = new ArrayList<>();
        mSelectedList.clear();

        mStudyTypeList = new ArrayList<>();
        mStudyTypeList.clear();
    }
}

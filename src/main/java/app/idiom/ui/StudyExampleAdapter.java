/*
 * Fills round study rows with either an idiom or its sound, chosen by mode. Every row shares one
 * IdiomStudyFragment.AnswerClickListener attached when the holder is created. On bind, mode 0 can
 * add a sound line under the idiom when the saved setting allows it, and the row's vertical
 * margins shrink to make room for it.
 */
package app.idiom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import idiom.IdiomStudyFragment;
import idiom3.IdiomSettings;

import java.util.ArrayList;

public class StudyExampleAdapter extends StudyBaseAdapter {

    /**
     * Created once per adapter and shared by all rows.
     */
    public final View.OnClickListener clickListener = new IdiomStudyFragment.AnswerClickListener();

    public int mode = 0;


    public StudyExampleAdapter(Context context, ArrayList<IdiomModel> mList, int mode) {
        this.mContext = context;
        this.mList = mList;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        int size = mList.size();
        return size;
    }

    @NonNull
    @Override
    public StudyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(RManager.getLayoutID(this.mContext, "fassdk_common_list_item_study_round"), parent, false);
        StudyViewHolder studyViewHolder = new StudyViewHolder(itemView);
        // Set at creation rather than at bind, so each recycled holder keeps the same listener.
        itemView.setOnClickListener(clickListener);
        return studyViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Modes 0 and 2 show the idiom, mode 1 shows its sound
        String exampleText = "";
        // Any mode other than 0, 1 or 2 leaves the example text empty.
        if (mode == 0 || mode == 2) {
            exampleText = this.mList.get(position).getIdiom();
        } else if (mode == 1) {
            exampleText = this.mList.get(position).getSound();
        }
        // Density is truncated to an int: at 2.75 it becomes 2, so a 10dp margin becomes 20px
        // instead of 27.5px.
        final int density = (int) mContext.getResources().getDisplayMetrics().density;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((StudyViewHolder) holder).rl_common_study_example.getLayoutParams();
        // With density 3, showing the sound line gives 30px top and bottom margins and hiding it
        // gives 39px; both branches reset visibility and margins because holders are recycled.
        if (mode == 0 && IdiomSettings.getInstance(mContext).isShowExampleSound()) {
            ((StudyViewHolder) holder).tv_idiom_study_sound.setVisibility(View.VISIBLE);
            ((StudyViewHolder) holder).tv_idiom_study_sound.setText(this.mList.get(position).getSound());
            layoutParams.setMargins(0, density * 10, 0, density * 10);
        } else {
            ((StudyViewHolder) holder).tv_idiom_study_sound.setVisibility(View.GONE);
            layoutParams.setMargins(0, density * 13, 0, density * 13);
        }

        ((StudyViewHolder) holder).rl_common_study_example.setLayoutParams(layoutParams);
        ((StudyViewHolder) holder).rl_common_study_example.requestLayout();
        ((StudyViewHolder) holder).tv_common_study_example.setText(exampleText);
    }
}

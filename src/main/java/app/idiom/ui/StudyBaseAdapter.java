/*
 * Holds an IdiomModel list, a context and a clickable flag for a RecyclerView, with a view holder
 * that finds the study example views by resource name. The list is set through setList or the
 * public field, and nothing here redraws when the list or the flag changes.
 */
package app.idiom.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;

public class StudyBaseAdapter extends RecyclerView.Adapter {
    public ArrayList<IdiomModel> mList;
    /**
     * Defaults to true; this class only stores and returns it.
     */
    public boolean isClickable = true;
    public Context mContext;
    public class StudyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_idiom_study_sound;
        public RelativeLayout rl_common_study_example_parent, rl_common_study_example;
        public CardView cv_common_study_example;
        public TextView tv_common_study_example;
        /**
         * Looks up ids through mContext, so mContext must be assigned before any holder is built.
         */
        public StudyViewHolder(@NonNull View itemView) {
            super(itemView);
            GraphicsUtil.setTypepace(itemView);
            rl_common_study_example_parent = itemView.findViewById(RManager.getID(mContext, "rl_common_study_example_parent"));
            cv_common_study_example = itemView.findViewById(RManager.getID(mContext, "cv_common_study_example"));
            rl_common_study_example = itemView.findViewById(RManager.getID(mContext, "rl_common_study_example"));
            tv_common_study_example = itemView.findViewById(RManager.getID(mContext, "tv_common_study_example"));
            tv_idiom_study_sound = itemView.findViewById(RManager.getID(mContext, "tv_idiom_study_sound"));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // mList must be non-null before the RecyclerView asks for its size.
        return mList.size();
    }

    public void setList(ArrayList<IdiomModel> list) {
        this.mList = list;
    }

    public ArrayList<IdiomModel> getList() {
        return mList;
    }

    public void refresh() {
        // Reports the last index as inserted, then a full data change.
        notifyItemInserted(mList.size() - 1);
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public boolean isClickable() {
        return isClickable;
    }
}

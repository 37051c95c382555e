/*
 * Base for the example adapters: holds the list and context that subclasses fill in their
 * constructors, with shared list accessors and the holder for example rows. Its own
 * onCreateViewHolder returns null and its onBindViewHolder does nothing, so it only works through
 * a subclass that overrides both. It also stores a clickable flag with a getter and setter.
 */
package app.braneto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;

public class StudyExampleAdapter extends RecyclerView.Adapter {

    /**
     * Set by subclass constructors or setList; getItemCount and refresh need it to be non-null.
     */
    public ArrayList<BranetoModel> mList;
    public Context mContext;
    /**
     * Defaults to true and is only changed through setClickable.
     */
    public boolean isClickable = true;

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView needs a real holder here, so every subclass must override this.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public ArrayList<BranetoModel> getList() {
        return this.mList;
    }

    /**
     * Notifies an insert at the last index, then a full change, so every row is rebound; this
     * needs a non-null mList.
     */
    public void refresh() {
        notifyItemInserted(this.mList.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; call refresh afterwards.
     */
    public void setList(ArrayList<BranetoModel> list) {
        this.mList = list;
    }

    public boolean isClickable() {
        return this.isClickable;
    }

    public void setClickable(boolean clickable) {
        this.isClickable = clickable;
    }

    /**
     * An inner class whose id lookups read mContext, so the subclass must set mContext before any
     * holder is created.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_common_study_example_parent;
        public CardView cv_common_study_example;
        public RelativeLayout rl_common_study_example;
        public TextView tv_common_study_example;


        public ExampleViewHolder(View view) {
            super(view);

            // The typeface is applied to the whole row before its views are looked up.
            GraphicsUtil.setTypepace(view);

            rl_common_study_example_parent = view.findViewById(RManager.getID(mContext, "rl_common_study_example_parent"));
            cv_common_study_example = view.findViewById(RManager.getID(mContext, "cv_common_study_example"));
            rl_common_study_example = view.findViewById(RManager.getID(mContext, "rl_common_study_example"));
            tv_common_study_example = view.findViewById(RManager.getID(mContext, "tv_common_study_example"));
        }


    }
}

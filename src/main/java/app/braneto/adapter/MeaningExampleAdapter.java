/*
 * Lists each model as "means sound" in the round study layout, built on StudyExampleAdapter, whose
 * list and context fields the constructor fills. Every row shares one click listener from
 * ClickHelper.
 */
package app.braneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import click.ClickHelper;

public class MeaningExampleAdapter extends StudyExampleAdapter {

    public MeaningExampleAdapter(Context context, ArrayList<BranetoModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout is looked up by name against the stored context, so the constructor must have
        // set it.
        View v = LayoutInflater.from(parent.getContext()).inflate(RManager.getLayoutID(this.mContext, "fassdk_common_list_item_study_round"), parent, false);

        ExampleViewHolder viewHolder = new ExampleViewHolder(v);
        // Each row gets the same listener instance, created by the field initializer before the
        // constructor body ran.
        v.setOnClickListener(this.clickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Means and sound are joined by one space; the hanja is not shown.
        BranetoModel entity = this.mList.get(position);
        ((ExampleViewHolder) holder).tv_common_study_example.setText(entity.getMeans() + " " + entity.getSound());
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Shared by every row this adapter creates.
     */
    public final View.OnClickListener clickListener = new ClickHelper.ItemClickListener();

}

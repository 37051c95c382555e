/*
 * Base adapter for ViewPager2 pages. When each item view is attached, its layout params are forced
 * to fill the parent, because ViewPager2 requires full-size pages. Failures, such as missing
 * layout params, are printed.
 */
package com.lantatix.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewPager2Adapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    @Override
    public void onViewAttachedToWindow(@NonNull T holder) {
        try {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

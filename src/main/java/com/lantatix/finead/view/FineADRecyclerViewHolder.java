/*
 * Holds one item view for a RecyclerView, adding nothing beyond what RecyclerView.ViewHolder
 * already tracks.
 */
package com.lantatix.finead.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FineADRecyclerViewHolder extends RecyclerView.ViewHolder {

    public FineADRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

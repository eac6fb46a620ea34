package com.zaldalia.javatools.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of {@link CommonRecyclerViewAdapter}: finds the row's views by id.
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's view with that id, or null; the caller's target type fixes T. */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public View getItemView() {
        return itemView;
    }
}

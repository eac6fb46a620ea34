package com.renroria.library.base.view.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of {@link BaseAdapter}: finds the item's views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The item's view with that id, or null; the caller's target type fixes T. */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}

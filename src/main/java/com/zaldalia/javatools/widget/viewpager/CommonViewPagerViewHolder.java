/*
 * Holds one pager page; getView finds a child of the page root by id, typed as the caller assigns
 * it.
 */
package com.zaldalia.javatools.widget.viewpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewPagerViewHolder extends RecyclerView.ViewHolder {

    public CommonViewPagerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}

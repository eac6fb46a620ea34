package com.zaldalia.javatools.widget.recyclerview;

/**
 * Called for each row bind with its holder and position.
 */
public interface CommonRecyclerViewAdapterBackCall {

    void onBindViewHolder(CommonRecyclerViewHolder holder, int position);
}

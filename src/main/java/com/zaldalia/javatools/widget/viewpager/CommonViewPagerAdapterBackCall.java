/*
 * Hook letting a caller bind each pager page's holder at its position.
 */
package com.zaldalia.javatools.widget.viewpager;

public interface CommonViewPagerAdapterBackCall {

    void onBindViewHolder(CommonViewPagerViewHolder holder, int position);
}

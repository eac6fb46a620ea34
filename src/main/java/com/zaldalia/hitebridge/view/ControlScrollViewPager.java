/*
 * A ViewPager whose swiping can be turned off: with scrollable false it neither intercepts nor
 * consumes touches, so they pass to its children or its parent instead.
 */
package com.zaldalia.hitebridge.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以设置是否可以滚动的viewpager
 */
public class ControlScrollViewPager extends ViewPager
{

    private boolean scrollable = true;

    public ControlScrollViewPager(Context context)
    {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        try
        {
            // An IllegalArgumentException from the pager's own intercept check is treated as not
            // intercepting.
            return scrollable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e)
        {
            return false;
        }
    }
}

/*
 * Generic ViewPager adapter with one page per list item. Each instantiateItem call inflates a
 * fresh view through the subclass's createView, fills it with bindView and adds it to the
 * container, and destroyItem removes it again. The view itself is the page key, which is why
 * isViewFromObject compares by identity.
 */
package com.renroria.hitebridge.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {
    private List<T> items;
    private LayoutInflater inflater;
    protected BaseViewPagerAdapter(Context context, List<T> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(inflater);
        bindView(view,items.get(position));
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    public abstract View createView(LayoutInflater inflater);
    public abstract void bindView(View view,T item);
}

/*
 * Feeds a ViewPager2 from a caller-supplied list of fragment instances, returning the stored
 * fragment at each position and using the list size as the page count.
 */
package com.zaldalia.javatools.widget.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class CommonFragmentAdapter extends FragmentStateAdapter {

    private ArrayList<Fragment> mFragmentArrayList;

    public CommonFragmentAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> fragmentArrayList) {
        super(fragmentActivity);
        mFragmentArrayList = fragmentArrayList;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself; a position outside the list throws
        // IndexOutOfBoundsException.
        return mFragmentArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentArrayList.size();
    }
}

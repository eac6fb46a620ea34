/*
 * Builds a tabbed screen in which each entry of a string-array resource becomes one tab title and
 * one fragment page, created by its index. onCreate reads the array, then initViews wires the back
 * button, the tab bar and the pager, and initPager builds the fragment list and attaches the
 * adapter. The adapter serves those fragments and swaps in whatever instance the fragment manager
 * actually returns. Selecting a page asks that page's fragment to refresh. After the tab bar's
 * first layout pass, each tab is given 20 dip side margins through the tab bar's internal tab row.
 */
package com.renroria.hitebridge.ui;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.fragment.UDiskSpirteFragment;
import com.renroria.library.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * U盘文件浏览界面
 */
public class UDiskSpiriteActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds one fragment per file type, with list index equal to page position. instantiateItem
     * overwrites entries with the instances the fragment manager attaches, so onPageSelected
     * refreshes the fragment actually on screen.
     */
    private List<UDiskSpirteFragment> fragments;

    private FilePagerAdapter pagerAdapter;

    /**
     * Holds the tab titles. Its length also sets how many pages and fragments exist.
     */
    private String[] fileTypes;

    /**
     * Makes the padding change run only once. The global layout listener stays registered and
     * fires on every later layout pass.
     */
    private boolean firstLayout = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_file_list_manager);

        // This has to be read before initPager, because the fragment count is taken from this
        // array's length.
        fileTypes = getResources().getStringArray(R.array.udisk_file_type);

        initViews();

        initPager();
    }

    private void initViews() {
        backButton = findViewById(R.id.file_back);
        backButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tablayout);
        // This listener first fires after onCreate has returned. By then initPager has called
        // setupWithViewPager, so the tab row already holds one child per tab to restyle.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(firstLayout) {
                    firstLayout = false;
                    adjustTabPadding(tabLayout, 20,20);
                }
            }
        });

        viewPager = findViewById(R.id.upan_spirit_viewpager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }
    /**
     * Reaches TabLayout's private tab row by reflection: the field is looked up as
     * "slidingTabIndicator" on SDK 28+ and "mTabStrip" below, falling back to
     * the other name when the first name is not found. If neither exists, tabs keep their
     * default look.
     */
    public void adjustTabPadding(TabLayout tabLayout, int leftDip, int rightDip){
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            if (Build.VERSION.SDK_INT >= 28){
                tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            }else{
                tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // 回退到另一个字段名
            try {
                // The lookup order is swapped here: SDK 28+ now tries "mTabStrip" and older
                // versions try "slidingTabIndicator".
                tabStrip = tabLayoutClass.getDeclaredField(Build.VERSION.SDK_INT >= 28 ? "mTabStrip" : "slidingTabIndicator");
            } catch (Exception e1) {
                return;
            }
        }


        if (tabStrip == null){
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels using the system display density, and the int cast truncates. For
        // example, 20 dip at density 2.0 gives 40 px, and at density 1.5 gives 30 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,leftDip,Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,rightDip,Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++){
            View child = llTab.getChildAt(i);
            // Removes the tab's own padding and replaces it with left and right margins. The new
            // params are WRAP_CONTENT wide with no weight, so each tab is sized to its content and
            // centred vertically in the full-height row.
            child.setPadding(0,0,0,0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = left;
            layoutParams.rightMargin = right;
            layoutParams.gravity = Gravity.CENTER;
            child.setLayoutParams(layoutParams);
            child.invalidate();
        }
    }

    private void initPager() {
        fragments = new ArrayList<>();
        // Passes the array index to each fragment, so fragment i matches tab title fileTypes[i].
        for(int i = 0, count = fileTypes.length; i < count; i ++) {
            UDiskSpirteFragment fragment = UDiskSpirteFragment.newInstance(i);
            fragments.add(fragment);
        }

        // Keeps up to six pages on each side of the current one alive, so an array of at most
        // seven entries never has its fragments' views torn down while paging.
        viewPager.setOffscreenPageLimit(6);
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, titled by getPageTitle, and keeps tab selection and
        // page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class FilePagerAdapter extends FragmentPagerAdapter {

        public FilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
         * this position yet.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * After the activity is recreated, the manager hands back its restored fragment without
         * calling getItem. Writing that instance into the list keeps refresh calls aimed at the
         * attached fragment instead of a detached new one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            UDiskSpirteFragment fragment = (UDiskSpirteFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fileTypes[position];
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * arg0 is the newly selected page index, so the matching fragment reloads its content
         * whenever the user switches tabs.
         */
        @Override
        public void onPageSelected(int arg0) {
            fragments.get(arg0).refresh();
        }

    }
}

/*
 * Tabbed screen for picking files to upload: one FileListFragment per entry of the file-type
 * string array sits in a ViewPager linked to a TabLayout. The upload button shows the selection of
 * whichever page is current. Fragments report changes through onCountChanged, page switches go
 * through PageChangeListener, and both rebuild the button text and colour from the current
 * fragment's getFileCount. Pressing upload sends the current page's file paths to another activity
 * through an intent route chosen by two static flags in FileListFragment. initViews must run
 * before initViewPager, because initViewPager reads fileTypes and the views that initViews sets.
 */
package com.renroria.filemanager.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renroria.filemanager.R;
import com.renroria.filemanager.fragment.FileListFragment;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FileListManagerActivity extends BaseActivity implements View.OnClickListener, FileListFragment.OnFileCountListener {
    private ImageButton backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button uploadButton;
    private FileListPagerAdapter pagerAdapter;
    /**
     * Indexed by tab position: the pager adapter, the click handler and the count handlers all
     * read this list, so page i is always fragments.get(i).
     */
    private List<FileListFragment> fragments;
    private String[] fileTypes;
    /**
     * Mode value from the launching intent's "type" extra, 0 when absent, passed unchanged to
     * every fragment.
     */
    private int type;
    /**
     * 是否是第一次加载
     */
    private boolean firstLayout = true;
    private FileListFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_file_list_manager);

        type = getIntent().getIntExtra("type", 0);
        initViews();
        initViewPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.file_back);
        backButton.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Runs after layout because tab views are only added once initViewPager calls
        // setupWithViewPager. The listener stays registered, and firstLayout limits the margin
        // change to the first layout pass.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    firstLayout = false;
                    //修改tablayout的margin布局属性
                    setTabIndicatorMargins(tabLayout, 16, 16);
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.upan_spirit_viewpager);
        fileTypes = getResources().getStringArray(R.array.file_manager_file_type);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        uploadButton = (Button) findViewById(R.id.file_upload);
        // Starts with 0 and 4 as the format arguments, matching what onCountChanged shows on the
        // first tab, and uses the dimmed colour that marks an empty selection.
        uploadButton.setText(String.format(getString(R.string.file_upload_count), 0, 4));
        uploadButton.setTextColor(ContextCompat.getColor(this, R.color.chat_input_shadow_color));
        uploadButton.setOnClickListener(this);
        uploadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reaches TabLayout's private tab strip by reflection. The field name is picked by SDK level,
     * and the other name is retried if the first name is missing. If neither exists, tabs
     * keep their default layout.
     */
    public void setTabIndicatorMargins(TabLayout tabLayout, int marginLeft, int marginRight) {
        Field field = null;
        Class<?> tabLayoutClass = tabLayout.getClass();
        try {
            if(Build.VERSION.SDK_INT >= 28) {
                field = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            }else {
                field = tabLayoutClass.getDeclaredField("mTabStrip");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            try {
                field = tabLayoutClass.getDeclaredField(Build.VERSION.SDK_INT >= 28 ? "mTabStrip" : "slidingTabIndicator");
            } catch (Exception e2) {
                return;
            }
        }
        if (null == field)
            return;
        field.setAccessible(true);
        LinearLayout linearLayout = null;
        try {
            linearLayout = (LinearLayout) field.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts the dp arguments to pixels with the system display metrics; for example, 16 dp
        // at density 2.0 gives 32 px, and the cast truncates any fraction toward zero.
        marginLeft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, marginLeft, Resources.getSystem().getDisplayMetrics());
        marginRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, marginRight, Resources.getSystem().getDisplayMetrics());
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = linearLayout.getChildAt(i);
            // Each tab child gets fresh params rather than edited ones: its width wraps its
            // content, its height fills the strip and it is centred. Its padding is also cleared,
            // so a tab's width is its content plus the two margins.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = marginLeft;
            layoutParams.rightMargin = marginRight;
            layoutParams.gravity = Gravity.CENTER;
            child.setLayoutParams(layoutParams);
            child.setPadding(0, 0, 0, 0);
            child.invalidate();
        }
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // One fragment per tab title, created with its tab index and the screen's type, so
        // fragments and fileTypes have equal lengths, which getItem and getPageTitle rely on.
        for (int i = 0; i < fileTypes.length; i++) {
            currentFragment = FileListFragment.newInstance(i, type);
            fragments.add(currentFragment);
        }
        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // tear down their views.
        viewPager.setOffscreenPageLimit(6);
        pagerAdapter = new FileListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because TabLayout builds one tab per adapter page and titles it
        // with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.file_back) {
            finish();
        } else if (id == R.id.file_upload) {
            // Only the visible page's selection is uploaded; a null or empty list shows a toast
            // instead of starting the activity.
            ArrayList<String> fileList = fragments.get(viewPager.getCurrentItem()).getFilePaths();
            if (fileList != null && fileList.size() > 0) {
                LogUtils.debug("fileList == " + fileList.size());
                Intent intent = new Intent("com.renroria.mta.file.FileUploadActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Route choice: editorRouteEnabled false gives the .yz route; true with
                // altEditorEnabled gives .bb; true without altEditorEnabled gives the plain
                // fileupload route.
                if (!FileListFragment.editorRouteEnabled) {
                    intent.setData(Uri.parse("route://com.renroria.mta.fileupload.yz"));
                } else {
                    if (FileListFragment.altEditorEnabled) {
                        intent.setData(Uri.parse("route://com.renroria.mta.fileupload.bb"));
                    } else {
                        intent.setData(Uri.parse("route://com.renroria.mta.fileupload"));
                    }
                }
                intent.putStringArrayListExtra("SelectedList", fileList);
                // The receiver gets the tab index as the file type, for example 0 for the first
                // tab.
                intent.putExtra("fileType", viewPager.getCurrentItem());
                startActivity(intent);
            } else {
                ToastUtils.show(getString(R.string.file_selected_null));
            }
        }
    }

    /**
     * Rebuilds the text from the current fragment's getFileCount; the second format argument is 4
     * on tab 0 and 1 on every other tab. For example, on tab 2 with one file chosen the text is
     * formatted with (1, 1) and turns white, and with none chosen it goes back to the dimmed
     * colour.
     */
    @Override
    public void onCountChanged(int count) {
        if (viewPager.getCurrentItem() == 0) {
            uploadButton.setText(String.format(getString(R.string.file_upload_count), fragments.get(viewPager.getCurrentItem()).getFileCount(), 4));
        } else {
            uploadButton.setText(String.format(getString(R.string.file_upload_count), fragments.get(viewPager.getCurrentItem()).getFileCount(), 1));
        }

        if (fragments.get(viewPager.getCurrentItem()).getFileCount() == 0) {
            uploadButton.setTextColor(ContextCompat.getColor(this, R.color.chat_input_shadow_color));
        } else {
            uploadButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Serves the prebuilt fragments list by position instead of creating fragments on demand, with
     * titles taken from the same index in fileTypes.
     */
    class FileListPagerAdapter extends FragmentPagerAdapter {
        public FileListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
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

    /**
     * Only onPageSelected acts: it applies the same text and colour rules as onCountChanged, using
     * the newly selected position.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                uploadButton.setText(String.format(getString(R.string.file_upload_count), fragments.get(position).getFileCount(), 4));
            } else {
                uploadButton.setText(String.format(getString(R.string.file_upload_count), fragments.get(position).getFileCount(), 1));
            }

            if (fragments.get(position).getFileCount() == 0) {
                uploadButton.setTextColor(ContextCompat.getColor(FileListManagerActivity.this, R.color.chat_input_shadow_color));
            } else {
                uploadButton.setTextColor(ContextCompat.getColor(FileListManagerActivity.this, R.color.white));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

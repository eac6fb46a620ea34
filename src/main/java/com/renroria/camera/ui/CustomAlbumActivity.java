/*
 * Album screen that pairs a TabLayout with a ViewPager holding one AlbumMediaFragment per entry of
 * the file_type string array, and lets the user send the chosen paths on to an upload screen.
 * Selection changes arrive as MediaEvent posts on EventBus, which is registered in onCreate and
 * unregistered in onDestroy. They are mirrored into the shared selected list, which also drives
 * the upload button's label and colour. Switching pages replaces selected with the new page's own
 * selection. Upload sends the list plus the current page index, gated by isCanUpload.
 */
package com.renroria.camera.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renroria.camera.R;
import com.renroria.camera.event.MediaEvent;
import com.renroria.camera.fragment.AlbumMediaFragment;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.ZLog;
import com.hjq.toast.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomAlbumActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton filemanager_back;//返回
    private Button filemanager_upload;//上传
    private TabLayout tablayout;
    private ViewPager upan_spirit_viewpager;
    private AlbumMediaFragment upanSpiritFragment;
    private String[] titles;
    private List<Fragment> fragments;//切换Fragment页面
    private MyFragmentPagerAdapter adapter;

    /**
     * Set true in every onResume and false once an upload intent is launched, so repeated taps
     * start the upload at most once per resume.
     */
    private boolean isCanUpload;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only used for the button label: page 0 shows MAX_COUNT_IMAGE as its limit, every other page
     * MAX_COUNT_OTHER; setCount instead takes the limit from the event.
     */
    private int MAX_COUNT_IMAGE = 4;
    private int MAX_COUNT_OTHER = 1;
    /**
     * Paths selected on the currently shown page, shared by onClick, setCount and the page
     * listener; it is handed as-is to the intent extra and to the fragment's setSelected.
     */
    private ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album2);
        initView();
        initData();
        // The check keeps the same subscriber from being registered twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        // Re-enables the upload button each time the activity returns to the foreground, such as
        // after the launched upload screen is left.
        isCanUpload = true;
        super.onResume();
    }

    private void initView() {
        titles = getResources().getStringArray(R.array.file_type);
        tablayout = (TabLayout) findViewById(R.id.filemanager_tablayout);
        // Runs after the first layout pass, when the tab views exist, then removes itself so the
        // margins are not reapplied on every later layout.
        tablayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setIndicator(tablayout, 20, 20);
                tablayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        upan_spirit_viewpager = (ViewPager) findViewById(R.id.filemanager_viewpager);
        // Keeps up to six pages on each side attached instead of having their views torn down
        // while switching tabs.
        upan_spirit_viewpager.setOffscreenPageLimit(6);
        upan_spirit_viewpager.addOnPageChangeListener(new MyOnPageChangeListene());
        filemanager_back = (ImageButton) findViewById(R.id.filemanager_back);
        filemanager_back.setOnClickListener(this);
        filemanager_upload = (Button) findViewById(R.id.filemanager_upload);
        // Page 0 is shown first, so the label starts at 0 of MAX_COUNT_IMAGE with the grey colour
        // used for an empty selection.
        filemanager_upload.setText(String.format(getString(R.string.selected_count), 0, MAX_COUNT_IMAGE));
        filemanager_upload.setOnClickListener(this);
        filemanager_upload.setTextColor(ContextCompat.getColor(this, R.color.chat_input_shadow_color));
    }

    /**
     * Reaches TabLayout's private tab strip by reflection, reading "slidingTabIndicator" on API 28
     * and up and "mTabStrip" below; a missing field falls back to "slidingTabIndicator", and if
     * that also fails the method returns with nothing changed. Each tab child then loses its
     * padding and gets wrap_content width with the given margins converted from dp using the
     * system display density; for example 20 dp at density 2.0 gives 40 px each side, truncated by
     * the int cast.
     */
    public void setIndicator(TabLayout tab, int leftDip, int rightDip) {
        Class<?> tablayout = tab.getClass();
        Field tabStrip = null;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                tabStrip = tablayout.getDeclaredField("slidingTabIndicator");
            } else {
                tabStrip = tablayout.getDeclaredField("mTabStrip");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            try {
                tabStrip = tablayout.getDeclaredField("slidingTabIndicator");
            } catch (Exception ex) {
                return;
            }
        }
        if (null == tabStrip) {
            return;
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Fresh params replace TabLayout's own, so any weight is dropped and each tab is only
            // as wide as its content plus the margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = left;
            params.rightMargin = right;
            params.gravity = Gravity.CENTER;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * One fragment per title, created with its index. Pages the FragmentManager restores after
     * recreation replace them in the list. Titles are indexed by position, so both must stay the
     * same length.
     */
    private void initData() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            upanSpiritFragment = AlbumMediaFragment.newInstance(i);
            fragments.add(upanSpiritFragment);
        }
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        upan_spirit_viewpager.setAdapter(adapter);
        //设置Tablayout和ViewPager联动
        tablayout.setupWithViewPager(upan_spirit_viewpager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filemanager_back) {
            finish();
        } else if (id == R.id.filemanager_upload) {//上传
            // Upload needs at least one selected path and no launch since the last resume;
            // otherwise only a toast is shown.
            if (selected != null && selected.size() > 0 && isCanUpload) {
                isCanUpload = false;
                ZLog.d("fileList == "+selected.size());
                // Implicit intent by action string with FLAG_ACTIVITY_SINGLE_TOP; its data URI is
                // one of three route URIs picked by the static flags CameraAty.isHite and
                // CameraAty.isAAR.
                Intent composeIntent = new Intent("com.renroria.mta.file.FileUploadActivity");
                composeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!CameraAty.isHite){
                    composeIntent.setData(Uri.parse("route://com.renroria.mta.fileupload.yz"));
                }else {
                    if (CameraAty.isAAR){
                        composeIntent.setData(Uri.parse("route://com.renroria.mta.fileupload.bb"));
                    }else {
                        composeIntent.setData(Uri.parse("route://com.renroria.mta.fileupload"));
                    }
                }
                composeIntent.putStringArrayListExtra("SelectedList", selected);
                ZLog.d("isImage == " + upan_spirit_viewpager.getCurrentItem());
                // The receiver gets the page index, 0 for the first title, to know which tab the
                // paths came from.
                composeIntent.putExtra("fileType", upan_spirit_viewpager.getCurrentItem());
                startActivity(composeIntent);
            } else {
                ToastUtils.show(getResources().getString(R.string.you_are_not_choose_picture));
            }
        }
    }

    @Subscribe
    public void setCount(MediaEvent mediaEvent) {
        if (mediaEvent.getTo() == 7) {
            filemanager_upload.setText(String.format(getString(R.string.selected_count), mediaEvent.getCount(), mediaEvent.getMax()));
            if (mediaEvent.getCount() == 0) {
                filemanager_upload.setTextColor(ContextCompat.getColor(this, R.color.chat_input_shadow_color));
            } else {
                filemanager_upload.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
            if (mediaEvent.isAdd()) {
                ZLog.d("选中的路径 === " + mediaEvent.getPath());
                if (mediaEvent.getMax() == 1) {
                    selected.clear();
                }
                selected.add(mediaEvent.getPath());
            } else {
                ZLog.d("移除的路径 === " + mediaEvent.getPath());
                selected.remove(mediaEvent.getPath());
            }
        }
        ((AlbumMediaFragment) fragments.get(upan_spirit_viewpager.getCurrentItem())).setSelected(selected);
    }

    class MyOnPageChangeListene implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Selections are kept per fragment, so the shared list is rebuilt from the newly shown
            // page rather than carried across tabs; the label then shows its size against 4 for
            // page 0 or 1 otherwise.
            selected.clear();
            selected.addAll(((AlbumMediaFragment) fragments.get(i)).getSelected());
            if (i == 0) {
                filemanager_upload.setText(String.format(getString(R.string.selected_count), selected.size(), MAX_COUNT_IMAGE));
            } else {
                filemanager_upload.setText(String.format(getString(R.string.selected_count), selected.size(), MAX_COUNT_OTHER));
            }
            if (selected.size() == 0) {
                filemanager_upload.setTextColor(ContextCompat.getColor(CustomAlbumActivity.this, R.color.chat_input_shadow_color));
            } else {
                filemanager_upload.setTextColor(ContextCompat.getColor(CustomAlbumActivity.this, R.color.white));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    // 适配器
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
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
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to, or holding, the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

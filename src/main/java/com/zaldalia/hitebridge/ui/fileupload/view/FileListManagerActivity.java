/*
 * Lets the user pick files on tabbed fragment pages and hands the chosen paths to UploadActivity.
 * The SCENE_TYPE extra decides which fragments fill the ViewPager2. Each fragment reports its
 * selection through a callback registered in setOnSelectedSize, which rewrites the matching path
 * list and count and refreshes the upload button label. The upload button copies the current
 * page's list into mSelectedList, rejects an empty list or any existing file over 300 MB, then
 * starts UploadActivity with the list, FILE_TYPE and SCENE_TYPE and finishes.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renroria.common.event.EventSDK;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.data.bean.UploadedImageMessageBean;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;
import com.zaldalia.hitebridge.ui.fileupload.presenter.FileListPresenter;
import com.zaldalia.hitebridge.ui.imageupload.upload.view.UploadActivity;
import com.zaldalia.javatools.widget.viewpager.CommonFragmentAdapter;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FileListManagerActivity extends BaseActivity implements View.OnClickListener, IFileListManagerActivity {


    /**
     * Pages for the pager, filled in onCreate according to the scene type; their order here is the
     * tab order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageFragment mImageFragment;
    private VideoFragment VideoFragment;
    private MusicFragment mMusicFragment;
    private TextFragment mTextFragment;
    private MoreFragment mMoreFragment;
    private UploadedFragment mUploadedFragment;
    private TabLayout tablayout;
    private ViewPager2 fileListViewpager;
    private CommonFragmentAdapter mCommonFragmentAdapter;
    private Button mFileUpload;
    private FileListPresenter mFileListPresenter;
    /**
     * Entry scene from the SCENE_TYPE extra: 0 shows five pages, 1 shows images and videos, and 3
     * shows only the uploaded page.
     */
    private int mSceneType;
    /**
     * Type code sent as FILE_TYPE. On upload it is set from the current page: 2 for images or
     * uploaded, 1 for video, 3 for audio, 4 for documents and more.
     */
    private int mFileType;
    /**
     * Per-page selected file paths, each replaced whole by its fragment's callback; mSelectedList
     * is rebuilt from one of them on each upload tap.
     */
    private ArrayList<String> mImageSelectedList = new ArrayList<>();
    private ArrayList<String> mVideoSelectedList = new ArrayList<>();
    private ArrayList<String> mMusicSelectedList = new ArrayList<>();
    private ArrayList<String> mTextSelectedList = new ArrayList<>();
    private ArrayList<String> mMoreSelectedList = new ArrayList<>();
    private ArrayList<String> mUploadedSelectedList = new ArrayList<>();
    private ArrayList<String> mSelectedList = new ArrayList<>();
    /**
     * Last selected count per page, kept so onTabSelected can relabel the button without asking
     * the fragment.
     */
    private int videoSize;
    private int imageSize;
    private int mPosition;
    private int mMoreSize;
    private int mTextSize;
    private int mMusicSize;
    /**
     * Maximum shown in the button label for the image and uploaded pages; the other pages show 1.
     */
    private int imageMaxCount = 9;
    private int mUploadeize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list_manager);

        StatusBarUtilNew.setColor(this, getColor(R.color.white));
        StatusBarUtilNew.setDarkMode(this);
        // Must run before anything below, since mFileUpload, fileListViewpager and tablayout are
        // only assigned there.
        initView();
        EventSDK.getInstance().event("APP_TOOLUPLOADFILE");

        mFileListPresenter = new FileListPresenter(this);
        // Added as an observer so the presenter receives this activity's lifecycle events.
        getLifecycle().addObserver(mFileListPresenter);
        // A missing extra gives 0, the full five-page layout.
        mSceneType = getIntent().getIntExtra("SCENE_TYPE", 0);
        ZLog.d(TAG, "mSceneType: " + mSceneType);
        // Only the image fragment is told the scene type.
        mImageFragment = new ImageFragment(mSceneType);

        VideoFragment = new VideoFragment();
        mMusicFragment = new MusicFragment();
        mTextFragment = new TextFragment();
        mMoreFragment = new MoreFragment();
        mUploadedFragment = new UploadedFragment();
        // A scene of 2 or any other value adds no fragment and leaves the pager empty. Fragments
        // are created for every scene so that setOnSelectedSize can register a callback on each
        // one.
        switch (mSceneType){
            case 0:
                fragments.add(mImageFragment);
                fragments.add(VideoFragment);
                fragments.add(mMusicFragment);
                fragments.add(mTextFragment);
                fragments.add(mMoreFragment);
                break;
            case 1:
                fragments.add(mImageFragment);
                fragments.add(VideoFragment);
                break;
            case 3:
                fragments.add(mUploadedFragment);
                break;
        }
        // The starting label reads 0 of 9, matching the first page that opens.
        mFileUpload.setText(String.format(getString(R.string.file_upload_count), 0, imageMaxCount));
        // Registers the selection callbacks; it needs the fragments created above and the pager
        // found in initView.
        setOnSelectedSize();

        // Replaces the listener that initView set, so taps on the upload button run this lambda.
        mFileUpload.setOnClickListener(view -> {

            Intent intent = new Intent(this, UploadActivity.class);
            mSelectedList.clear();
            // The list is picked by page index, not by fragment, so index 0 means images in scenes
            // 0 and 1 but the uploaded page in scene 3. Example: in scene 0 on page 1, the video
            // paths are sent with FILE_TYPE 1.
            switch (fileListViewpager.getCurrentItem()) {
                case 0:
                    switch (mSceneType) {
                        case 0:
                            mSelectedList.addAll(mImageSelectedList);
                            mFileType = 2;
                            break;
                        case 1:
                            mSelectedList.addAll(mImageSelectedList);
                            mFileType = 2;
                            break;
                        case 3:
                            mFileType = 2;
                            mSelectedList.addAll(mUploadedSelectedList);
                            break;
                    }
                    break;
                case 1:
                    mSelectedList.addAll(mVideoSelectedList);
                    mFileType = 1;
                    break;
                case 2:
                    mSelectedList.addAll(mMusicSelectedList);
                    mFileType = 3;
                    break;
                case 3:
                    mSelectedList.addAll(mTextSelectedList);
                    mFileType = 4;
                    break;
                case 4:
                    mSelectedList.addAll(mMoreSelectedList);
                    mFileType = 4;
                    break;
            }
            // An empty selection stops here with a toast, before any size check runs.
            if (mSelectedList.size() == 0) {
                ToastUtils.show(getString(R.string.file_selected_null));
                return;
            }
            ZLog.d(TAG, "mSelectedList: " + mSelectedList.toString());
            // The activity is started and this one finished only if every existing file passes the
            // size limit; a file that is too large leaves the user on this page.
            if (checkFileSizeAndUpload()) {
                intent.putStringArrayListExtra("uploadList", mSelectedList);
                intent.putExtra("FILE_TYPE", mFileType);
                intent.putExtra("SCENE_TYPE", mSceneType);
                ZLog.d(TAG, "FILE_TYPE: " + mFileType);
                ZLog.d(TAG, "mSceneType: " + mSceneType);
                startActivity(intent);
                finish();
            }

        });


        mCommonFragmentAdapter = new CommonFragmentAdapter(this, fragments);
        fileListViewpager.setAdapter(mCommonFragmentAdapter);
        // With at most five pages, a limit of 6 keeps every fragment alive while swiping, so their
        // selections are not lost.
        fileListViewpager.setOffscreenPageLimit(6);


        // The arguments false and true turn off automatic refresh on adapter changes and turn on
        // smooth scrolling when a tab is tapped. The lambda names each tab by position; in scene 3
        // the single tab gets the literal title instead of the photos string.
        new TabLayoutMediator(tablayout, fileListViewpager, false, true, (tab, position) -> {
            ZLog.d(TAG, "position: " + position);
            // During attach this ends as the last position configured, until onTabSelected
            // overwrites it.
            mPosition = position;
            switch (position) {
                case 0:
                    tab.setText(R.string.photos);
                    if (mSceneType==3){
                        tab.setText("已上传");
                    }
                    break;
                case 1:
                    tab.setText(R.string.videos);
                    break;
                case 2:
                    tab.setText(R.string.music);

                    break;
                case 3:
                    tab.setText(R.string.doc);

                    break;
                case 4:
                    tab.setText(R.string.more);
                    break;
            }


        }).attach();


        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ZLog.d(TAG, "onTabSelected");
                // Restores the button label from the stored count for the newly shown page. For
                // example, 3 picked images give 3 of 9, while the video page gives videoSize of 1.
                if (tab.getPosition() == 0) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), imageSize, imageMaxCount));

                } else if (tab.getPosition() == 1) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), videoSize, 1));

                } else if (tab.getPosition() == 2) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), mMusicSize, 1));

                } else if (tab.getPosition() == 3) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), mTextSize, 1));
                } else if (tab.getPosition() == 4) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), mMoreSize, 1));

                }

                mPosition = tab.getPosition();
                // 更新选中Tab的布局
                TextView tabLabel = (TextView) ((LinearLayout) ((LinearLayout) tablayout.getChildAt(0))
                        .getChildAt(tab.getPosition())).getChildAt(1);
                tabLabel.setTextAppearance(R.style.TabLayoutTextStyleSelect);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ZLog.d(TAG, "onTabUnselected");

                // Uses the same view lookup as onTabSelected to reset the label style of the tab
                // being left.
                TextView tabLabel = (TextView) ((LinearLayout) ((LinearLayout) tablayout.getChildAt(0))
                        .getChildAt(tab.getPosition())).getChildAt(1);
                tabLabel.setTextAppearance(R.style.TabLayoutTextStylenNormal);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * 检查文件大小并决定是否上传
     *
     * @return true 如果可以上传，false 否则
     */
    private boolean checkFileSizeAndUpload() {
        if (mSelectedList.isEmpty()) {
            ToastUtils.show("没有选择要上传的文件");
            // 确保文件选择不为空
            return false; // 没有文件，直接返回 false
        }
        // 300 * 1024 * 1024 = 314,572,800 bytes; the product stays within int range before it is
        // widened to long.
        final long MAX_SIZE_BYTES = 300 * 1024 * 1024; // 300 MB 转换为字节

        ZLog.d(TAG, "Max file size allowed: " + MAX_SIZE_BYTES + " bytes");

        for (String filePath : mSelectedList) {
            File file = new File(filePath);
            ZLog.d(TAG, "Checking file: " + filePath);
            ZLog.d(TAG, "File exists: " + file.exists());

            // Paths that do not exist are skipped rather than rejected, so a missing file still
            // passes this check.
            if (file.exists()) {
                long fileSizeInBytes = file.length();
                // Integer division, used only for logging: a 1.5 MB file logs as 1 MB.
                long fileSizeInMB = fileSizeInBytes / (1024 * 1024); // 将文件大小转换为 MB

                ZLog.d(TAG, "File size: " + fileSizeInBytes + " bytes = " + fileSizeInMB + " MB");
                ZLog.d(TAG, "Is file too large: " + (fileSizeInBytes > MAX_SIZE_BYTES));

                // The comparison is strict, so a file of exactly 314,572,800 bytes passes, while
                // one byte more shows a toast and ends the check.
                if (fileSizeInBytes > MAX_SIZE_BYTES) {
                    ToastUtils.show(R.string.LK_file_too_large);
                    return false; // 如果文件过大，不上传
                }
            }
        }

        return true; // 所有文件检查通过，返回 true
    }

    private void setOnSelectedSize() {
        // Each callback receives the fragment's full current selection, so the activity's list is
        // cleared and refilled with paths rather than updated item by item.
        mImageFragment.setISelectedSize(mImageSelectedList -> {

            this.mImageSelectedList.clear();
            for (int i = 0; i < mImageSelectedList.size(); i++) {
                this.mImageSelectedList.add(mImageSelectedList.get(i).getFile().getPath());

            }
            mFileType = 2;
            // The label changes only if the image page is showing; otherwise imageSize keeps the
            // count for onTabSelected.
            if (fileListViewpager.getCurrentItem() == 0) {
                ZLog.d(TAG, "mImageFragment mSelectedList size: " + this.mImageSelectedList.size());
                mFileUpload.setText(String.format(getString(R.string.file_upload_count), this.mImageSelectedList.size(), imageMaxCount));
            }
            imageSize = this.mImageSelectedList.size();
        });
        VideoFragment.setISelectedSize(mVideoSelectedList -> {

            this.mVideoSelectedList.clear();
            for (int i = 0; i < mVideoSelectedList.size(); i++) {
                this.mVideoSelectedList.add(mVideoSelectedList.get(i).getFile().getPath());
            }
            mFileType = 1;
            // Same pattern for video: the label is refreshed only on page 1, and videoSize is
            // stored for later tab switches.
            if (fileListViewpager.getCurrentItem() == 1) {
                mFileUpload.setText(String.format(getString(R.string.file_upload_count), this.mVideoSelectedList.size(), 1));
            }
            videoSize = this.mVideoSelectedList.size();

        });
        if (mMusicFragment!=null){
            mMusicFragment.setISelectedSize(mAudioSelectedList -> {
                this.mMusicSelectedList.clear();
                for (int i = 0; i < mAudioSelectedList.size(); i++) {
                    this.mMusicSelectedList.add(mAudioSelectedList.get(i).getFile().getPath());
                }
                mFileType = 3;
                if (fileListViewpager.getCurrentItem() == 2) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), this.mMusicSelectedList.size(), 1));
                }
                mMusicSize = this.mMusicSelectedList.size();
            });
        }
        if (mTextFragment!=null){
            mTextFragment.setISelectedSize(mTextSelectedList -> {
                this.mTextSelectedList.clear();
                for (int i = 0; i < mTextSelectedList.size(); i++) {
                    this.mTextSelectedList.add(mTextSelectedList.get(i).getFile().getPath());
                }
                mFileType = 1;
                if (fileListViewpager.getCurrentItem() == 3) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), this.mTextSelectedList.size(), 1));
                }
                mTextSize = this.mTextSelectedList.size();
            });
        }
        if (mMoreFragment!=null){
            mMoreFragment.setISelectedSize(mMoreSelectedList -> {
                this.mMoreSelectedList.clear();
                for (int i = 0; i < mMoreSelectedList.size(); i++) {
                    this.mMoreSelectedList.add(mMoreSelectedList.get(i).getFile().getPath());
                }
                mFileType = 1;
                if (fileListViewpager.getCurrentItem() == 4) {
                    mFileUpload.setText(String.format(getString(R.string.file_upload_count), this.mMoreSelectedList.size(), 1));
                }
                mMoreSize = this.mMoreSelectedList.size();
            });
        }
        if (mUploadedFragment!=null){
            // Unlike the other pages, this callback relabels the button whatever page is showing,
            // and it takes getFilePath from each UploadedImageMessageBean instead of a FileBean's
            // file.
            mUploadedFragment.setISelectedSize(mUploadedSelectedList -> {

                this.mUploadedSelectedList.clear();
                for (int i = 0; i < mUploadedSelectedList.size(); i++) {
                    this.mUploadedSelectedList.add(mUploadedSelectedList.get(i).getFilePath());
                }
                mFileType = 2;

                mFileUpload.setText(String.format(getString(R.string.file_upload_count), this.mUploadedSelectedList.size(), imageMaxCount));
                mUploadeize = this.mUploadedSelectedList.size();
            });
        }

        ZLog.d(TAG, "mSelectedList size: " + this.mUploadedSelectedList.size());

    }

    private void initView() {
        // Must follow setContentView, so findViewById can find these views in the
        // activity_file_list_manager layout.
        ImageButton imageButton = findViewById(R.id.file_back);
        tablayout = findViewById(R.id.tablayout);
        mFileUpload = findViewById(R.id.file_upload);
        fileListViewpager = findViewById(R.id.file_list_viewpager);
        imageButton.setOnClickListener(this);
        mFileUpload.setOnClickListener(this);
        mFileUpload.setVisibility(View.VISIBLE);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationChanged();
    }

    private void configurationChanged() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        configurationChanged();
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity; the file_upload branch only logs which scene
        // opened the picker.
        int id = v.getId();
        if (id == R.id.file_back) {
            finish();
        } else if (id == R.id.file_upload) {
            if (mSceneType==3){
                ZLog.d(TAG, "从影像上传进入图片选择器");

            }else {
                ZLog.d(TAG, "从文件上传进入图片选择器");

            }
        }
    }


}

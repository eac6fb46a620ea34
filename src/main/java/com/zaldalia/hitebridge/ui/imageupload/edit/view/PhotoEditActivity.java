/*
 * Shows a list of image paths, read from the Session, as pages in a ViewPager2. From the current
 * page the user can upload, delete or open the file list, or edit the image by rotating, cropping
 * or applying a mosaic. The int field type holds the edit mode: -1 while viewing, then EDIT, CROP,
 * ROTATE or MOSAIC. It decides which toolbar setToolStatus shows for the display rotation. Each
 * page ImageView is tagged with its adapter position, and every edit step finds the visible page
 * with findViewWithTag(getCurrentItem()). Crop and mosaic run in two fragments that call back
 * through confirm, cancel, cropShow and mosaicShow. Saving writes a new file, puts it in the path
 * list at the same index and posts a DataChangeEvent on EventBus.
 */
package com.zaldalia.hitebridge.ui.imageupload.edit.view;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.PictureInfo;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.orm.DataBaseManager;
import com.renroria.library.utils.BitmapUtils;
import com.renroria.library.utils.ImageUtils;
import com.renroria.library.utils.MediaScanner;
import com.renroria.library.utils.Session;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.view.FileListManagerActivity;
import com.zaldalia.hitebridge.ui.imageupload.edit.presenter.PhotoEditPresenter;
import com.zaldalia.hitebridge.ui.imageupload.upload.view.UploadActivity;
import com.zaldalia.javatools.utils.TimerUtils;
import com.zaldalia.javatools.widget.viewpager.CommonViewPagerAdapter;
import com.hjq.toast.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for every toolbar button in both orientations, and as the callback
 * target of the crop and mosaic fragments.
 */
public class PhotoEditActivity extends BaseActivity implements View.OnClickListener,
        ImageCropFragment.CropButtonOnclickListener,
        IPhotoEditActivity, ImageMosaicFragment.MosaicShowListener {
    private TextView mDelete, mEdit, mAlbum, mDeleteLand, mAlbumLand, mEditLand;
    /**
     * Current edit mode. clickToEdit and the tool buttons set it, clickToCancel and clickToDone
     * reset it to -1, and onConfigurationChanged reads it to choose the bars after a rotation.
     */
    private int type = -1;
    /**
     * Kept apart from the values 0 to 2 so the four edit modes never compare equal.
     */
    private static final int EDIT = 3;
    private static final String TAG = "PhotoEditActivity";
    private static final int CROP = 0;
    private static final int ROTATE = 1;
    private static final int MOSAIC = 2;
    private ViewPager2 mViewPager2;
    private FrameLayout mEditPhotoFl;
    private View mDeleteLandView;

    private LinearLayout mPhotoToolsView;
    private View mEditLandView;
    private View mAlbumLandView;
    private LinearLayout mPhotoToolsViewLand; // 横屏下底部工具条
    /**
     * Working copy for rotation. It is taken from the mosaic fragment when rotate mode starts, and
     * each later Rotate press turns it a further 90 degrees.
     */
    private Bitmap bitmap;
    /**
     * Start index from the intent. It is used only for the first page and the first entry of
     * selected; later steps read getCurrentItem instead.
     */
    private int mPosition;
    private int mFileType;
    /**
     * Starts with the file that was opened. After each successful save it holds only the newly
     * written file.
     */
    private List<File> selected = new ArrayList<>();
    private CheckedTextView mMosaic, mMosaicLand;
    private ImageButton mCut, mCutLand;
    private CommonViewPagerAdapter mAlbumAdapter;
    /**
     * Screen size in pixels, captured once in initView. The offset starts from (0,0), so x is the
     * width and y is the height. The reload scaling in clickToCancel divides by y.
     */
    private Point point;
    private ImageCropFragment imageCropFragment;
    private ImageMosaicFragment imageMosaicFragment;
    /**
     * Data list of the pager adapter, read from the Session under IMAGE_PATH. saveEditAfter
     * replaces entries in place and clickToDelete removes them.
     */
    private ArrayList<String> mImagePaths;
    public static final String BUNDLE = "bundle";
    public static final String POSITION = "position";
    public static final String IMAGE_PATH = "ImagePath";
    private View mEditOptionsView;       // 编辑工具栏
    private View mEditOptionsViewLand;       // 横屏编辑工具栏
    /**
     * True from initData until onDestroy. It is static, so it is visible without a reference to
     * the activity.
     */
    public static boolean isExist = false;
    private RxPermissions mPermission;
    private int mSceneType;
    /**
     * Time of the last Edit press, read by the Done check in onClick.
     */
    long editTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData changes the visibility of views that
        // initView looks up. The presenter receives lifecycle events as an observer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        mPermission = new RxPermissions(this);
        PhotoEditPresenter photoEditPresenter = new PhotoEditPresenter(this);
        getLifecycle().addObserver(photoEditPresenter);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the viewing bars back for the current rotation on every resume. It does not reset
        // type.
        setToolStatus(View.VISIBLE, View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExist = false;
        // Empties and drops the path list. The compression callback in saveEditAfter checks for
        // null, so a save that finishes after this point skips the list update.
        if (mImagePaths != null && mImagePaths.size() != 0) {
            mImagePaths.clear();
            mImagePaths = null;
        }
        if (mAlbumAdapter != null) {
            mAlbumAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        isExist = true;
        // If nothing is stored under IMAGE_PATH the list stays null: only a log line is written,
        // and the pager gets no adapter.
        mImagePaths = (ArrayList<String>) Session.getInstance().get(IMAGE_PATH);
        mPosition = intent.getIntExtra(POSITION, 0);
        // When the extras are absent, both the file type and the scene type default to 2.
        mFileType = intent.getIntExtra("FILE_TYPE", 2);
        mSceneType = intent.getIntExtra("SCENE_TYPE", 2);
        if (mImagePaths != null) {
            ZLog.d(TAG, "mImagePaths.size ： " + mImagePaths.size());
            ZLog.d(TAG, "mFileType: " + mFileType);
            ZLog.d(TAG, "mSceneType: " + mSceneType);
            ZLog.d(TAG, "mPosition: " + mPosition);
            // Scene 6 shows the album buttons and hides the delete buttons; every other scene does
            // the reverse. Each case covers the portrait buttons, the landscape buttons and the
            // landscape frames.
            if (mSceneType == 6) {
                mAlbum.setVisibility(View.VISIBLE);
                mAlbumLand.setVisibility(View.VISIBLE);
                mAlbumLandView.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
                mDeleteLand.setVisibility(View.GONE);
                mDeleteLandView.setVisibility(View.GONE);
            } else {
                mAlbum.setVisibility(View.GONE);
                mAlbumLand.setVisibility(View.GONE);
                mAlbumLandView.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                mDeleteLand.setVisibility(View.VISIBLE);
                mDeleteLandView.setVisibility(View.VISIBLE);
            }
            // mPosition must index an existing entry of the list.
            File file = new File(mImagePaths.get(mPosition));
            selected.add(file);
            if (mImagePaths != null && mImagePaths.size() > 0) {
                mAlbumAdapter = new CommonViewPagerAdapter.Build<String>()
                        .setContext(this)
                        .setLayoutId(R.layout.album_list)
                        .setDataList(mImagePaths)
                        .build();
                // The tag is the adapter position, autoboxed to Integer. findViewWithTag compares
                // with equals, so getCurrentItem() later matches the page that is shown.
                mAlbumAdapter.setCommonViewPagerAdapterBackCall((holder, position) -> {
                    ImageView imageView = (ImageView) holder.getView(R.id.image_view);
                    imageView.setTag(position);
                    String paths = mImagePaths.get(position);
                    ZLog.d(TAG, "mImagePaths: " + mImagePaths);
                    ZLog.d(TAG, "paths: " + paths);
                    ZLog.d(TAG, "position: " + mPosition);
                    Glide.with(PhotoEditActivity.this).load(mImagePaths.get(position)).into(imageView);
                });
                // Every override only calls through or logs. Page changes do not update mPosition.
                mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        ZLog.d(TAG, "mPosition: " + mPosition);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                });
                mViewPager2.setAdapter(mAlbumAdapter);
                // Passing false jumps straight to the start page without a scroll animation.
                mViewPager2.setCurrentItem(mPosition, false);
            }

            // Only file type 2 turns on the pager, the edit container and the Edit buttons. Other
            // types keep the visibility set by the layout.
            if (mFileType == 2) {
                mViewPager2.setVisibility(View.VISIBLE);
                mEditPhotoFl.setVisibility(View.VISIBLE);
                mEditLand.setVisibility(View.VISIBLE);
                mEditLandView.setVisibility(View.VISIBLE);
                mEdit.setVisibility(View.VISIBLE);
            }
        } else {
            ZLog.d(TAG, "mImagePaths  is NULL");
        }
    }

    private void initView() {
        StatusBarUtilNew.setColor(this, getColor(R.color.black));
        mViewPager2 = findViewById(R.id.view_page);
        mEditPhotoFl = findViewById(R.id.edit_picture_crop_image);
        mPhotoToolsView = findViewById(R.id.view_photo_tools);
        mAlbum = mPhotoToolsView.findViewById(R.id.album);
        mDelete = mPhotoToolsView.findViewById(R.id.delete);
        mEdit = mPhotoToolsView.findViewById(R.id.edit);
        TextView mUpload = mPhotoToolsView.findViewById(R.id.upload);
        TextView mBack = mPhotoToolsView.findViewById(R.id.back);

        mEditOptionsView = findViewById(R.id.edit_options);
        TextView mCancel = findViewById(R.id.cancel);
        mMosaic = mEditOptionsView.findViewById(R.id.mosaic);
        ImageButton mRotate = mEditOptionsView.findViewById(R.id.rotate);
        TextView mDone = mEditOptionsView.findViewById(R.id.done);
        mCut = mEditOptionsView.findViewById(R.id.cut);


        mPhotoToolsViewLand = findViewById(R.id.view_photo_tools_land);
        mAlbumLand = findViewById(R.id.album_land);
        mAlbumLandView = findViewById(R.id.album_land_fl);
        mDeleteLand = findViewById(R.id.delete_land);
        mDeleteLandView = findViewById(R.id.delete_land_fl);
        mEditLand = findViewById(R.id.edit_land);
        mEditLandView = findViewById(R.id.edit_land_fl);
        TextView mUploadLand = findViewById(R.id.upload_land);
        TextView mBackLand = findViewById(R.id.back_land);

        mEditOptionsViewLand = findViewById(R.id.edit_options_land);
        TextView mCancelLand = mEditOptionsViewLand.findViewById(R.id.cancel_land);
        mMosaicLand = mEditOptionsViewLand.findViewById(R.id.mosaic_land);
        ImageButton mRotateLand = mEditOptionsViewLand.findViewById(R.id.rotate_land);
        TextView mDoneLand = mEditOptionsViewLand.findViewById(R.id.done_land);
        mCutLand = mEditOptionsViewLand.findViewById(R.id.cut_land);

        // Scene 3 hides the portrait toolbar. initData later reads the same extra again.
        mSceneType = getIntent().getIntExtra("SCENE_TYPE", 2);
        if (mSceneType == 3) {
            ZLog.d(TAG, "已上传");
            mPhotoToolsView.setVisibility(View.GONE);
        } else {
            ZLog.d(TAG, "正常预览");
            mPhotoToolsView.setVisibility(View.VISIBLE);
        }
        // The screen size in pixels becomes the offset of a zero Point, giving x = width and y =
        // height.
        point = new Point();
        point.offset(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // All buttons share onClick, which tells them apart by view id after the permission check.
        mAlbum.setOnClickListener(this);
        mAlbumLand.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mDeleteLand.setOnClickListener(this);
        mEditLand.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mUpload.setOnClickListener(this);
        mUploadLand.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBackLand.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mCancelLand.setOnClickListener(this);
        mMosaicLand.setOnClickListener(this);
        mMosaic.setOnClickListener(this);
        mRotateLand.setOnClickListener(this);
        mRotate.setOnClickListener(this);
        mDoneLand.setOnClickListener(this);
        mDone.setOnClickListener(this);
        mCut.setOnClickListener(this);
        mCutLand.setOnClickListener(this);
    }

    /**
     * The first argument is the visibility of the tool bar and the second that of the edit-options
     * bar. Only the pair for the current orientation receives them; the other orientation's pair
     * is set to GONE. ROTATION_180 matches neither branch, so nothing changes there.
     */
    private void setToolStatus(int toolVisiable, int optionVisiable) {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        ZLog.i(TAG, "setToolStatus: getRotation=" + getWindowManager().getDefaultDisplay().getRotation());
        if (rotation == Surface.ROTATION_0) {
            ZLog.d(TAG, "||||||||||||||||||||正常预览 toolVisiable=" + toolVisiable + "  optionVisiable=" + optionVisiable);
            mEditOptionsView.setVisibility(optionVisiable);
            mPhotoToolsView.setVisibility(toolVisiable);
            mPhotoToolsViewLand.setVisibility(View.GONE);
            mEditOptionsViewLand.setVisibility(View.GONE);
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            ZLog.d(TAG, "==========正常预览 toolVisiable=" + toolVisiable + "  optionVisiable=" + optionVisiable);
            mEditOptionsViewLand.setVisibility(optionVisiable);
            mPhotoToolsViewLand.setVisibility(toolVisiable);
            mPhotoToolsView.setVisibility(View.GONE);
            mEditOptionsView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In crop mode both bars stay hidden. The other edit modes show the options and make the
        // tool bar INVISIBLE, so it keeps its space. In viewing mode the tool bar is shown.
        if (type == CROP) {
            setToolStatus(View.GONE, View.GONE);
        } else if (type == ROTATE || type == MOSAIC || type == EDIT) {
            setToolStatus(View.INVISIBLE, View.VISIBLE);
        } else {
            if (type == -1) {
                setToolStatus(View.VISIBLE, View.GONE);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // Every button, Back included, first requests storage permission (from Android 13, which
        // never grants WRITE_EXTERNAL_STORAGE, the image read permission). The action runs only
        // when it is granted; otherwise a toast is shown and nothing else happens.
        mPermission.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? READ_MEDIA_IMAGES : WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        switch (view.getId()) {
                            case R.id.album:
                            case R.id.album_land:
                                clickToAlbum();
                                break;
                            case R.id.delete:
                            case R.id.delete_land:
                                clickToDelete();
                                break;
                            case R.id.edit:
                            case R.id.edit_land:
                                // The time is taken before clickToEdit, so the Done check counts
                                // from the Edit press.
                                editTimeMillis = System.currentTimeMillis();
                                clickToEdit();
                                break;
                            case R.id.back:
                            case R.id.back_land:
                                finish();
                                break;
                            case R.id.upload:
                            case R.id.upload_land:
                                clickToUpload();
                                break;
                            case R.id.mosaic:
                            case R.id.mosaic_land:
                                clickToMosaic();
                                break;
                            case R.id.cancel:
                            case R.id.cancel_land:
                                clickToCancel();
                                break;
                            case R.id.cut:
                            case R.id.cut_land:
                                clickToCut();
                                break;
                            case R.id.rotate:
                            case R.id.rotate_land:
                                clickToRotate();
                                break;
                            case R.id.done:
                            case R.id.done_land:
                                // 进入编辑后一秒内的完成点击被忽略
                                if (System.currentTimeMillis() - editTimeMillis > 1000) {
                                    // Runs only after more than 1000 ms. Edit at 5000 ms and Done
                                    // at 5800 ms gives 800, which is ignored; Done at 6001 ms
                                    // gives 1001, which saves. A gap of exactly 1000 is still
                                    // ignored.
                                    clickToDone();
                                } else {
                                    ZLog.d(TAG, "拦截事件");
                                }
                                break;
                        }
                    } else {
                        ToastUtils.show(getString(R.string.permission_deny));
                    }
                });
    }

    /**
     * Locks this activity to portrait before it opens the file list with scene type 1. The lock
     * stays in place after the user returns.
     */
    private void clickToAlbum() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intents = new Intent(this, FileListManagerActivity.class);
        intents.putExtra("SCENE_TYPE", 1);
        startActivity(intents);
    }

    private void clickToUpload() {
        ZLog.d(TAG, "图片上传");
        // Uploads the page on screen, not mPosition. A missing file shows a toast and returns
        // without finishing.
        String s = mImagePaths.get(mViewPager2.getCurrentItem());
        if (!fileIsExists(s)) {
            //提示文件不存在
            ToastUtils.show(getString(R.string.file_not_exist));
            return;
        }

        //判断图片是否损坏
        if (mFileType == 0) {
            if (ImageUtils.isBitmapDamagedByFilePath(s)) {
                return;
            }
        }
        // The upload screen receives a one-entry list plus the file and scene types. finish runs
        // after this block whether or not an activity was started.
        if (mImagePaths != null && mImagePaths.size() > 0 && (mViewPager2.getCurrentItem() >= 0)) {
            ArrayList<String> obj = new ArrayList<>();
            obj.add(mImagePaths.get(mViewPager2.getCurrentItem()));
            Intent intent = new Intent(getApplicationContext(), UploadActivity.class);
            intent.putStringArrayListExtra("uploadList", obj);
            intent.putExtra("FILE_TYPE", mFileType);
            intent.putExtra("SCENE_TYPE", mSceneType);
            startActivity(intent);
        }
        finish();
    }

    /**
     * File.exists is also true for a directory path.
     */
    private boolean fileIsExists(String strFile) {
        File f = new File(strFile);
        return f.exists();
    }

    private void clickToEdit() {
        ZLog.d(TAG, "图片编辑");
        // The bars switch to edit options after the checks. A missing or damaged file returns
        // with type unchanged.
        mEditPhotoFl.setVisibility(View.GONE);
        // The edit frame is already hidden here and stays hidden on the early returns below. On
        // those returns type and the bars are left as they were.
        String s = mImagePaths.get(mViewPager2.getCurrentItem());
        //判断文件是否存在
        if (!fileIsExists(s)) {
            ToastUtils.show(getResources().getString(R.string.picture_not_exist));
            return;
        }
        //判断图片是否损坏
        if (ImageUtils.isBitmapDamagedByFilePath(s)) {
            return;
        }
        type = EDIT;
        setToolStatus(View.INVISIBLE, View.VISIBLE);
        // Both fragments are created together from the current path whenever either is missing,
        // and both are added to the same container. Later edits reuse them and only reload their
        // bitmaps.
        if (imageCropFragment == null || imageMosaicFragment == null) {
            imageMosaicFragment = ImageMosaicFragment.newInstance(mImagePaths.get(mViewPager2.getCurrentItem()));
            imageCropFragment = ImageCropFragment.newInstance(mImagePaths.get(mViewPager2.getCurrentItem()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_picture_crop_image, imageMosaicFragment)
                    .add(R.id.edit_picture_crop_image, imageCropFragment)
                    .show(imageCropFragment)
                    .show(imageMosaicFragment)
                    .commitAllowingStateLoss();
        } else {
            imageCropFragment.refreshBitmap();
            imageMosaicFragment.refreshBitmap();
            getSupportFragmentManager().beginTransaction()
                    .show(imageMosaicFragment)
                    .show(imageCropFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void clickToRotate() {
        ZLog.d(TAG, "图片旋转 type: " + type);
        // Leaving mosaic mode clears the mosaic toggle in both orientations.
        mMosaic.setChecked(false);
        mMosaicLand.setChecked(false);

        // The first press in rotate mode takes the mosaic fragment's current bitmap as the base
        // and shows the pager. Later presses keep turning the stored bitmap, so three presses give
        // 270 degrees from that base.
        if (type != ROTATE) {
            type = ROTATE;
            mViewPager2.setVisibility(View.VISIBLE);
            mEditPhotoFl.setVisibility(View.GONE);
            bitmap = imageMosaicFragment.getMosaicBitmap();
        }

        // The rotated result only replaces the page image. It is written to disk by clickToDone,
        // which reads it back from this ImageView through getEditBitmap.
        bitmap = ImageUtils.rotate(bitmap, 90, true);
        if (bitmap != null) {
            ImageView imageView = (ImageView) mViewPager2.findViewWithTag(mViewPager2.getCurrentItem());
            imageView.setImageBitmap(bitmap);
        }
    }

    //裁剪
    private void clickToCut() {
        ZLog.d(TAG, "图片裁剪");
        mMosaic.setChecked(false);
        mMosaicLand.setChecked(false);
        mCut.setClickable(true);
        mCutLand.setClickable(true);
        // When leaving mosaic mode, the painted bitmap is copied into the page first, so the page
        // keeps the mosaic while cropping.
        if (type == MOSAIC) {
            ImageView imageView = (ImageView) mViewPager2.findViewWithTag(mViewPager2.getCurrentItem());
            imageView.setImageBitmap(imageMosaicFragment.getMosaicBitmap());
        }
        // type must be CROP before the fragment works, because cropShow acts only in that mode.
        // cropShow then swaps the pager for the crop frame.
        type = CROP;
        getSupportFragmentManager().beginTransaction()
                .hide(imageMosaicFragment)
                .show(imageCropFragment)
                .commitAllowingStateLoss();

        imageCropFragment.refreshBitmap();

        setToolStatus(View.GONE, View.GONE);
    }

    //马赛克
    private void clickToMosaic() {
        // A second Mosaic press in mosaic mode ends it. It saves the painted bitmap to a new file,
        // stops drawing and returns to EDIT. The mosaic fragment stays shown.
        if (type == MOSAIC) {
            mMosaic.setChecked(false);
            mMosaicLand.setChecked(false);
            saveEditAfter(imageMosaicFragment.getMosaicBitmap());
            imageMosaicFragment.setEnable(false);
            type = EDIT;
            return;
        }
        ZLog.d(TAG, "马赛克");
        // From these modes the fragment reloads its bitmap and drawing is turned on again.
        if (type == ROTATE || type == CROP || type == EDIT) {
            imageMosaicFragment.refreshBitmap();
            imageMosaicFragment.setEnable(true);
        }
        mMosaic.setChecked(true);
        mMosaicLand.setChecked(true);
        type = MOSAIC;
        // mosaicShow, called back by the fragment, replaces the pager with the edit frame once
        // type is MOSAIC.
        getSupportFragmentManager().beginTransaction()
                .hide(imageCropFragment)
                .show(imageMosaicFragment)
                .commitAllowingStateLoss();
    }

    private void clickToCancel() {
        // Drops any unsaved edit by loading the current file from disk into the page again.
        setToolStatus(View.VISIBLE, View.GONE);
        mViewPager2.setVisibility(View.VISIBLE);
        mEditPhotoFl.setVisibility(View.GONE);
        mMosaic.setChecked(false);
        mMosaicLand.setChecked(false);
        if (mImagePaths != null && mImagePaths.size() > 0) {
            // inJustDecodeBounds reads only the dimensions, without decoding the pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mImagePaths.get(mViewPager2.getCurrentItem()), options);
            // Scale compares image height with screen height. A 4000x3000 image on a
            // 2000-pixel-high screen gives 1.5, and a target of 2666x2000. A 1000-pixel-high image
            // gives 0.5: the target stays at full size, and the loaded bitmap is enlarged by 1/0.5
            // = 2 below.
            float scale = (float) options.outHeight / point.y;
            int optionsY = options.outHeight;
            int optionsX = options.outWidth;
            if (scale > 1) {
                optionsY = (int) (options.outHeight / scale);
                optionsX = (int) (options.outWidth / scale);
            }
            // A file that fails to decode reports -1 for both sizes, so no load starts.
            if (optionsX > 0 && optionsY > 0) {
                final float finalScale = scale;
                // skipMemoryCache makes Glide skip its memory cache for this load.
                Glide.with(this).load(mImagePaths.get(mViewPager2.getCurrentItem()))
                        .apply(new RequestOptions().skipMemoryCache(true).fitCenter())
                        .into(new SimpleTarget<Drawable>(optionsX, optionsY) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The view is looked up when loading finishes, not when it starts.
                                // If no view carries that tag, the result is dropped.
                                ImageView imageView = (ImageView) mViewPager2.findViewWithTag(mViewPager2.getCurrentItem());
                                if (imageView != null) {
                                    if (finalScale < 1 && resource instanceof BitmapDrawable) {
                                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(1 / finalScale, 1 / finalScale);
                                        imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                                    } else {
                                        imageView.setImageDrawable(resource);
                                    }
                                }
                            }
                        });
            }
        }
        type = -1;
    }

    private void clickToDone() {
        setToolStatus(View.VISIBLE, View.GONE);
        mViewPager2.setVisibility(View.VISIBLE);
        mEditPhotoFl.setVisibility(View.GONE);
        // In rotate mode the page image is saved, since it holds the rotated bitmap. In every
        // other mode the mosaic fragment's bitmap is saved.
        if (type == ROTATE) {
            saveEditAfter(getEditBitmap());
        } else {
            saveEditAfter(imageMosaicFragment.getMosaicBitmap());
        }
        type = -1;
    }

    private void clickToDelete() {
        // Deletes the current file and, if present, its database record and thumbnail. It then
        // posts an event with the deleted index.
        File imageFile = new File(mImagePaths.get(mViewPager2.getCurrentItem()));
        // Looks up records whose path equals the current path. Only the first match has its
        // thumbnail file and its record removed.
        @SuppressWarnings("unchecked") List<PictureInfo> queryByWhere = DataBaseManager.getInstance().getQueryByWhere(PictureInfo.class, "path",
                new String[]{mImagePaths.get(mViewPager2.getCurrentItem())});
        if (queryByWhere != null && queryByWhere.size() > 0) {
            PictureInfo pictureInfo = queryByWhere.get(0);
            File file = new File(pictureInfo.getThumbPath());
            if (file.exists()) {
                file.delete();
            }
            DataBaseManager.getInstance().delete(pictureInfo);
        }

        if (imageFile.exists()) {
            imageFile.delete();
        }

        DataChangeEvent dataChangeEvent = new DataChangeEvent();
        // Maps file type 2 to IMAGE, 3 to AUDIO and 4 to DOC; any other value becomes ALL.
        if (mFileType == 2) {
            dataChangeEvent.setType(FileType.IMAGE);
        } else if (mFileType == 3) {
            dataChangeEvent.setType(FileType.AUDIO);
        } else if (mFileType == 4) {
            dataChangeEvent.setType(FileType.DOC);
        } else {
            dataChangeEvent.setType(FileType.ALL);
        }

        Intent refreshIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        refreshIntent.setData(Uri.fromFile(imageFile.getParentFile()));
        dataChangeEvent.setFrom(EventFrom.PICTURE_EDIT_ACTIVITY);
        dataChangeEvent.setTo(32);
        // The deleted page's index is reported.
        dataChangeEvent.setPosition(mViewPager2.getCurrentItem());
        // The event is posted before the list changes, so the index it carries is the one the
        // deleted file had.
        EventBus.getDefault().post(dataChangeEvent);

        // Only file type 0, with an adapter present, stays open and drops the page. Every other
        // case finishes straight after the event.
        if (mFileType == 0 && mAlbumAdapter != null) {
            //刷新
            int position = mViewPager2.getCurrentItem();
            // When the last entry is removed the activity finishes.
            mImagePaths.remove(position);
            if (mAlbumAdapter != null) {
                mAlbumAdapter.notifyDataSetChanged();
            }
            if (mImagePaths.size() == 0) {
                finish();
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The index is clamped after removal. Deleting index 2 of three entries leaves two, so
            // position becomes 1.
            if (position >= mImagePaths.size()) {
                position = mImagePaths.size() - 1;
            }
            if (mAlbumAdapter != null) {
                mAlbumAdapter.notifyDataSetChanged();
            }
            BitmapFactory.decodeFile(mImagePaths.get(position), options);
            float scale = (float) options.outHeight / point.y;
            int optionsY = options.outHeight;
            int optionsX = options.outWidth;
            if (scale > 1) {
                optionsY = (int) (options.outHeight / scale);
                optionsX = (int) (options.outWidth / scale);
            }
        } else {
            finish();
        }
    }

    private void saveEditAfter(Bitmap bitmap) {
        // The index is captured before compression starts. The callback uses this value even if
        // the pager has moved on by then.
        int currentItem = mViewPager2.getCurrentItem();
        ImageView imageView = (ImageView) mViewPager2.findViewWithTag(currentItem);
        // The page shows the edited bitmap at once, before the file is written.
        imageView.setImageBitmap(bitmap);

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        String path = mImagePaths.get(currentItem);
        // A bitmap with alpha is saved as PNG, anything else as JPEG.
        String mimeType = bitmap.hasAlpha() ? ".png" : ".jpg";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String currentTimer = TimerUtils.getInstance().getCurrentTimer(df);
        // The new name is the old path without its extension, plus a yyyy-MM-dd-HH-mm-ss
        // timestamp, "修改" and the extension. So /x/a.jpg becomes /x/a, the timestamp, 修改.jpg. The
        // path must contain a dot for substring to work. The original file is left on disk.
        options.outfile = path.substring(0, path.lastIndexOf(".")) + TimerUtils.getInstance().getCurrentTimer(df) + "修改" + mimeType;
        ZLog.d(TAG, "outfile: " + options.outfile);
        ZLog.d(TAG, "System.currentTimeMillis() : " + System.currentTimeMillis());
        // The output keeps the bitmap's pixel size.
        options.width = bitmap.getWidth();
        options.height = bitmap.getHeight();
        // Compression finishes asynchronously. currentItem is captured before it starts, so the
        // entry at that index is replaced in place and the list order and length are kept.
        // Afterwards selected holds only the new file. The page already shows the saved bitmap,
        // so it is not rebound: a rebind would load the file over a later rotation.
        Tiny.getInstance().source(bitmap).asFile().withOptions(options).compress((isSuccess, outfile, t) -> {
            // On failure nothing changes: the list, selected, events and the media scan are all
            // left as they were.
            if (isSuccess) {
                if (mImagePaths != null) {
                    mImagePaths.remove(currentItem);
                    selected.clear();
                    mImagePaths.add(currentItem, outfile);
                    selected.add(new File(outfile));
                }

                // Listeners receive the replaced index and the new path.
                DataChangeEvent dataChangeEvent = new DataChangeEvent();
                dataChangeEvent.setType(FileType.IMAGE);
                dataChangeEvent.setFrom(EventFrom.PICTURE_EDIT_ACTIVITY);
                dataChangeEvent.setTo(33);
                dataChangeEvent.setPosition(currentItem);
                dataChangeEvent.setChangeTo(outfile);
                EventBus.getDefault().post(dataChangeEvent);
                // Scans the new file with the MIME type that MimeTypeMap gives for its extension.
                String[] paths = new String[]{outfile};
                String extension = outfile.substring(outfile.lastIndexOf(".") + 1);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                String[] mimeTypes = new String[]{mime};
                MediaScanner.getScanner().scanFiles(paths, mimeTypes);
            }
        });
    }

    /**
     * Converts the drawable of the page on screen to a Bitmap. Returns null if that page has no
     * drawable.
     */
    public Bitmap getEditBitmap() {
        if (((ImageView) mViewPager2.findViewWithTag(mViewPager2.getCurrentItem())).getDrawable() != null) {
            return BitmapUtils.getBitmapFromDrawable(((ImageView) mViewPager2.findViewWithTag(mViewPager2.getCurrentItem())).getDrawable());
        } else {
            return null;
        }
    }

    /**
     * Crop fragment callback. It puts the cropped image into the page, reloads the mosaic
     * fragment, then calls cancel to return to edit mode.
     */
    @Override
    public void confirm() {
        ImageView imageView = (ImageView) mViewPager2.findViewWithTag(mViewPager2.getCurrentItem());
        imageView.setImageBitmap(imageCropFragment.getCroppedImage());
        imageMosaicFragment.refreshBitmap();
        cancel();
    }

    /**
     * Returns to edit mode without taking a crop: the options are shown, the tool bar is made
     * invisible, the crop fragment is hidden and the mosaic fragment is shown.
     */
    @Override
    public void cancel() {
        setToolStatus(View.INVISIBLE, View.VISIBLE);
        mEditPhotoFl.setVisibility(View.GONE);
        mViewPager2.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .hide(imageCropFragment)
                .show(imageMosaicFragment)
                .commitAllowingStateLoss();
        type = EDIT;
    }

    /**
     * Acts only in crop mode, so a late call after leaving crop mode changes nothing.
     */
    @Override
    public void cropShow() {
        if (type == CROP) {
            setToolStatus(View.GONE, View.GONE);
            mViewPager2.setVisibility(View.GONE);
            imageCropFragment.setCropVisible(View.VISIBLE);
            mEditPhotoFl.setVisibility(View.VISIBLE);
            mMosaic.setChecked(false);
        }
    }

    @Override
    public void mosaicShow() {
        ZLog.d(TAG, "mosaicShow");
        // Acts only in mosaic mode. It swaps the pager for the edit frame that holds the mosaic
        // fragment.
        if (type == MOSAIC) {
            mViewPager2.setVisibility(View.GONE);
            mEditPhotoFl.setVisibility(View.VISIBLE);
        }
    }

}

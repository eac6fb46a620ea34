/*
 * Shows a list of media files full screen and lets the user browse, delete, upload, play (videos)
 * or edit (images) them. onCreate reads the path list, the start index and the media type from the
 * "bundle" extra. For non-image types it cuts the list to the current file and shows the video
 * container instead of the pager. Pager pages are ImageViews tagged with their index, and the
 * handlers find the visible page through that tag. Editing uses a crop fragment and a mosaic
 * fragment in one container, switched by the toolbar while editState tracks the active tool.
 * Confirming writes the result to a new file through Tiny, swaps that path into the list and
 * announces deletes and saves to other screens with DataChangeEvent objects.
 */
package com.renroria.hitebridge.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renroria.camera.video.VideoPlayerContainer;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.fragment.ImageCropFragment;
import com.renroria.hitebridge.fragment.ImageMosaicFragment;
import com.renroria.hitebridge.utils.DrawableUtils;
import com.renroria.hitebridge.view.ControlScrollViewPager;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.PictureInfo;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.database.DatabaseHelper;
import com.renroria.library.utils.ImageUtils;
import com.renroria.library.utils.MediaScanHelper;
import com.renroria.library.utils.ToastUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for clicks on every toolbar button, for video playback changes and for callbacks from
 * both editing fragments, so all changes between browse mode and edit mode are handled in this
 * class.
 */
public class PictureEditActivity extends BaseActivity implements View.OnClickListener, VideoPlayerContainer.VideoPlaybackListener,ImageCropFragment.CropListener,ImageMosaicFragment.MosaicListener {
    private ControlScrollViewPager viewPager;
    /**
     * Paths shown by the pager; an entry's index equals its page index and its ImageView tag. A
     * save replaces an entry at the same index and a delete removes it, so all three stay aligned.
     */
    private ArrayList<String> imagePaths;
    private FrameLayout cropImageContainer;
    /**
     * Start index from the intent. It is also the event position when a non-image file is deleted,
     * because the list then holds only that file.
     */
    private int position;
    private LinearLayout editLayout;
    /**
     * Full display size in pixels; its height y is the height each image is scaled to fit.
     */
    private Point screenSize;
    private PictureAdapter pictureAdapter;
    private TextView deleteText;
    private TextView backText;
    private FrameLayout videoLayout;
    private VideoPlayerContainer videoPlayer;
    private ImageButton videoIcon;
    private Context context;
    /**
     * As mapped in the delete branch: 0 image, 1 video, 2 audio, 3 document, anything else all
     * types. Only 1 turns on the video player, and a delete keeps the screen open only for 0.
     */
    private int mediaType;
    private TextView okText;
    private TextView cancelText;
    private LinearLayout optLayout;
    private RelativeLayout optLayout2;
    private CheckedTextView editMosaicToggle;
    private ImageCropFragment cropFragment;
    private ImageMosaicFragment mosaicFragment;
    private View optionsView;
    private FrameLayout cropLayout;
    private int mode=0;
    /**
     * Bitmap kept between rotate clicks; each click turns the stored bitmap another 90 degrees.
     */
    private Bitmap editedBitmap;
    /**
     * Active edit tool: -1 before any editing, 3 right after entering edit mode, 0 crop, 1 rotate,
     * 2 mosaic. The OK button saves the drawn page only in state 1 and takes the mosaic fragment's
     * result in every other state.
     */
    private int editState=-1;
    /**
     * Starts with the opened file; each successful save clears the list and stores only the newly
     * written file.
     */
    private List<File> tempFiles = new ArrayList<>();//缓存的临时文件列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_edit);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The intent must carry a "bundle" with an ArrayList under "ImagePath". A missing bundle,
        // or a position outside the list, throws here before any view exists.
        imagePaths =(ArrayList<String>)bundle.getSerializable("ImagePath");
        position = bundle.getInt("position");
        mediaType = bundle.getInt("Type");
        File file = new File(imagePaths.get(position));
        tempFiles.add(file);
        //非图片类型只保留当前文件
        if(mediaType!=0){
            String path = imagePaths.get(position);
            imagePaths.clear();
            imagePaths.add(path);
        }
        context = this;
        initViews();
    }
    /**
     * 延时隐藏视频播放按钮
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            videoIcon.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * 初始化view
     */
    private void initViews() {
        findViewById(R.id.preview_edit_cut).setOnClickListener(this);
        findViewById(R.id.preview_edit_rotate).setOnClickListener(this);
        editMosaicToggle = (CheckedTextView) findViewById(R.id.preview_edit_mosaic);
        editMosaicToggle.setOnClickListener(this);
        viewPager = (ControlScrollViewPager) findViewById(R.id.edit_picture_viewPager);
        // Keeps up to six pages on each side attached, so findViewWithTag lookups for nearby
        // indexes find a view instead of null.
        viewPager.setOffscreenPageLimit(6);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reloads only a page whose image is empty or has no intrinsic width. A page that
            // already shows a loaded image is left as it is.
            @Override
            public void onPageSelected(int position) {
                //获取当前选中的imageview
                ImageView imageView = (ImageView) viewPager.findViewWithTag(position);
                if(imageView!=null&&(imageView.getDrawable()==null||imageView.getDrawable().getIntrinsicWidth()<0)){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the header, so outWidth and outHeight are filled without
                    // allocating pixels.
                    options.inJustDecodeBounds = true;
                    if(new File(imagePaths.get(position)).exists()){
                        BitmapFactory.decodeFile(imagePaths.get(position),options);
                        // Fits the image to the screen height. A 3000x4000 image on a
                        // 2000-pixel-tall screen gives scale 2 and a 1500x2000 request. An
                        // 800-pixel-tall image gives scale 0.4, keeps its own size and is enlarged
                        // by 2.5 in ScaledImageTarget.
                        float scale = (float) options.outHeight / screenSize.y;
                        int tempHeight = options.outHeight;
                        int tempWidth = options.outWidth;
                        if (scale > 1) {
                            tempHeight = (int) (options.outHeight / scale);
                            tempWidth = (int) (options.outWidth / scale);
                        }
                        // A file BitmapFactory cannot read leaves the header sizes at -1 or 0, so
                        // the error drawable is shown instead of starting a load.
                        if(tempHeight<=0||tempWidth<=0){
                            showLoadError(imageView);
                        }else{
                            Glide.with(context).load(imagePaths.get(position)).apply(new RequestOptions().g().a(true)).into(new ScaledImageTarget(position,scale,tempWidth,tempHeight));
                        }
                    }else {
                        showLoadError(imageView);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        cropImageContainer = (FrameLayout) findViewById(R.id.edit_picture_cropimage);
        editLayout =(LinearLayout) findViewById(R.id.preview_edit_layout);
        editLayout.setOnClickListener(this);
        // Must be filled before setAdapter and setCurrentItem, because instantiateItem and the
        // page listener both divide by its height.
        screenSize =new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        if(imagePaths!=null&&imagePaths.size()>0){
            pictureAdapter = new PictureAdapter();
            viewPager.setAdapter(pictureAdapter);
            // Opens on the file the caller selected rather than page 0.
            viewPager.setCurrentItem(position);
        }
        findViewById(R.id.preview_edit).setOnClickListener(this);
        findViewById(R.id.preview_upload).setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.preview_delete);
        deleteText.setOnClickListener(this);
        backText=(TextView) findViewById(R.id.preview_back);
        backText.setOnClickListener(this);
        okText = (TextView) findViewById(R.id.preview_edit_ok);
        okText.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.preview_edit_cancel);
        cancelText.setOnClickListener(this);
        optLayout = (LinearLayout) findViewById(R.id.preview_edit_opt);
        optLayout2 = (RelativeLayout) findViewById(R.id.preview_edit_opt2);
        optionsView = findViewById(R.id.opt_layout);
        cropLayout = (FrameLayout) findViewById(R.id.crop_layout);
        videoLayout = (FrameLayout) findViewById(R.id.videoview_layout);
        videoPlayer = (VideoPlayerContainer) findViewById(R.id.videoview);
        // Acts only while the icon is hidden. When paused it shows the play icon, and when playing
        // it shows the pause icon and hides it again after 4 seconds. The listener reads
        // videoIcon, which is assigned further down; touches can only arrive after initViews has
        // returned.
        videoPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            //当单击屏幕时显示播放暂停按钮，播放中时4秒后自动消失
            public boolean onTouch(View v, MotionEvent event) {
                if (videoIcon.getVisibility() == View.INVISIBLE) {
                    if (!videoPlayer.isPlaying()) {
                        videoIcon.setBackground(ContextCompat.getDrawable(PictureEditActivity.this, R.drawable.file_video_player_bg));
                        videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        videoIcon.setBackground(ContextCompat.getDrawable(PictureEditActivity.this, R.drawable.video_pause_bg));
                        videoIcon.setVisibility(View.VISIBLE);
                        //新建一个线程处理屏幕点击事件的后续操作
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(4000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                hideHandler.sendEmptyMessage(0);
                            }
                        }).start();
                    }
                }
                // Consumes every touch on the player. The up event of a tap finds the icon already
                // visible and changes nothing.
                return true;
            }
        });
        videoIcon = (ImageButton) findViewById(R.id.videoicon);
        videoIcon.setVisibility(View.INVISIBLE);
        videoIcon.setOnClickListener(this);
        // Only type 1 gets the video layout. Every other type, audio and documents included, shows
        // the pager and the edit bar.
        if(mediaType==1){
            editLayout.setVisibility(View.GONE);
            cropLayout.setVisibility(View.INVISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
        }else{
            editLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            cropLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity暂停时停止播放视频
        if(mediaType==1){
            videoPlayer.stop();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the stop in onPause: the video is opened again from the single remaining path
        // each time the screen returns to the foreground.
        if(mediaType==1) {
            try {
                videoPlayer.openVideo(imagePaths.get(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id. The cut, rotate, mosaic and OK branches read cropFragment and
        // mosaicFragment, which exist only after preview_edit has been clicked at least once.
        int id = v.getId();
        if(id == R.id.preview_back){
            finish();
        }else if(id == R.id.preview_upload){
            String path = imagePaths.get(viewPager.getCurrentItem());
            File file = new File(path);
            if(!file.exists()){
                ToastUtils.show(getString(R.string.file_not_exist));
                return;
            }
            // An unsupported image format stops the upload without a toast, and the screen stays
            // open.
            if(mediaType == 0 && ImageUtils.isUnsupported(path)) {
                return;
            }
            // Sends only the current page's file, with its media type. The screen finishes after
            // this check whether or not the upload screen was started.
            if(imagePaths != null && imagePaths.size() > 0 && viewPager.getCurrentItem() >= 0){
                ArrayList<String> paths =new ArrayList<>();
                paths.add( imagePaths.get(viewPager.getCurrentItem()));
                Intent newIntent = new Intent(getApplicationContext(),FileUploadActivity.class);
                newIntent.putStringArrayListExtra("SelectedList",paths);
                newIntent.putExtra("fileType",mediaType);
                startActivity(newIntent);
            }
            finish();
        }else if(id == R.id.preview_edit){
            String path = imagePaths.get(viewPager.getCurrentItem());
            File file = new File(path);
            if(!file.exists()){
                ToastUtils.show(getResources().getString(R.string.picture_not_exist));
                return;
            }
            // Same format check as upload; editing needs an image ImageUtils accepts.
            if(ImageUtils.isUnsupported(path)){
                return;
            }
            // Locks the pager so a swipe during editing cannot change which page the tag lookups
            // return.
            viewPager.setScrollable(false);
            // 3 means edit mode with no tool chosen yet; the mosaic button reloads its image from
            // this state.
            editState = 3;
            optLayout.setVisibility(View.INVISIBLE);
            optLayout2.setVisibility(View.VISIBLE);
            // Both fragments are created once, with the path of the page current at the first
            // edit. Later edit sessions reuse them and call loadImage on each before showing them.
            if(cropFragment != null && mosaicFragment != null){
                cropFragment.loadImage();
                mosaicFragment.loadImage();
                getSupportFragmentManager().beginTransaction().show(mosaicFragment).show(cropFragment).commitAllowingStateLoss();
            }else{
                mosaicFragment = ImageMosaicFragment.newInstance(imagePaths.get(viewPager.getCurrentItem()));
                cropFragment = ImageCropFragment.newInstance(imagePaths.get(viewPager.getCurrentItem()));
                // Both fragments go into the same container, with mosaic added first and crop
                // added on top of it.
                getSupportFragmentManager().beginTransaction().add(R.id.edit_picture_cropimage, mosaicFragment).add(R.id.edit_picture_cropimage,cropFragment).show(cropFragment).show(mosaicFragment).commitAllowingStateLoss();
            }
            // The container stays hidden until onCropReady or onMosaicReady shows it for the
            // active tool.
            cropImageContainer.setVisibility(View.INVISIBLE);
        }else if(id == R.id.preview_delete){//删除文件
            // Order of the delete: app thumbnail and database row first, then the file, then the
            // MediaStore row, then the event, and last the pager update or finish.
            File file = new File(imagePaths.get(viewPager.getCurrentItem()));
            // Looks up the app database by exact path; only the first matching row and its
            // thumbnail are removed.
            List<PictureInfo> infoList = DatabaseHelper.getInstance().queryByField(PictureInfo.class, "path", new String[]{imagePaths.get(viewPager.getCurrentItem())});
            if(infoList != null && infoList.size() > 0){
                PictureInfo pictureInfo = infoList.get(0);
                File thumbnailFile = new File(pictureInfo.getThumbPath());
                if(thumbnailFile.exists()){
                    thumbnailFile.delete();
                }
                DatabaseHelper.getInstance().delete(pictureInfo);
            }
            if(file.exists()){
                file.delete();
            }
            // Removes the MediaStore row whose _data column equals the deleted path, using the
            // content URI for the media type. Types other than 0 to 3 only get FileType.ALL and no
            // provider delete.
            String[] params = new String[]{imagePaths.get(viewPager.getCurrentItem())};
            DataChangeEvent deleteEven = new DataChangeEvent();
            if(mediaType == 1){
                deleteEven.setType(FileType.VIDEO);
                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", params);
            }else if(mediaType == 0){
                deleteEven.setType(FileType.IMAGE);
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", params);
            }else if(mediaType == 2) {
                deleteEven.setType(FileType.AUDIO);
                getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?", params);
            }else if(mediaType == 3){
                deleteEven.setType(FileType.DOC);
                getContentResolver().delete(MediaStore.Files.getContentUri("external"),"_data = ?", params);
            }else {
                deleteEven.setType(FileType.ALL);
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file.getParentFile()));
            deleteEven.setFrom(EventFrom.PICTURE_EDIT_ACTIVITY);
            deleteEven.setTo(32);
            // Images report the pager index. Other types report the start index, their index in
            // the caller's list, since their own list was cut to one entry.
            if(mediaType == 0) {
                deleteEven.setPosition(viewPager.getCurrentItem());
            }else{
                deleteEven.setPosition(position);
            }
            EventBus.getDefault().d(deleteEven);
            // Only images stay open after a delete; other types finish because their list held
            // only this file.
            if(mediaType == 0 && pictureAdapter != null){
                final int currentPosition = viewPager.getCurrentItem();
                // The adapter returns POSITION_NONE, so the notify below rebuilds every page and
                // reassigns the tags to the shifted indexes.
                imagePaths.remove(currentPosition);
                if(imagePaths.size() == 0){
                    finish();
                }else{
                    pictureAdapter.notifyDataSetChanged();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Deleting the last of five pages (index 4) moves to the new last index 3.
                    // Otherwise the next file slides into the same index.
                    int currentItem = currentPosition >= imagePaths.size() ? imagePaths.size() - 1 : currentPosition;
                    BitmapFactory.decodeFile(imagePaths.get(currentItem),options);
                    int tempHeight,tempWidth;
                    float scale = (float) options.outHeight / screenSize.y;
                    tempHeight = options.outHeight;
                    tempWidth = options.outWidth;
                    if (scale > 1) {
                        tempHeight = (int) (options.outHeight / scale);
                        tempWidth = (int) (options.outWidth / scale);
                    }
                    // Loads the page that is shown next into its tagged view. If its header cannot
                    // be read, nothing is loaded here.
                    if(tempHeight>0 && tempWidth>0){
                        Glide.with(context).load(imagePaths.get(currentItem)).apply(new RequestOptions().g().a(true)).into(new ScaledImageTarget(currentItem,scale,tempWidth,tempHeight));
                    }
                }
            }else{
                finish();
            }
        }else if(id==R.id.preview_edit_ok){
            optLayout.setVisibility(View.VISIBLE);
            optLayout2.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            cropImageContainer.setVisibility(View.INVISIBLE);
            // State 1 saves the rotated bitmap on the visible page. Every other state saves the
            // mosaic fragment's result.
            if(editState == 1){
                saveEditedBitmap(getCurrentDrawnBitmap());

            }else{
                saveEditedBitmap(mosaicFragment.getMosaicResult());
            }
            viewPager.setScrollable(true);
        }else if(id==R.id.preview_edit_cancel){
            // Cancel reloads the current path into its page, dropping any crop, rotation or mosaic
            // preview. The file on disk was never changed, because edits are written only on OK.
            editMosaicToggle.setChecked(false);
            if(imagePaths!=null&&imagePaths.size()>0&&mediaType == 0){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePaths.get(viewPager.getCurrentItem()),options);
                int tempHeight;
                int tempWidth ;
                // Same fit-to-height rule as the other loads. The scale is final so the inline
                // target below can read it when the image arrives.
                final float scale = (float) options.outHeight / screenSize.y;
                tempHeight = options.outHeight;
                tempWidth = options.outWidth;
                if (scale > 1) {
                    tempHeight = (int) (options.outHeight / scale);
                    tempWidth = (int) (options.outWidth / scale);
                }
                if(tempWidth>0&&tempHeight>0){
                    Glide.with(this).load(imagePaths.get(viewPager.getCurrentItem())).apply(new RequestOptions().a(true).g()).into(new SimpleTarget<Drawable>(tempWidth,tempHeight) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            ImageView imageView = (ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem());
                            if(imageView != null){
                                // A scale below 1 means the image is shorter than the screen; it
                                // is enlarged by 1/scale, so 0.5 doubles it.
                                if(scale < 1){
                                    Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                                    //缩放图片
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(1/scale, 1/scale);
                                    final Bitmap dstbmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
                                    imageView.setImageBitmap(dstbmp);
                                }else {
                                    imageView.setImageDrawable(resource);
                                }
                            }
                        }
                    });
                }
            }
            // editState is left unchanged here; the next preview_edit click sets it back to 3.
            optLayout.setVisibility(View.VISIBLE);
            optLayout2.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            cropImageContainer.setVisibility(View.INVISIBLE);
            viewPager.setScrollable(true);
        }else if (id == R.id.videoicon) {//控制视频的播放暂停以及按钮的显示状态
            // Toggles playback and hides the icon in both cases. onVideoPlayStateChanged shows the
            // play icon again once playback is not running.
            if (!videoPlayer.isPlaying()) {
                videoPlayer.start();
                videoIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.file_video_player_bg));
                videoIcon.setVisibility(View.INVISIBLE);
            } else {
                videoPlayer.pause();
                videoIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.video_pause_bg));
                videoIcon.setVisibility(View.INVISIBLE);
                videoPlayer.pause();
            }
        }else if(id == R.id.preview_edit_cut){
            editMosaicToggle.setChecked(false);
            // When leaving the mosaic tool, the mosaic result is put on the visible page before
            // the crop fragment is shown.
            if(editState == 2){
                ImageView imageView = (ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem());
                imageView.setImageBitmap(mosaicFragment.getMosaicResult());
            }

            //Fragment回退到裁切界面
            editState = 0;
            // Shows the crop fragment over the mosaic one. onCropReady reveals the crop view only
            // while editState is still 0.
            getSupportFragmentManager().beginTransaction().hide(mosaicFragment).show(cropFragment).commitAllowingStateLoss();
            cropFragment.loadImage();
        }else if(id == R.id.preview_edit_rotate){
            editMosaicToggle.setChecked(false);
            // The first rotate click after another tool seeds editedBitmap from the mosaic result.
            // Later clicks keep turning the stored bitmap, so three clicks give 270 degrees.
            if(editState != 1){
                editState = 1;
                viewPager.setVisibility(View.VISIBLE);
                cropImageContainer.setVisibility(View.INVISIBLE);
                editedBitmap = mosaicFragment.getMosaicResult();
            }
            editedBitmap = ImageUtils.rotateBitmap(editedBitmap,90,true);
            // The page is updated only when rotation produced a bitmap.
            if(editedBitmap != null){
                ImageView imageView = (ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem());
                imageView.setImageBitmap(editedBitmap);
            }
        }else if(id == R.id.preview_edit_mosaic){
            // Reloads the mosaic image when coming from rotate, crop or a fresh edit session.
            // Clicking mosaic while already in state 2 keeps its current content.
            if(editState == 1 || editState == 0 || editState == 3){
                mosaicFragment.loadImage();
            }
            editMosaicToggle.setChecked(true);
            editState = 2;
            getSupportFragmentManager().beginTransaction().hide(cropFragment).show(mosaicFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 保存编辑后的图片
     * @param bitmap
     */
    private void saveEditedBitmap(Bitmap bitmap){
        // Stored as a local so the async compress callback replaces the list entry of the page
        // that was edited.
        final int position = viewPager.getCurrentItem();
        ImageView imageView = (ImageView) viewPager.findViewWithTag(position);
        imageView.setImageBitmap(bitmap);
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        String suffix;
        String path = imagePaths.get(position);
        // Bitmaps with an alpha channel are written as PNG, all others as JPEG.
        if(bitmap.hasAlpha()){
            suffix = ".png";
        }else{
            suffix = ".jpg";
        }
        // The new name is the source path without its extension, then the current millis, then the
        // suffix: /x/a.jpg at millis 123 becomes /x/a123.jpg. The source file is kept. A path with
        // no dot makes lastIndexOf return -1, and substring throws.
        options.outfile = path.substring(0,path.lastIndexOf(".")) + (System.currentTimeMillis()) + suffix;
        // The output keeps the edited bitmap's own dimensions.
        options.width = bitmap.getWidth();
        options.height = bitmap.getHeight();
        Tiny.getInstance().source(bitmap).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean success, String outfile, Throwable t) {
                // On failure nothing else changes: the page still shows the edited bitmap, but the
                // list keeps the old path.
                if(success){
                    //保存文件路径
                    imagePaths.remove(position);
                    //清空暂存文件列表
                    tempFiles.clear();
                    // Reinserts at the same index so the path, the page index and the view tag
                    // stay aligned.
                    imagePaths.add(position,outfile);
                    //将新生成的文件放到临时文件列表中
                    tempFiles.add(new File(outfile));
                    //通知其他页面文件已变更
                    DataChangeEvent addEvent = new DataChangeEvent();
                    addEvent.setType(FileType.IMAGE);
                    addEvent.setFrom(EventFrom.PICTURE_EDIT_ACTIVITY);
                    addEvent.setTo(32);
                    addEvent.setPosition(position);
                    addEvent.setChangeTo(outfile);
                    EventBus.getDefault().d(addEvent);
                    // Registers the new file with the media scanner, with the MIME type looked up
                    // from its extension.
                    String[] paths = new String[]{outfile}; //要扫描的文件路径
                    String extension = outfile.substring(outfile.lastIndexOf(".") + 1);
                    String[] mimeTypes = {MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)};  //文件对应的MIME类型
                    MediaScanHelper.getInstance().scanFile(paths,mimeTypes);
                }
            }
        });
    }

    /**
     * 获取当前显示的图像
     * @return
     */
    public Bitmap getCurrentDrawnBitmap(){
        // Returns null when the page has no drawable. Throws if no view carries the current index
        // as its tag.
        ImageView imageView = (ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem());
        Bitmap bitmap = null;
        if(imageView.getDrawable() != null){
            bitmap = DrawableUtils.drawableToBitmap(((ImageView)viewPager.findViewWithTag(viewPager.getCurrentItem())).getDrawable());
        }
        return bitmap;
    }
    @Override
    protected void onDestroy() {
        // Releases the player and drops its views before the activity is torn down.
        videoPlayer.release();
        videoPlayer.removeAllViews();
        videoPlayer = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onCropConfirm() {
        ImageView imageView = (ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem());
        imageView.setImageBitmap(cropFragment.getCroppedImage());
        mosaicFragment.loadImage();
        onCropCancel();
    }

    @Override
    public void onCropCancel() {
        // Both crop outcomes end here: the edit toolbar is shown instead of the main bar and the
        // mosaic fragment replaces crop, while editState stays 0.
        optLayout.setVisibility(View.INVISIBLE);
        optLayout2.setVisibility(View.VISIBLE);
        cropImageContainer.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        optionsView.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().hide(cropFragment).show(mosaicFragment).commitAllowingStateLoss();
    }

    @Override
    public void onCropReady() {
        // Ignores the callback if another tool took over before the crop fragment finished
        // loading.
        if(editState == 0){
            optLayout.setVisibility(View.INVISIBLE);
            optLayout2.setVisibility(View.INVISIBLE);
            optionsView.setVisibility(View.GONE);
            viewPager.setVisibility(View.INVISIBLE);
            cropFragment.setCropVisibility(View.VISIBLE);
            cropImageContainer.setVisibility(View.VISIBLE);
            editMosaicToggle.setChecked(false);
        }
    }

    @Override
    public void onVideoPlayStateChanged(boolean isPlaying) {
        // Checks the player's own state instead of the isPlaying argument.
        if (videoPlayer.isPlaying()) {
            videoIcon.setVisibility(View.INVISIBLE);
        } else {
            videoIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.file_video_player_bg));
            videoIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMosaicReady() {
        // Reveals the mosaic view only if the mosaic tool is still active when loading finishes.
        if(editState == 2){
            viewPager.setVisibility(View.INVISIBLE);
            cropImageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one ImageView per path and tags it with its index, so the rest of the activity can
     * find a page without holding references.
     */
    private class PictureAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int tempHeight,tempWidth;
        // This tag is the only way the other methods reach a page.
        imageView.setTag(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File file =new File(imagePaths.get(position));
        if(file.exists()){
            BitmapFactory.decodeFile(imagePaths.get(position),options);
            float scale = (float) options.outHeight / screenSize.y;
            tempHeight = options.outHeight;
            tempWidth = options.outWidth;
            if (scale > 1) {
                tempHeight = (int) (options.outHeight / scale);
                tempWidth = (int) (options.outWidth / scale);
            }
            if(tempHeight<=0||tempWidth<=0){
                showLoadError(imageView);
            }else{
                // Requests the image at the fitted size; the target writes it into whichever view
                // holds this tag when the load finishes.
                Glide.with(context).load(imagePaths.get(position)).apply(new RequestOptions().g().a(true)).into(new ScaledImageTarget(position,scale,tempWidth,tempHeight));
            }
        }else{
            showLoadError(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Looks the view up by tag, not through the object argument. It clears the drawable so the
        // page stops referencing its bitmap before removal.
        ImageView view = (ImageView) viewPager.findViewWithTag(position);
        if (view != null) {
            view.setImageDrawable(null);
            container.removeView(view);
        }
    }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is
            // needed after a delete shifts the indexes.
            return POSITION_NONE;
        }
}
    private void showLoadError(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_error);
    }

    /**
     * Glide target sized to the fitted width and height. It finds its page by tag when the image
     * arrives, so a result for a page no longer attached is dropped.
     */
    public class  ScaledImageTarget extends SimpleTarget<Drawable> {
        private int position;
        private float scale;
        public ScaledImageTarget(int position,float scale,int width,int height){
            super(width,height);
            this.position = position;
            this.scale = scale;
        }
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            try {
                ImageView imageView = (ImageView) viewPager.findViewWithTag(position);
                if(imageView != null){
                    // For an image shorter than the screen, enlarges by 1/scale: scale 0.4 turns
                    // an 800-pixel-tall result into 2000 pixels, the screen height.
                    if(scale < 1){
                        Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                        //缩放图片
                        Matrix matrix = new Matrix();
                        matrix.postScale(1/scale, 1/scale);
                        final Bitmap dstbmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
                        imageView.setImageBitmap(dstbmp);
                    }else {
                        imageView.setImageDrawable(resource);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Shows a list of picture or video paths in a swipeable pager, opening at a given index; for
 * pictures the user can crop, rotate or paint mosaic over the current page and save the result as
 * a new file, and for videos the path at the starting index is played. Edit state lives in
 * editMode, and the crop and mosaic fragments are created on the first edit and then shown or
 * hidden in one shared container. Their callbacks switch between the pager and that container.
 * Saving writes a compressed copy beside the original, swaps the new path into imagePaths at the
 * same index, sends a DataChangeEvent and asks for a media scan.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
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

import com.bumptech.glide.c_2;
import com.bumptech.glide.request.a.f;
import com.bumptech.glide.request.d;
import com.renroria.camera.album.FilterImageView;
import com.renroria.camera.ui.CustomAlbumActivity;
import com.renroria.camera.utils.FileSearchUtils;
import com.renroria.camera.video.VideoPlayerContainer;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.fragment.ImageCropFragment;
import com.renroria.hitebridge.fragment.ImageMosaicFragment;
import com.renroria.hitebridge.utils.BitmapUtils;
import com.renroria.hitebridge.view.ControlScrollViewPager;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.utils.ImageUtils;
import com.renroria.library.utils.MediaScanHelper;
import com.renroria.library.utils.ToastUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.c;

/**
 * 图片与视频预览界面，提供裁剪、旋转、马赛克涂抹、上传及视频播放等功能
 */
public class PicturePreviewActivity extends BaseActivity implements View.OnClickListener,
        VideoPlayerContainer.VideoPlaybackListener, ImageCropFragment.CropListener, ImageMosaicFragment.MosaicListener {
  // 正文显示区域的viewpager
  private ControlScrollViewPager viewPager;
  // 图片或视频文件的绝对路径列表
  private ArrayList<String> imagePaths;
  // 初始显示的位置
  private int position;
  // 缩图
  private LinearLayout thumbnailLayout;
  /**
   * Shows the first .jpg found by loadLatestThumbnail, which runs on every resume; tapping it or
   * its layout opens CustomAlbumActivity.
   */
  private FilterImageView thumbnailView;

  /**
   * Set in onCreate before initViews, because the pager adapter builds its ImageViews with it.
   */
  private Context context;
  // 顶部左侧按钮,返回按钮
  private TextView backButton;


  // 编辑确认按钮，保存编辑结果
  private TextView okButton;
  // 编辑取消按钮，退出编辑模式
  private TextView cancelButton;
  // 非编辑状态下的操作布局
  private LinearLayout editOptLayout;
  // 编辑模式下的操作布局
  private RelativeLayout editOptLayout2;
  // 图片编辑布局
  private LinearLayout editLayout;
  // 裁剪布局
  private FrameLayout cropLayout;
  // 视频播放布局
  private FrameLayout videoViewLayout;
  // 视频播放器
  private VideoPlayerContainer videoPlayer;
  // 操作按钮布局
  private View optLayout;
  // 旋转之后的图
  private Bitmap rotatedBitmap;

  /**
   * Holds both edit fragments; it is made visible only while a fragment is ready to be worked on,
   * and the pager is hidden at that time.
   */
  private FrameLayout cropImageContainer;
  // 图片分页适配器
  private PreviewPagerAdapter pagerAdapter;

  // 裁剪模式下显示的fragment
  private ImageCropFragment cropFragment;
  // mosaic 模式下显示的fragment
  private ImageMosaicFragment mosaicFragment;

  private int pendingPosition = 0;
  // 编辑模式，-1 为未编辑，0 为裁剪模式，1 为旋转模式，2 为马赛克涂抹模式，3 为刚进入编辑模式
  private int editMode = -1;
  // 屏幕分辨率
  private Point screenSize;
  // 文件类型，0 为图片，1 为视频
  private int fileType;
  // 视频播放/暂停图标
  private ImageButton videoIcon;
  /**
   * Checked only while in mosaic mode; the cut, rotate and cancel buttons all uncheck it.
   */
  private CheckedTextView mosaicToggle;
  /**
   * Starts with the file at the starting position, and after each successful save holds only the
   * newly written file.
   */
  private List<File> tempFiles = new ArrayList<File>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture_preview);
    initStatusBar();
    // The launching intent must carry a "bundle" extra with ImagePath, position and Type; position
    // must be a valid index, or the get below throws.
    Bundle bundle = getIntent().getBundleExtra("bundle");
    imagePaths = (ArrayList<String>) bundle.getSerializable("ImagePath");
    position = bundle.getInt("position");
    fileType = bundle.getInt("Type");
    File file = new File(imagePaths.get(position));
    tempFiles.add(file);
    context = this;
    initViews();
  }

  private void initViews() {
    // 底部最新缩图
    thumbnailView = findViewById(R.id.btn_thumbnail);
    thumbnailView.setOnClickListener(this);

    thumbnailLayout = findViewById(R.id.btn_thumbnail_layout);
    thumbnailLayout.setOnClickListener(this);

    findViewById(R.id.preview_edit_cut).setOnClickListener(this);
    findViewById(R.id.preview_edit_rotate).setOnClickListener(this);
    mosaicToggle = findViewById(R.id.preview_edit_mosaic);
    mosaicToggle.setOnClickListener(this);

    viewPager = findViewById(R.id.edit_picture_viewPager);

    cropImageContainer = findViewById(R.id.edit_picture_cropimage);

    editLayout = findViewById(R.id.preview_edit_layout);
    editLayout.setOnClickListener(this);
    screenSize = new Point();
    // getRealSize includes the system bars; its y value is the height that the adapter and the
    // cancel path scale images against.
    getWindowManager().getDefaultDisplay().getRealSize(screenSize);

    if (imagePaths != null && imagePaths.size() > 0) {
      pagerAdapter = new PreviewPagerAdapter();
      viewPager.setAdapter(pagerAdapter);
      viewPager.setCurrentItem(position);
    }

    findViewById(R.id.preview_edit).setOnClickListener(this);
    findViewById(R.id.preview_upload).setOnClickListener(this);
    backButton = findViewById(R.id.preview_back);
    backButton.setOnClickListener(this);

    okButton = findViewById(R.id.preview_edit_ok);
    okButton.setOnClickListener(this);
    cancelButton = findViewById(R.id.preview_edit_cancel);
    cancelButton.setOnClickListener(this);
    editOptLayout = findViewById(R.id.preview_edit_opt);
    editOptLayout2 = findViewById(R.id.preview_edit_opt2);

    optLayout = findViewById(R.id.opt_layout);

    cropLayout = findViewById(R.id.crop_layout);
    // 播放视频的布局
    videoViewLayout = findViewById(R.id.videoview_layout);

    // 视频播放器
    videoPlayer = findViewById(R.id.videoview);
    // Touches only ever show the icon, and only when it is hidden. When paused, the play graphic
    // stays shown; when playing, the pause graphic shows and a background thread sleeps 4 s and
    // then messages hideIconHandler, so the view is changed on the main thread. Returning true
    // consumes every touch.
    videoPlayer.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View arg0, MotionEvent arg1) {
        if (videoIcon.getVisibility() == View.INVISIBLE) {
          if (videoPlayer.isPlaying() == false) {
            videoIcon.setBackground(ContextCompat.getDrawable(PicturePreviewActivity.this,
                    R.drawable.file_video_player_bg));
            videoIcon.setVisibility(View.VISIBLE);
          } else {
            videoIcon.setBackground(ContextCompat.getDrawable(PicturePreviewActivity.this,
                    R.drawable.video_pause_bg));
            videoIcon.setVisibility(View.VISIBLE);
            // 4秒后自动隐藏图标
            new Thread(new Runnable() {

              @Override
              public void run() {
                try {
                  Thread.sleep(4000);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
                hideIconHandler.sendEmptyMessage(0);
              }
            }).start();
          }
        }
        return true;
      }
    });
    // Looked up after the listener is set; that is fine because the listener only runs on a later
    // touch.
    videoIcon = findViewById(R.id.videoicon);
    videoIcon.setVisibility(View.INVISIBLE);
    videoIcon.setOnClickListener(this);

    // 根据不同的文件类型进行设置界面元素的属性
    if (fileType == 1) {
      editLayout.setVisibility(View.GONE);
      cropLayout.setVisibility(View.INVISIBLE);
      videoViewLayout.setVisibility(View.VISIBLE);
    } else {
      editLayout.setVisibility(View.VISIBLE);
      videoViewLayout.setVisibility(View.GONE);
      cropLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      // 点击返回按钮
      case R.id.preview_back:
        finish();
        break;

      // 点击上传按钮将选中的图片列表上传
      case R.id.preview_upload: {
        // Upload sends only the page on screen, which can differ from the starting position, and
        // the activity closes afterwards either way.
        String picturePath = imagePaths.get(viewPager.getCurrentItem());
        if (!new File(picturePath).exists()) {
          ToastUtils.show(getResources().getString(R.string.file_not_exist));
          return;
        }
        // The image-validity check applies only to pictures; videos only need to exist.
        if (fileType == 0) {
          if (ImageUtils.isInvalidImage(picturePath)) {
            return;
          }
        }
        if (imagePaths != null && imagePaths.size() > 0 && viewPager.getCurrentItem() >= 0) {
          ArrayList<String> selectedFileList = new ArrayList<String>();
          selectedFileList.add(imagePaths.get(viewPager.getCurrentItem()));
          Intent intent = new Intent(getApplicationContext(), FileUploadActivity.class);
          intent.putStringArrayListExtra("SelectedList", selectedFileList);
          intent.putExtra("fileType", fileType);
          startActivity(intent);
        }
        finish();
      }
        break;

      // 点击编辑按钮进入涂抹和裁剪模式
      case R.id.preview_edit: {
        String picturePath = imagePaths.get(viewPager.getCurrentItem());
        if (!new File(picturePath).exists()) {
          ToastUtils.show(getResources().getString(R.string.picture_not_exist));
          return;
        }
        // 图片无效时不进入编辑
        if (ImageUtils.isInvalidImage(picturePath)) {
          return;
        }
        // Scrolling is locked so the current item, which every edit step looks up by tag, cannot
        // change during editing.
        viewPager.setScrollable(false);
        // 3 means edit mode has just been entered; the mosaic button treats it like crop and
        // rotate and reloads the mosaic fragment.
        editMode = 3;
        editOptLayout.setVisibility(View.INVISIBLE);
        editOptLayout2.setVisibility(View.VISIBLE);
        // On later edits the existing fragments are reused; loadImage is called on both before
        // they are shown again.
        if (cropFragment != null && mosaicFragment != null) {
          cropFragment.loadImage();
          mosaicFragment.loadImage();
          getSupportFragmentManager().beginTransaction()// 开启事务
                  .show(mosaicFragment)
                  .show(cropFragment).commitAllowingStateLoss();
        } else {
          // Both fragments get the path of the page on screen at the time of the first edit.
          mosaicFragment =
                  ImageMosaicFragment.newInstance(imagePaths.get(viewPager.getCurrentItem()));
          cropFragment =
                  ImageCropFragment.newInstance(imagePaths.get(viewPager.getCurrentItem()));
          getSupportFragmentManager().beginTransaction()// 开启事务
                  .add(R.id.edit_picture_cropimage, mosaicFragment)
                  .add(R.id.edit_picture_cropimage, cropFragment)
                  .show(cropFragment)
                  .show(mosaicFragment)
                  .commitAllowingStateLoss();
        }
        // The container stays hidden until onCropReady or onMosaicReady makes it visible for the
        // active mode.
        cropImageContainer.setVisibility(View.INVISIBLE);
      }
        break;

      // 点击ok按钮，保存编辑完成的图像到本地
      case R.id.preview_edit_ok:
        editOptLayout.setVisibility(View.VISIBLE);
        editOptLayout2.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        cropImageContainer.setVisibility(View.INVISIBLE);
        // In rotate mode the page's ImageView holds rotatedBitmap, so its drawable is saved; in
        // every other mode the mosaic fragment's result is saved.
        if (editMode == 1) {
          saveEditedBitmap(getEditedBitmap());
        } else {
          saveEditedBitmap(mosaicFragment.getMosaicResult());
        }
        viewPager.setScrollable(true);
        break;
      // 点击取消按钮
      case R.id.preview_edit_cancel: {
        // Cancel reloads the original file into the current page, throwing away whatever bitmap
        // the edit steps put on its ImageView; imagePaths is not touched.
        mosaicToggle.setChecked(false);
        // 恢复到原始场景下图片的显示
        if (imagePaths != null && imagePaths.size() > 0 && fileType == 0) {
          BitmapFactory.Options opts = new BitmapFactory.Options();
          opts.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(imagePaths.get(viewPager.getCurrentItem()), opts);
          // Example: a 3000x4000 image on a 2000-pixel-high screen gives scale 2 and a 1500x2000
          // target; a 750x1000 image gives scale 0.5, keeps its size, and is enlarged 2x when it
          // arrives.
          float scale = (float) opts.outHeight / screenSize.y;
          int height = opts.outHeight;
          int width = opts.outWidth;
          if (scale > 1) {
            height = (int) (opts.outHeight / scale);
            width = (int) (opts.outWidth / scale);
          }
          // Width and height stay 0 when bounds decoding fails, and then no load is started.
          if (width > 0 && height > 0) {
            c_2.a(PicturePreviewActivity.this)
                    .a(imagePaths.get(viewPager.getCurrentItem()))
                    .a(new d().a(true).g())
                    .a(
                            new com.bumptech.glide.request.a.f<Drawable>(width,
                                    height) {
                              @Override
                              public void a(
                                      Drawable drawable,
                                      com.bumptech.glide.request.b.b<? super Drawable> transition) {
                                ImageView imageView =
                                        viewPager.findViewWithTag(viewPager.getCurrentItem());
                                // The page is found by tag when the drawable arrives; if the page
                                // has been removed by then, nothing is set.
                                if (imageView != null) {

                                  // Below 1 the image is smaller than the screen height, so it is
                                  // scaled up by 1/scale to fill that height.
                                  if (scale < 1) {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(1 / scale, 1 / scale);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                            bitmap.getHeight(), matrix, true);
                                    imageView.setImageBitmap(bitmap);
                                  } else {
                                    imageView.setImageDrawable(drawable);
                                  }
                                }

                              }
                            });
          }
        }
        // 恢复到原始场景下图片的显示
        editOptLayout.setVisibility(View.VISIBLE);
        editOptLayout2.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        cropImageContainer.setVisibility(View.INVISIBLE);
        viewPager.setScrollable(true);

      }
        break;
      case R.id.videoicon:
        // The icon toggles play and pause and is hidden in both branches; onVideoStateChanged
        // shows it again when playback stops.
        if (videoPlayer.isPlaying() == false) {
          videoPlayer.start();
          videoIcon.setBackground(ContextCompat.getDrawable(PicturePreviewActivity.this,
                  R.drawable.file_video_player_bg));
          videoIcon.setVisibility(View.INVISIBLE);
        } else {
          videoPlayer.pause();
          videoIcon.setBackground(ContextCompat.getDrawable(PicturePreviewActivity.this,
                  R.drawable.video_pause_bg));
          videoIcon.setVisibility(View.INVISIBLE);
          videoPlayer.pause();
        }
        break;
      case R.id.preview_edit_cut:
        mosaicToggle.setChecked(false);
        // 从马赛克模式切换过来时先显示马赛克结果
        if (editMode == 2) {
          ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem());
          imageView.setImageBitmap(mosaicFragment.getMosaicResult());
        }
        // editMode is set before loadImage so that onCropReady sees 0 and switches to the crop
        // view.
        editMode = 0;
        getSupportFragmentManager().beginTransaction() // 开启事务
                .hide(mosaicFragment)
                .show(cropFragment).commitAllowingStateLoss();

        cropFragment.loadImage();
        break;
      case R.id.preview_edit_rotate:
        mosaicToggle.setChecked(false);
        // The first rotate press in a session starts from the mosaic result; later presses rotate
        // the previous output, adding 90 degrees each, so four presses return to the start.
        if (editMode != 1) {
          editMode = 1;
          viewPager.setVisibility(View.VISIBLE);
          cropImageContainer.setVisibility(View.INVISIBLE);
          rotatedBitmap = mosaicFragment.getMosaicResult();
        }
        rotatedBitmap = ImageUtils.rotateBitmap(rotatedBitmap, 90, true);
        // 显示旋转后的图片
        if (rotatedBitmap != null) {
          // The rotated bitmap is only shown on the page; it is written out when OK is pressed.
          ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem());
          imageView.setImageBitmap(rotatedBitmap);
        }
        break;
      case R.id.preview_edit_mosaic:
        // The mosaic fragment reloads only when entering from another mode, not on repeated
        // presses in mosaic mode.
        if (editMode == 1 || editMode == 0 || editMode == 3) {
          mosaicFragment.loadImage();
        }
        mosaicToggle.setChecked(true);
        // Set before the fragment is shown, so onMosaicReady sees mode 2 and brings up the
        // container.
        editMode = 2;
        getSupportFragmentManager().beginTransaction()// 开启事务
                .hide(cropFragment)
                .show(mosaicFragment).commitAllowingStateLoss();
        break;
      case R.id.btn_thumbnail_layout:
      case R.id.btn_thumbnail:
        Intent albumIntent = new Intent(this, CustomAlbumActivity.class);
        startActivity(albumIntent);
        break;
      default:

        break;
    }

  }

  private void saveEditedBitmap(final Bitmap bitmap) {
    // The index is captured before the asynchronous compress, so the callback updates the slot
    // that was edited even if the page changes.
    final int index = viewPager.getCurrentItem();
    ImageView imageView = viewPager.findViewWithTag(index);
    imageView.setImageBitmap(bitmap);
    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
    String path = imagePaths.get(index);

    // Bitmaps with alpha are written as PNG and others as JPEG.
    String suffex = bitmap.hasAlpha() ? ".png" : ".jpg";
    // Example: "/x/pic.jpg" with alpha becomes "/x/pic" plus the current millis plus ".png". The
    // path must contain a dot, or substring gets -1 and throws.
    options.outfile = path.substring(0, path.lastIndexOf(".")) + System.currentTimeMillis() + suffex;

    // The output keeps the bitmap's own pixel size.
    options.width = bitmap.getWidth();
    options.height = bitmap.getHeight();
    Tiny.getInstance().source(bitmap).asFile().withOptions(options).compress(new FileCallback() {
      @Override
      public void callback(boolean isSuccess, String outfile, Throwable t) {
        // On failure nothing is changed; the page keeps showing the edited bitmap and imagePaths
        // still points to the old file.
        if (isSuccess) {
          // Removing and re-adding at the same index keeps the order of the other paths, and with
          // them the pager indices.
          imagePaths.remove(index);
          tempFiles.clear();
          imagePaths.add(index, outfile);
          tempFiles.add(new File(outfile));
          DataChangeEvent event = new DataChangeEvent();
          event.setType(FileType.IMAGE);
          event.setFrom(EventFrom.PICTURE_EDIT_ACTIVITY);
          event.setTo(32);
          event.setPosition(index);
          event.setChangeTo(outfile);
          c.a().d(event);

          String[] newPaths = new String[] {outfile};
          // The MIME type for the scan comes from the new file's extension, png or jpg.
          String newExtesion = outfile.substring(outfile.lastIndexOf(".") + 1);
          String[] newMimeType = new String[] {MimeTypeMap.getSingleton().getMimeTypeFromExtension(newExtesion)};
          // update the media database
          MediaScanHelper.getInstance().scanFiles(newPaths, newMimeType);
        }
      }
    });

  }

  /**
   * 预览图片的分页适配器
   */
  private class PreviewPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      final ImageView imageView = new ImageView(context);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      imageView.setLayoutParams(params);
      // The tag equals the page index; every lookup in this class uses findViewWithTag with the
      // current item, so the two must match.
      imageView.setTag(position);

      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      // A missing file shows the error icon instead of starting a load.
      if (!new File(imagePaths.get(position)).exists()) {
        showErrorImage(imageView);
      } else {
        BitmapFactory.decodeFile(imagePaths.get(position), opts);
        // Same height-based scaling as the cancel path: images taller than the screen are loaded
        // at screen height, and shorter ones are enlarged later in ScaledImageTarget.
        float scale = (float) opts.outHeight / screenSize.y;
        int height = opts.outHeight;
        int width = opts.outWidth;
        if (scale > 1) {
          height = (int) (opts.outHeight / scale);
          width = (int) (opts.outWidth / scale);
        }

        // Zero bounds mean the file could not be decoded as an image, so the error icon is shown.
        if (height > 0 && width > 0) {
          c_2.b(context).a((Object) imagePaths.get(position))
                  .a(new d().g().a(true))
                  .a(new ScaledImageTarget(position,
                          scale, width, height));


        } else {
          showErrorImage(imageView);

        }


      }

      container.addView(imageView);

      return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
      // Returning POSITION_NONE makes the pager rebuild every page when the adapter's data set
      // changes.
      return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The view is found by tag rather than through the object argument; if no view has that tag,
      // nothing is removed.
      ImageView imageView = viewPager.findViewWithTag(position);
      if (imageView != null) {
        imageView.setImageDrawable(null);
        container.removeView(imageView);
      }
    }

  }

  /**
   * Carries a page index and a scale; the width and height passed to super are the size computed
   * in instantiateItem. When a drawable arrives, the page is looked up by tag at that moment, so a
   * page destroyed in the meantime just drops the image.
   */
  public class ScaledImageTarget extends f<Drawable> {
    private int index;
    private float scale;

    public ScaledImageTarget(int position, float s, int width, int height) {
      super(width, height);
      this.index = position;
      this.scale = s;
    }

    @Override
    public void a(Drawable drawable, com.bumptech.glide.request.b.b<? super Drawable> transition) {
      ImageView imageView = viewPager.findViewWithTag(index);
      if (imageView != null) {
        // With scale 0.5 the delivered bitmap is redrawn at twice its size through the matrix,
        // with filtering on; at scale 1 or above the drawable is used as delivered.
        if (scale < 1) {
          Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
          Matrix matrix = new Matrix();
          matrix.postScale(1 / scale, 1 / scale);
          bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                  bitmap.getHeight(), matrix, true);
          imageView.setImageBitmap(bitmap);
        } else {
          imageView.setImageDrawable(drawable);
        }
      }
    }
  }

  private void showErrorImage(ImageView imageView) {

    imageView.setImageResource(R.drawable.ic_error);
  }

  /**
   * 获取当前显示的图片
   * 
   * @return 当前图片，没有图片时返回 null
   */
  public Bitmap getEditedBitmap() {
    // 将imageView中的图片由一个bitmapDrawble得到bitmap
    if (((ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem())).getDrawable() != null) {
      // Used by OK in rotate mode, where the page's drawable is the rotated bitmap.
      Bitmap editedBitmap =
              BitmapUtils.drawableToBitmap(((ImageView) viewPager.findViewWithTag(viewPager
                      .getCurrentItem())).getDrawable());
      return editedBitmap;
    }
    return null;
  }

  @Override
  protected void onDestroy() {
    // The player is released and its views removed before the field is cleared.
    videoPlayer.release();
    videoPlayer.removeAllViews();
    videoPlayer = null;
    System.gc();
    super.onDestroy();
  }



  /**
   * Puts the cropped image on the page, reloads the mosaic fragment, then reuses onCropCancel to
   * return to the edit bar with the mosaic fragment showing; editMode stays 0.
   */
  @Override
  public void onCropConfirm() {
    ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem());
    imageView.setImageBitmap(cropFragment.getCroppedImage());
    mosaicFragment.loadImage();
    onCropCancel();
  }

  @Override
  public void onCropCancel() {
    // The edit bar stays visible because the user is still in edit mode after leaving the crop
    // view.
    editOptLayout.setVisibility(View.INVISIBLE);
    editOptLayout2.setVisibility(View.VISIBLE);
    cropImageContainer.setVisibility(View.INVISIBLE);
    viewPager.setVisibility(View.VISIBLE);
    optLayout.setVisibility(View.VISIBLE);
    getSupportFragmentManager().beginTransaction()// 开启事务
            .hide(cropFragment)
            .show(mosaicFragment).commitAllowingStateLoss();
  }

  @Override
  public void onCropReady() {
    // Only acts in crop mode: all bars and the pager are hidden so that only the crop view is
    // visible.
    if (editMode == 0) {
      editOptLayout.setVisibility(View.INVISIBLE);
      editOptLayout2.setVisibility(View.INVISIBLE);
      optLayout.setVisibility(View.GONE);
      viewPager.setVisibility(View.INVISIBLE);
      cropFragment.setCropVisibility(View.VISIBLE);
      cropImageContainer.setVisibility(View.VISIBLE);
      mosaicToggle.setChecked(false);
    }
  }

  @Override
  public void onVideoStateChanged(boolean isplaying) {

    // Reads the player's own state rather than the argument.
    if (videoPlayer.isPlaying()) {
      videoIcon.setVisibility(View.INVISIBLE);
    } else {
      videoIcon.setBackground(ContextCompat.getDrawable(PicturePreviewActivity.this,
              R.drawable.file_video_player_bg));
      videoIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onMosaicReady() {
    // Only acts in mosaic mode, swapping the pager for the fragment container.
    if (editMode == 2) {
      viewPager.setVisibility(View.INVISIBLE);
      cropImageContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Created on the main thread, so messages from the 4-second timer thread hide the icon on the UI
   * thread.
   */
  private Handler hideIconHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      videoIcon.setVisibility(View.INVISIBLE);
    }
  };

  @Override
  protected void onRestart() {
    super.onRestart();
    // If the first path has been deleted while the activity was in the background, the activity
    // closes.
    File test = new File(imagePaths.get(0));
    if (!test.exists()) {
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Video playback is stopped here and started again from the start path in onResume.
    if (fileType == 1) {
      videoPlayer.stop();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (fileType == 1) {
      try {
        // Video playback uses the path at the starting position. It starts on every resume and is
        // stopped in onPause.
        videoPlayer.play(imagePaths.get(position));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    loadLatestThumbnail();
  }

  private void loadLatestThumbnail() {
    // Searches the media directory named "test" for .jpg files and decodes the first one found at
    // full size; an empty or null result clears the thumbnail.
    List<File> fileList = FileSearchUtils.searchFiles(FileSearchUtils.getMediaDir(this, 2, "test"), ".jpg");
    if (fileList != null && fileList.size() > 0) {
      Bitmap bmp = BitmapFactory.decodeFile(fileList.get(0).getAbsolutePath());
      if (bmp != null) {
        thumbnailView.setImageBitmap(bmp);
      }
    } else {
      thumbnailView.setImageBitmap(null);
    }
  }
}

/*
 * Shows an image in a CropImageView for cropping, with a portrait toolbar and a landscape toolbar,
 * each holding confirm, cancel and rotate buttons. On the first layout pass, refreshBitmap loads
 * the image once. It takes the bitmap from the hosting PhotoEditActivity if there is one;
 * otherwise it compresses the file named by the path argument, sized to the measured view, using
 * Tiny. When the image is shown, the fragment tells the host through cropShow, and the host reads
 * the result with getCroppedImage. The bitmaps it holds are recycled when its view is destroyed.
 */
package com.zaldalia.hitebridge.ui.imageupload.edit.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import cn.jarlen.photoedit.crop.CropImageView;

import com.renroria.library.utils.BitmapUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zxy.tiny.Tiny;

public class ImageCropFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM = "imagePath";
    private static final String TAG = "ImageCropFragment";
    private Context context;
    private CropImageView cropImage;
    private Bitmap bitmap;
    private String path;
    /**
     * This stays true until a layout pass has loaded the image. onCreateView resets it, so a
     * recreated view loads again.
     */
    private boolean isFirst = true;
    private View view;
    private View mConfirm;
    private View mRolate;
    private View mCancle;
    private View mRolateLand;
    private View mtoolsView;
    private View mCancleLand;
    private View mConfirmLand;
    private View mtoolsViewLand;
    /**
     * The listener is set only if the host context implements the interface, and every use checks
     * it for null.
     */
    private CropButtonOnclickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof CropButtonOnclickListener) {
            listener = (CropButtonOnclickListener) context;
        }

    }

    public static ImageCropFragment newInstance(String imagePath) {
        ImageCropFragment fragment = new ImageCropFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must have been set, as newInstance does. A fragment created any other way
        // has no arguments, and this call fails.
        path = getArguments().getString(ARG_PARAM);
        view = inflater.inflate(R.layout.fragment_image_crop, container, false);
        initView(view);
        isFirst = true;
        return view;
    }

    /**
     * hh holds the decoded corner marker; bit holds the copy shown in the crop view. recycle frees
     * both.
     */
    private Bitmap hh;
    private Bitmap bit;
    /**
     * Held in a field because removing a global layout listener needs the same instance that was
     * added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        if (isFirst) {
            refreshBitmap();
            isFirst = false;
        }
    };


    private void initView(View view) {
        mtoolsView = view.findViewById(R.id.item_picture_crop);
        mConfirm = view.findViewById(R.id.crop_confirm);
        mRolate = view.findViewById(R.id.rotate_image);
        mCancle = view.findViewById(R.id.crop_cancel);
        mtoolsViewLand = view.findViewById(R.id.item_picture_crop_land);
        mConfirmLand = view.findViewById(R.id.crop_confirm_land);
        mRolateLand = view.findViewById(R.id.rotate_image_land);
        mCancleLand = view.findViewById(R.id.crop_cancel_land);
        mConfirm.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mRolate.setOnClickListener(this);
        mConfirmLand.setOnClickListener(this);
        mCancleLand.setOnClickListener(this);
        mRolateLand.setOnClickListener(this);

        cropImage = view.findViewById(R.id.cropImageView);
        cropImage.setVisibility(View.INVISIBLE);
        // This listener shares isFirst with layoutListener, so between the two only the first
        // layout pass loads the image.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (isFirst) {
                refreshBitmap();
                isFirst = false;
            }
        });

    }

    /**
     * The null check lets the host call this before onCreateView has run.
     */
    public void setCropVisible(int visible){
        if(cropImage != null){
            cropImage.setVisibility(visible);
        }
    }

    /**
     * This needs measured view sizes, which is why it runs from a layout pass. It does nothing
     * unless the context is a PhotoEditActivity.
     */
    public void refreshBitmap() {
        cropImage.setImageBitmap(null);
        //第一次进入将图片加载到cropimagView中
        if (context instanceof PhotoEditActivity) {
            bitmap = ((PhotoEditActivity) context).getEditBitmap();
            // The whole fragment view stays hidden until the new image is set. It is made visible
            // again on the UI thread.
            view.setVisibility(View.INVISIBLE);
            //如果bitmap 不为空，就设置bitmap，否则读取文件
            if (bitmap != null) {
                // Portrait example: a view 1600 tall with a 3000×4000 bitmap gives scale 0.4 and a
                // 1200×1600 target. Landscape uses the width ratio instead. Any other orientation
                // keeps scale 1. The scale may also exceed 1 for small bitmaps.
                float scale = 1;
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    scale = view.getMeasuredHeight() / (float) bitmap.getHeight();
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        scale = view.getMeasuredWidth() / (float) bitmap.getWidth();
                    }
                }
                getRightSizeBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale)
                        , bitmap1 -> {
                            // The result is copied as immutable into bit, which recycle later
                            // frees. View work is posted to the UI thread because
                            // getRightSizeBitmap compresses on a new thread.
                            bit = bitmap1.copy(bitmap1.getConfig(), false);
                            Activity activity = getActivity();
                            // If the fragment has been detached in the meantime, the result is
                            // dropped.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(() -> {
                                cropImage.setImageBitmap(bit);
                                view.setVisibility(View.VISIBLE);
                                hh = BitmapFactory.decodeResource(getResources(), R.drawable.crop_button);
                                cropImage.setCropOverlayCornerBitmap(hh);
                                cropImage.setGuidelines(1);
                                cropImage.setFixedAspectRatio(false);
                                if (listener != null) {
                                    listener.cropShow();
                                }
                            });
                        });
            } else {
                if (!TextUtils.isEmpty(path)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only outWidth and outHeight, without allocating
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    Tiny.BitmapCompressOptions o = new Tiny.BitmapCompressOptions();
                    // RGB_565 uses two bytes per pixel and has no alpha channel.
                    o.config = Bitmap.Config.RGB_565;
                    // The image is shrunk only when it is at least as large as the view in both
                    // directions, and then it matches the view height. For example, a 3000×4000
                    // file in a 1080×1600 view gives scale 2.5 and a 1200×1600 target. Otherwise
                    // the file's own size is kept.
                    if (view.getMeasuredWidth() <= options.outWidth && view.getMeasuredHeight() <= options.outHeight) {
                        float scale = options.outHeight / (float) view.getMeasuredHeight();
                        o.height = (int) (options.outHeight / scale);
                        o.width = (int) (options.outWidth / scale);
                    } else {
                        o.height = options.outHeight;
                        o.width = options.outWidth;
                    }
                    Tiny.getInstance().source(path).asBitmap().withOptions(o).compress((isSuccess, bit, t) ->
                            ((Activity) context).runOnUiThread(() -> {
                                if (isSuccess) {
                                    cropImage.setImageBitmap(bit);
                                    hh = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.crop_button);
                                    cropImage.setCropOverlayCornerBitmap(hh);
                                    cropImage.setGuidelines(1);
                                    cropImage.setFixedAspectRatio(false);
                                    view.setVisibility(View.VISIBLE);
                                    if (listener != null) {
                                        listener.cropShow();
                                    }
                                } else {
                                    ((Activity) context).finish();
                                }
                            }));
                }
            }
        }
    }

    /**
     * This is valid only after onCreateView has assigned cropImage.
     */
    public Bitmap getCroppedImage() {
        return cropImage.getCroppedImage();
    }

    @Override
    public void onDestroyView() {
        // The bitmaps are recycled before the view goes, so nothing may draw them afterwards.
        recycle();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void recycle() {
        if (bit != null) {
            bit.recycle();
            bit = null;
        }
        if (hh != null) {
            hh.recycle();
            hh = null;
        }
        // This also recycles the bitmap taken from the host's getEditBitmap, so the host must not
        // draw or reuse it once this view is destroyed.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        ZLog.d(TAG, "ImageCropFragment 已被回收");
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel are handed to the host. Rotate is handled here, turning the image 90
        // degrees per tap. Without a listener, no button does anything, rotate included.
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.crop_confirm || id == R.id.crop_confirm_land) {
                listener.confirm();
            } else if (id == R.id.crop_cancel || id == R.id.crop_cancel_land) {
                listener.cancel();
            } else if (id == R.id.rotate_image || id == R.id.rotate_image_land) {
                cropImage.rotateImage(90);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The portrait toolbar is shown for rotation 0, and the landscape toolbar for 90 or 270.
        // ROTATION_180 matches no case and leaves both bars as they are.
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                mtoolsView.setVisibility(View.VISIBLE);
                mtoolsViewLand.setVisibility(View.GONE);
                break;

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mtoolsView.setVisibility(View.GONE);
                mtoolsViewLand.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is chosen again on resume, since onConfigurationChanged runs only when the
        // configuration changes while the fragment is live.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mtoolsView.setVisibility(View.VISIBLE);
            mtoolsViewLand.setVisibility(View.GONE);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mtoolsView.setVisibility(View.GONE);
                mtoolsViewLand.setVisibility(View.VISIBLE);
            }
        }
        // The listener is added on resume and removed on pause. isFirst still keeps refreshBitmap
        // to a single run.
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onPause() {
        // This removes the listener that onResume added, so repeated resumes do not pile up copies
        // of it.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onPause();
    }

    /**
     * Compresses the given bitmap to width×height on a new thread, keeping its config. The
     * listener is called only on success.
     */
    public void getRightSizeBitmap(Bitmap fileName, int width, int height, BitmapUtils.BitmapLoadSuccess listener) {
        new Thread(() -> {
            try {
                Tiny.BitmapCompressOptions o = new Tiny.BitmapCompressOptions();
                o.height = height;
                o.width = width;
                o.config = fileName.getConfig();
                Tiny.getInstance().source(fileName).asBitmap().withOptions(o).compress((isSuccess, bitmap1, t) -> {
                    if (isSuccess) {
                        listener.getBitmap(bitmap1);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The host activity implements this. confirm and cancel come from the toolbar buttons, and
     * cropShow fires each time an image has been placed in the crop view.
     */
    public interface CropButtonOnclickListener {
        void confirm();

        void cancel();

        void cropShow();
    }
}

/*
 * Shows the image being edited in a crop view and reports readiness, confirm and cancel to the
 * host activity through CropListener. loadImage takes an in-memory bitmap from PictureEditActivity
 * or PicturePreviewActivity. It decodes the "imagePath" argument only when that bitmap is null,
 * and does nothing for any other host. Loading waits for the first global layout so the root view
 * has measured sizes to scale against. The root stays invisible until the scaled image and the
 * overlay are in place. Bitmaps held in fields are recycled when the view is destroyed.
 */
package com.renroria.hitebridge.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.jarlen.photoedit.crop.CropImageView;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.ui.PictureEditActivity;
import com.renroria.hitebridge.ui.PicturePreviewActivity;
import com.renroria.hitebridge.utils.DrawableUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

public class ImageCropFragment extends Fragment implements View.OnClickListener {
    private CropImageView cropImageView;
    private CropListener listener;
    private String imagePath;
    private Context context;
    /**
     * Immutable copy of the scaled bitmap that is shown in the crop view; recycled in
     * recycleBitmaps.
     */
    private Bitmap imageBitmap;
    /**
     * Bitmap obtained from the host activity; recycled with the others when the view is destroyed.
     */
    private Bitmap sourceBitmap;
    /**
     * Decoded corner-handle image given to the crop overlay.
     */
    private Bitmap cornerBitmap;
    private View rootView;
    /**
     * Guards the layout listener so that loadImage runs on the first layout only.
     */
    private boolean firstLayout = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host that does not implement CropListener leaves listener null, so readiness is never
        // reported and the buttons do nothing.
        if (context instanceof CropListener) {
            this.listener = (CropListener) context;
        }
    }

    /**
     * Stores the path under "imagePath", the key that onCreateView reads back, so the fragment
     * should be built through this method.
     */
    public static ImageCropFragment newInstance(String imagePath) {
        ImageCropFragment fragment = new ImageCropFragment();
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is only non-null when the fragment was built through newInstance.
        imagePath = this.getArguments().getString("imagePath");
        rootView = inflater.inflate(R.layout.fragment_image_crop, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.crop_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.crop_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.rotate_image).setOnClickListener(this);

        cropImageView = (CropImageView) rootView.findViewById(R.id.cropImageView);

        // The crop view stays hidden until the host calls setCropVisibility; loadImage only
        // reveals the root view.
        cropImageView.setVisibility(View.INVISIBLE);
        // Global layout fires after measurement, so loadImage can read measured sizes. The
        // listener stays registered, and firstLayout keeps later layouts from reloading.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    loadImage();
                    firstLayout = false;
                }
            }
        });
    }

    /**
     * Does nothing until onCreateView has created the crop view.
     */
    public void setCropVisibility(int visibility) {
        if (cropImageView != null) {
            cropImageView.setVisibility(visibility);
        }
    }

    /**
     * Can be called again to reload: it clears the view, re-reads the bitmap from the host and
     * rebuilds the overlay.
     */
    public void loadImage() {
        // 清空
        cropImageView.setImageBitmap(null);
        // 获取图片
        if (context instanceof PictureEditActivity) {
            sourceBitmap = ((PictureEditActivity) context).getCurrentDrawnBitmap();
        } else if (context instanceof PicturePreviewActivity) {
            sourceBitmap = ((PicturePreviewActivity) context).getEditedBitmap();
        } else {
            return;
        }

        // On the bitmap path the root stays hidden if the fragment has no activity by the time
        // scaling finishes.
        rootView.setVisibility(View.INVISIBLE);
        if (sourceBitmap != null) {
            // Only the view's height sets the scale, and the aspect ratio is kept. A 2000x1000
            // bitmap in a view 500 high gives 0.5 and a 1000x500 target.
            float scale = 1.0f * rootView.getMeasuredHeight() / sourceBitmap.getHeight();
            DrawableUtils.scaleBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * scale),
                    (int) (sourceBitmap.getHeight() * scale), new DrawableUtils.DrawableBitmapListener() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            // The copy is made immutable with false. The view work is posted to
                            // the UI thread below, and a fragment with no activity drops the
                            // result.
                            imageBitmap = bitmap.copy(bitmap.getConfig(), false);
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cropImageView.setImageBitmap(imageBitmap);
                                    rootView.setVisibility(View.VISIBLE);
                                    cornerBitmap = BitmapFactory.decodeResource(ImageCropFragment.this.getResources(), R.drawable.crop_button);
                                    cropImageView.setCropOverlayCornerBitmap(cornerBitmap);

                                    cropImageView.setGuidelines(1);
                                    cropImageView.setFixedAspectRatio(false);

                                    // onCropReady fires only after the image and overlay are set,
                                    // so the host can call getCroppedImage from then on.
                                    if (listener != null) {
                                        listener.onCropReady();
                                    }
                                }
                            });
                        }
                    });
        } else if (!TextUtils.isEmpty(imagePath)) {
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bounds);
            Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
            // RGB_565 stores two bytes per pixel and has no alpha channel.
            options.config = Bitmap.Config.RGB_565;
            // If the view is larger than the file on either side, the file keeps its size;
            // otherwise it is scaled to the view's height. A 4000x3000 file in a 1000x800 view
            // gives 3.75 and a 1066x800 target, since the int casts truncate.
            if (rootView.getMeasuredWidth() > bounds.outWidth || rootView.getMeasuredHeight() > bounds.outHeight) {
                options.height = bounds.outHeight;
                options.width = bounds.outWidth;
            } else {
                float scale = 1.0f * bounds.outHeight / rootView.getMeasuredHeight();
                options.height = (int) (bounds.outHeight / scale);
                options.width = (int) (bounds.outWidth / scale);
            }

            // Tiny decodes and compresses the file asynchronously. The result is applied on the UI
            // thread, and a failure finishes the host activity.
            Tiny.getInstance().source(imagePath).asBitmap().withOptions(options).compress(new BitmapCallback() {
                @Override
                public void callback(final boolean isSuccess, final Bitmap bitmap, Throwable t) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSuccess) {
                                cropImageView.setImageBitmap(bitmap);
                                cornerBitmap = BitmapFactory.decodeResource(ImageCropFragment.this.getResources(), R.drawable.crop_button);
                                cropImageView.setCropOverlayCornerBitmap(cornerBitmap);

                                cropImageView.setGuidelines(1);
                                cropImageView.setFixedAspectRatio(false);

                                rootView.setVisibility(View.VISIBLE);
                                if (listener != null) {
                                    listener.onCropReady();
                                }
                            } else {
                                ((Activity) context).finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the crop view's current selection. cropImageView exists only after onCreateView, and
     * it holds an image only after onCropReady.
     */
    public Bitmap getCroppedImage() {
        return cropImageView.getCroppedImage();
    }

    @Override
    public void onDestroyView() {
        // Once recycled these bitmaps cannot be drawn, so a new view needs loadImage to run again.
        recycleBitmaps();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void recycleBitmaps() {
        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
        if (cornerBitmap != null) {
            cornerBitmap.recycle();
            cornerBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        Log.d("ImageFragment", "ImageCropFragment 已被回收");
    }

    @Override
    public void onClick(View v) {
        // All three buttons, rotate included, are ignored when no listener is attached.
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.crop_confirm) {
                listener.onCropConfirm();
            } else if (id == R.id.crop_cancel) {
                listener.onCropCancel();
            } else if (id == R.id.rotate_image) {
                // Turns the image in the crop view by 90 degrees per tap.
                cropImageView.rotateImage(90);
            }
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach; every call arrives on the UI
     * thread.
     */
    public interface CropListener {
        void onCropReady();

        void onCropConfirm();

        void onCropCancel();
    }
}

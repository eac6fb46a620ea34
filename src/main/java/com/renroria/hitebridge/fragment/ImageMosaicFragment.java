/*
 * Shows the image being edited in a mosaic drawing view that layers a pixelated copy over the
 * original. After the first global layout it takes the bitmap from PictureEditActivity or
 * PicturePreviewActivity. It decodes the "param1" path only if that bitmap is null, scales the
 * image to fit the root view and builds the pixelated layer with MosaicUtil.getMosaic. The root
 * view stays invisible until both layers are set. Then a host that implements MosaicListener is
 * told the view is ready and can fetch the result with getMosaicResult.
 */
package com.renroria.hitebridge.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.MosaicUtil;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.ui.PictureEditActivity;
import com.renroria.hitebridge.ui.PicturePreviewActivity;
import com.renroria.hitebridge.utils.DrawableUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

public class ImageMosaicFragment extends Fragment {
    /**
     * Pixelated layer handed to the view through setMosaicResource.
     */
    private Bitmap mosaicBitmap;
    private Bitmap sourceBitmap;
    private String imagePath;

    private DrawMosaicView mosaicView;

    private int brushSize = 5;
    private MosaicListener listener;
    private Context context;

    /**
     * Immutable copy of the scaled bitmap, used as the view's background layer.
     */
    private Bitmap copyBitmap = null;
    private View rootView;
    /**
     * Makes loadImage run on the first layout only.
     */
    private boolean firstLayout = true;

    public static ImageMosaicFragment newInstance(String imagePath) {
        ImageMosaicFragment fragment = new ImageMosaicFragment();
        Bundle arguments = new Bundle();
        // Stored under "param1", which onCreateView reads back into imagePath.
        arguments.putString("param1", imagePath);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof MosaicListener) {
            this.listener = (MosaicListener) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imagePath = this.getArguments().getString("param1");
        rootView = inflater.inflate(R.layout.fragment_image_mosaic, container, false);
        initViews();

        // Global layout fires after measurement, so loadImage can divide by measured sizes; later
        // layouts are skipped by firstLayout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    loadImage();
                    firstLayout = false;
                }
            }
        });
        return rootView;
    }

    private void initViews() {
        mosaicView = (DrawMosaicView) rootView.findViewById(R.id.mosaic);
    }

    public void loadImage() {
        // Clears earlier drawing, so calling loadImage again starts over with the host's current
        // bitmap.
        mosaicView.reset();
        mosaicView.invalidate();

        if (context instanceof PictureEditActivity) {
            sourceBitmap = ((PictureEditActivity) context).getCurrentDrawnBitmap();
        } else if (context instanceof PicturePreviewActivity) {
            sourceBitmap = ((PicturePreviewActivity) context).getEditedBitmap();
        } else {
            return;
        }

        rootView.setVisibility(View.INVISIBLE);
        if (sourceBitmap != null) {
            float scale;
            // The smaller ratio fits both sides inside the view. A 2000x1000 bitmap in a 1000x800
            // view gives 0.5 and 0.8, so the scale is 0.5 and the target is 1000x500.
            float xScale = 1.0f * rootView.getMeasuredWidth() / sourceBitmap.getWidth();
            float yScale = 1.0f * rootView.getMeasuredHeight() / sourceBitmap.getHeight();
            if (xScale < yScale) {
                scale = xScale;
            } else {
                scale = yScale;
            }

            DrawableUtils.scaleBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * scale),
                    (int) (sourceBitmap.getHeight() * scale), new DrawableUtils.DrawableBitmapListener() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            // An immutable copy is kept and the scaled bitmap is recycled, so
                            // copyBitmap is what the view receives.
                            copyBitmap = bitmap.copy(bitmap.getConfig(), false);
                            bitmap.recycle();

                            // On this path pixelation runs inside the scaling callback, before the
                            // work is posted to the UI thread.
                            mosaicBitmap = MosaicUtil.getMosaic(copyBitmap);

                            Activity activity = getActivity();
                            // A fragment with no activity drops the result, and the root stays
                            // invisible.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mosaicView.setMosaicBackgroundResource(copyBitmap);
                                    mosaicView.setMosaicResource(mosaicBitmap);
                                    // The view's brush width is set to 30 on every load.
                                    mosaicView.setMosaicBrushWidth(30);
                                    rootView.setVisibility(View.VISIBLE);

                                    if (listener != null) {
                                        listener.onMosaicReady();
                                    }
                                }
                            });
                        }
                    });

        } else if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bounds);
            Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
            options.config = Bitmap.Config.RGB_565;
            // An image smaller than the view on both sides keeps its own size. Otherwise the
            // larger shrink ratio is used so both sides fit: a 4000x2000 file and a 1000x800 view
            // give x 4 and y 2.5, so the scale is 4 and the target is 1000x500.
            if (rootView.getMeasuredWidth() > bounds.outWidth && rootView.getMeasuredHeight() > bounds.outHeight) {
                options.height = bounds.outHeight;
                options.width = bounds.outWidth;
            } else {
                float scale;
                float xScale = 1.0f * bounds.outWidth / rootView.getMeasuredWidth();
                float yScale = 1.0f * bounds.outHeight / rootView.getMeasuredHeight();
                if (xScale > yScale) {
                    scale = xScale;
                } else {
                    scale = yScale;
                }
                options.height = (int) (bounds.outHeight / scale);
                options.width = (int) (bounds.outWidth / scale);
            }


            // 压缩Bitmap
            Tiny.getInstance().source(imagePath).asBitmap().withOptions(options).compress(new BitmapCallback() {
                @Override
                public void callback(final boolean isSuccess, final Bitmap bitmap, Throwable t) {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSuccess) {
                                // On this path pixelation runs on the UI thread, and the decoded
                                // bitmap itself becomes the background.
                                mosaicBitmap = MosaicUtil.getMosaic(bitmap);
                                mosaicView.setMosaicBackgroundResource(bitmap);
                                mosaicView.setMosaicResource(mosaicBitmap);
                                mosaicView.setMosaicBrushWidth(30);
                                rootView.setVisibility(View.VISIBLE);

                                if (listener != null) {
                                    listener.onMosaicReady();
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
     * Returns the view's composed result; call it after onMosaicReady.
     */
    public Bitmap getMosaicResult() {
        return mosaicView.getMosaicBitmap();
    }

    /**
     * Fields are nulled after recycling, so the call from onDestroy that follows onDestroyView
     * finds nothing left to free.
     */
    private void recycleBitmaps() {
        if (copyBitmap != null) {
            copyBitmap.recycle();
            copyBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    public void onDestroyView() {
        recycleBitmaps();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmaps();
    }

    /**
     * Implemented by the host activity; onMosaicReady runs on the UI thread once both layers are
     * set.
     */
    public interface MosaicListener {
        void onMosaicReady();
    }
}

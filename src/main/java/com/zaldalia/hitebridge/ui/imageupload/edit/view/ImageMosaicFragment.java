/*
 * Shows an image in a mosaic-drawing view and hands back the painted result. Once the view has
 * been laid out, refreshBitmap takes the hosting PhotoEditActivity's edit bitmap, or else decodes
 * the file path given to newInstance. It scales that image to the measured view and derives a
 * mosaic layer with MosaicUtil, then installs both on the DrawMosaicView. Scaling runs through
 * Tiny off the main thread, so view updates are posted back with runOnUiThread before the host is
 * told through MosaicShowListener. Held bitmaps are recycled when the view or the fragment is
 * destroyed.
 */
package com.zaldalia.hitebridge.ui.imageupload.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.MosaicUtil;

import com.renroria.library.utils.BitmapUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zxy.tiny.Tiny;

public class ImageMosaicFragment extends Fragment {

    private static final String TAG = "ImageMosaicFragment";

    private DrawMosaicView mosaic;
    private View view;


    private static final String ARG_PARAM1 = "param1";

    private String path;

    /**
     * Immutable copy of the scaled edit bitmap, used as the mosaic background; released in
     * recycle().
     */
    private Bitmap srcBitmap=null;
    /**
     * Bitmap last fetched from PhotoEditActivity; also released in recycle().
     */
    private Bitmap bitmap;
    /**
     * Mosaic layer made by MosaicUtil.getMosaic from the background image in either branch of
     * refreshBitmap.
     */
    private Bitmap bit;

    /**
     * The layout listener stays registered and fires on every layout pass, so this flag limits it
     * to one refreshBitmap call; onCreateView sets it back to true for each new view.
     */
    private boolean isFirst = true;

    /**
     * Kept from onAttach; refreshBitmap does its work only when this is a PhotoEditActivity, and
     * the file branch casts it to Activity.
     */
    private Context context;



    public ImageMosaicFragment() {
    }


    /**
     * The fragment must be built here, because onCreateView reads the image path back from the
     * arguments bundle under ARG_PARAM1.
     */
    public static ImageMosaicFragment newInstance(String param1) {
        ImageMosaicFragment fragment = new ImageMosaicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is set only when the host implements MosaicShowListener; otherwise mosaicShow
     * is never sent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        if (context instanceof MosaicShowListener){
            listener= (MosaicShowListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        path = getArguments().getString(ARG_PARAM1);


        view=inflater.inflate(R.layout.fragment_image_mosaic, container, false);
        initView();
        isFirst = true;
        // Measured width and height are zero before layout, and both scale factors in
        // refreshBitmap divide by or multiply them, so scaling waits for this callback.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //正式加入上层View后，才进行缩放操作
            if(isFirst){
                refreshBitmap();
                isFirst=false;
            }
        });
        return view;
    }

    private void initView() {
        mosaic = (DrawMosaicView) view.findViewById(R.id.draw_mosaic_view);
    }

    /**
     * Clears the mosaic view and hides the whole fragment view until the new images are installed.
     * If the context is not a PhotoEditActivity, only the reset happens.
     */
    public void refreshBitmap(){
        ZLog.d(TAG, "refreshBitmap");
        mosaic.reset();
        mosaic.invalidate();
        if (context instanceof PhotoEditActivity){
            bitmap=((PhotoEditActivity) context).getEditBitmap();
            view.setVisibility(View.INVISIBLE);
            if (bitmap != null) {
                //bitmap根据屏幕大小缩放
                float factor = Math.min((float) view.getMeasuredWidth() / bitmap.getWidth(), (float) view.getMeasuredHeight() / bitmap.getHeight());
                Bitmap finalBitmap = bitmap;
                getRightSizeBitmap(finalBitmap, (int) (finalBitmap.getWidth() * factor), (int) (finalBitmap.getHeight() * factor), bitmap -> {
                    // The callback may run off the main thread, so the copy and the mosaic layer
                    // are built here and only the view calls are posted to the UI thread.
                    srcBitmap = bitmap.copy(bitmap.getConfig(), false);
                    bitmap.recycle();
                    bit = MosaicUtil.getMosaic(srcBitmap);
                    FragmentActivity activity = getActivity();
                    // A null activity means the fragment was detached before compression finished;
                    // the view then stays invisible and only an error is logged.
                    if (activity!=null){
                        activity.runOnUiThread(() -> {
                            mosaic.setMosaicBackgroundResource(srcBitmap);
                            mosaic.setMosaicResource(bit);
                            mosaic.setMosaicBrushWidth(30);
                            view.setVisibility(View.VISIBLE);
                            if (listener!=null){
                                listener.mosaicShow();
                            }
                        });
                    }else {
                        ZLog.e(TAG,"activity=null");
                    }
                });
            } else {
                //bitmap为空
                if (!TextUtils.isEmpty(path)){
                    //获取屏幕大小更合适的bitmap
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only outWidth and outHeight are filled in and no
                    // pixels are allocated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    Tiny.BitmapCompressOptions bitmapCompressOptions=new Tiny.BitmapCompressOptions();
                    // RGB_565 stores two bytes per pixel and keeps no alpha channel.
                    bitmapCompressOptions.config = Bitmap.Config.RGB_565;
                    float factor;
                    // If the view is larger than the image on both axes, the image keeps its own
                    // size. Otherwise it is shrunk by the larger ratio. Example: a 4000x3000 image
                    // in a 1000x1500 view gives max(4, 2) = 4, so the target is 1000x750.
                    if (view.getMeasuredWidth() > options.outWidth && view.getMeasuredHeight() > options.outHeight) {
                        bitmapCompressOptions.height = options.outHeight;
                        bitmapCompressOptions.width = options.outWidth;
                    } else {
                        factor = Math.max((float) options.outWidth / view.getMeasuredWidth(), (float) options.outHeight / view.getMeasuredHeight());
                        bitmapCompressOptions.height = (int) (options.outHeight / factor);
                        bitmapCompressOptions.width = (int) (options.outWidth / factor);
                    }
                    // On failure the hosting activity is closed. The cast to Activity holds here
                    // because this branch runs only when the context is a PhotoEditActivity.
                    Tiny.getInstance().source(path).asBitmap().withOptions(bitmapCompressOptions).compress((isSuccess, bp, t) -> ((Activity) context).runOnUiThread(() -> {
                        if (isSuccess){
                            bit = MosaicUtil.getMosaic(bp);
                            mosaic.setMosaicBackgroundResource(bp);
                            mosaic.setMosaicResource(bit);
                            mosaic.setMosaicBrushWidth(30);
                            view.setVisibility(View.VISIBLE);
                            if (listener!=null){
                                listener.mosaicShow();
                            }
                        }else {
                            ((Activity) context).finish();
                        }

                    }));
                }
            }
        }
    }

    public Bitmap getMosaicBitmap(){
        // The result comes from the view, so call this after mosaicShow has arrived.
        return mosaic.getMosaicBitmap();
    }

    /**
     * 回收bitmap
     */
    private void recycle(){
        // Called from both onDestroyView and onDestroy; nulling each field makes the second call
        // skip it. Only srcBitmap and bitmap are released here.
        if (srcBitmap!=null){
            srcBitmap.recycle();
            srcBitmap=null;
        }
        if (bitmap!=null){
            bitmap.recycle();
            bitmap=null;
        }
    }

    @Override
    public void onDestroyView() {
        recycle();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycle();
    }

    /**
     * 获取指定大小的bitmap
     * @param bitmap
     * @param width
     * @param height
     * @param listener
     */
    public static void getRightSizeBitmap(final Bitmap bitmap, final int width, final int height, final BitmapUtils.BitmapLoadSuccess listener){
        //耗时操作放入子线程
        new Thread(() -> {
            // Each call starts a new thread. The listener gets a bitmap only when compression
            // succeeds; on failure nothing reaches it, and an exception is only printed.
            try {
                Tiny.BitmapCompressOptions options=new Tiny.BitmapCompressOptions();
                options.height=height;
                options.width=width;
                options.config=bitmap.getConfig();
                Tiny.getInstance().source(bitmap).asBitmap().withOptions(options).compress((isSuccess, bitmap12, t) -> {
                    if (isSuccess){
                        listener.getBitmap(bitmap12);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * Toggles whether the mosaic view takes drawing input; mosaic is set only after onCreateView
     * has run.
     */
    public void setEnable(boolean enable){
        mosaic.setEnable(enable);
    }


    /**
     * Set in onAttach when the host implements MosaicShowListener.
     */
    private MosaicShowListener listener;


    /**
     * Told once the background and mosaic images are installed and the view is visible again.
     */
    public interface MosaicShowListener{
        void mosaicShow();
    }
}

/*
 * A Glide target that places the loaded drawable in the ImageView tagged with its page position
 * inside the photo pager. The view is looked up only when loading finishes.
 */
package com.zaldalia.hitebridge.ui.imageupload.edit.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaldalia.hitebridge.view.ControlScrollViewPager;

/**
 * @Desc:     自定义Glide SimpleTarget，scale 小于 1 时先按 1/scale 放大位图再显示到 ViewPager 中对应的 ImageView
 */
public class GlideTarget extends SimpleTarget<Drawable> {
    private int position;
    private float scale;
    private ControlScrollViewPager mPhotoViewPager;

    public GlideTarget(ControlScrollViewPager photoViewPager, int position, float scale, int width, int height) {
        super(width, height);
        this.position = position;
        this.scale = scale;
        this.mPhotoViewPager = photoViewPager;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        try {
            // The view is found by tag at delivery time, so if no page with this tag exists any
            // more, the result is dropped.
            ImageView view = mPhotoViewPager.findViewWithTag(position);
            if (view != null) {
                if (scale < 1) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    Matrix matrix = new Matrix();
                    // For example, scale 0.5 gives a 2× matrix, so a 400×300 bitmap is shown as
                    // 800×600.
                    matrix.postScale(1 / scale, 1 / scale);
                    view.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                } else {
                    view.setImageDrawable(resource);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and leaves the page unchanged, for example a drawable that
            // cannot be cast to BitmapDrawable.
            e.printStackTrace();
        }
    }
}

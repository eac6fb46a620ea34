/*
 * Darkens the image while the view is pressed by laying a translucent black color filter over its
 * drawable, and clears the filter once the press ends.
 */
package com.renroria.camera.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that darkens its picture while it is pressed, so a tap on a thumbnail shows.
 */
public class FilterImageView extends AppCompatImageView {
    /**
     * Alpha 0x66 is 102 of 255, about 40 percent black; SRC_ATOP paints it only where the drawable
     * has pixels.
     */
    private static final int PRESSED_FILTER = Color.argb(0x66, 0, 0, 0);

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_FILTER, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}

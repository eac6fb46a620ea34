package com.live.hlivesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A label with an icon above it. The icon is set with setBackgroundResource, as the live screen
 * does, and is drawn above the text instead of stretched behind it.
 */
public class ImageAndTextView extends AppCompatTextView {

    public ImageAndTextView(Context context) {
        super(context);
        init();
    }

    public ImageAndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageAndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setBackgroundResource(int resid) {
        setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
    }
}

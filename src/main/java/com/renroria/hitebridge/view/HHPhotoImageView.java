/*
 * An AppCompatImageView that also holds a path string; setPath and getPath only store and return
 * it, leaving the displayed image untouched.
 */
package com.renroria.hitebridge.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 可设置路径参数的展示图片路径的ImageView控件
 */
public class HHPhotoImageView extends AppCompatImageView {
    // 当前控件中设置的图片路径
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public HHPhotoImageView(Context context) {
        super(context);
    }

    public HHPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

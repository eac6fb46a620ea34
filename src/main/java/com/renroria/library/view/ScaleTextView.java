/*
 * A text view whose compound drawables are all sized from two XML dimensions, read once in the
 * constructor with 0 as the default. onMeasure resizes each non-null drawable and then delegates
 * to the normal measure, so that measure pass runs with the new bounds.
 */
package com.renroria.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renroria.library.R;

public class ScaleTextView extends AppCompatTextView{

    /**
     * Drawable size in pixels; the fraction is dropped when applied, so 24.6 becomes 24.
     */
    float mImg_width;
    float mImg_height;

    public ScaleTextView(Context context) {
        this(context,null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEnabled(true);
        // Clickable by default even when no listener is set.
        setClickable(true);
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleTextView,0,0);
        mImg_width = mTypedArray.getDimension(R.styleable.ScaleTextView_drawable_width,0);
        mImg_height = mTypedArray.getDimension(R.styleable.ScaleTextView_drawable_height,0);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Indices 0 to 3 are the left, top, right and bottom drawables.
        Drawable da = getCompoundDrawables()[0];
        Drawable db = getCompoundDrawables()[1];
        Drawable dc = getCompoundDrawables()[2];
        Drawable dd = getCompoundDrawables()[3];
        if(da != null){
            // A missing size attribute gives 0x0 bounds.
            da.setBounds(0, 0, (int)mImg_width, (int)mImg_height);
            setCompoundDrawables(da, db, dc, dd);
        }
        if(dc != null){
            dc.setBounds(0, 0, (int)mImg_width, (int)mImg_height);
            setCompoundDrawables(da, db, dc, dd);
        }
        if(db != null){
            db.setBounds(0, 0, (int)mImg_width,  (int)mImg_height);
            setCompoundDrawables(da, db, dc, dd);
        }
        if(dd != null){
            dd.setBounds(0, 0, (int)mImg_width, (int)mImg_height);
            setCompoundDrawables(da, db, dc, dd);
        }
        // Measuring comes last, after every bound has been set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * A checked text view that forces each compound drawable to a fixed size taken from XML
 * attributes. The size is read once in the constructor, defaulting to 0 when an attribute is
 * absent, and onMeasure applies it to every non-null drawable after the normal measure pass.
 */
package com.renroria.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.renroria.library.R;

public class ScaleCheckedTextView extends AppCompatCheckedTextView{

    /**
     * Drawable width and height in pixels from getDimension; they are cast to int when applied, so
     * 24.6 becomes 24.
     */
    float mImg_width;
    float mImg_height;

    public ScaleCheckedTextView(Context context) {
        this(context,null);
    }

    public ScaleCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScaleCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEnabled(true);
        // The attributes are read from the theme with no default style, so only XML or theme
        // values count.
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleCheckedTextView,0,0);
        mImg_width = mTypedArray.getDimension(R.styleable.ScaleTextView_drawable_width,0);
        mImg_height = mTypedArray.getDimension(R.styleable.ScaleTextView_drawable_height,0);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Indices 0 to 3 are the left, top, right and bottom drawables.
        Drawable da = getCompoundDrawables()[0];
        Drawable db = getCompoundDrawables()[1];
        Drawable dc = getCompoundDrawables()[2];
        Drawable dd = getCompoundDrawables()[3];
        if(da != null){
            // Each non-null drawable gets bounds anchored at its origin; a missing attribute
            // leaves it 0x0.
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
    }
}

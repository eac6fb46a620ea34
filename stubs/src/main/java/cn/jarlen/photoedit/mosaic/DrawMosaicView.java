// Stand-in for cn.jarlen.photoedit.mosaic.DrawMosaicView (jarlen PhotoEdit library, not served
// by Maven Central). Shows an image fitted in the view; finger strokes paint the mosaic layer
// over it. getMosaicBitmap returns the painted image at the image's own size.
package cn.jarlen.photoedit.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawMosaicView extends View {

    private Bitmap mBackground;
    private Bitmap mMosaic;
    /**
     * The background with the strokes painted so far; owned by this view.
     */
    private Bitmap mResult;
    private Canvas mResultCanvas;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mDisplayRect = new RectF();
    private final Path mPath = new Path();
    private int mBrushWidth = 30;
    private boolean mEnable = true;
    private float mLastX;
    private float mLastY;

    public DrawMosaicView(Context context) {
        this(context, null);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The image to paint on; painting starts over from it.
     */
    public void setMosaicBackgroundResource(Bitmap bitmap) {
        mBackground = bitmap;
        reset();
        updateShader();
        updateDisplayRect();
        invalidate();
    }

    /**
     * The layer the brush reveals, normally MosaicUtil.getMosaic of the background.
     */
    public void setMosaicResource(Bitmap bitmap) {
        mMosaic = bitmap;
        updateShader();
    }

    /**
     * Brush width in view pixels.
     */
    public void setMosaicBrushWidth(int width) {
        mBrushWidth = width;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Drops every stroke.
     */
    public void reset() {
        mPath.reset();
        if (mResult != null) {
            mResult.recycle();
        }
        mResult = null;
        mResultCanvas = null;
        if (mBackground != null && !mBackground.isRecycled()) {
            mResult = mBackground.copy(Bitmap.Config.ARGB_8888, true);
            mResultCanvas = new Canvas(mResult);
        }
    }

    /**
     * A copy of the painted image, or null when no image is set.
     */
    public Bitmap getMosaicBitmap() {
        if (mResult == null || mResult.isRecycled()) {
            return null;
        }
        return mResult.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void updateShader() {
        if (mMosaic == null || mMosaic.isRecycled() || mBackground == null) {
            mBrushPaint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(mMosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (mMosaic.getWidth() != mBackground.getWidth() || mMosaic.getHeight() != mBackground.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.setScale(mBackground.getWidth() / (float) mMosaic.getWidth(),
                    mBackground.getHeight() / (float) mMosaic.getHeight());
            shader.setLocalMatrix(matrix);
        }
        mBrushPaint.setShader(shader);
    }

    private void updateDisplayRect() {
        if (mResult == null || getWidth() == 0 || getHeight() == 0) {
            mDisplayRect.setEmpty();
            return;
        }
        float scale = Math.min(getWidth() / (float) mResult.getWidth(), getHeight() / (float) mResult.getHeight());
        float w = mResult.getWidth() * scale;
        float h = mResult.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mDisplayRect.set(left, top, left + w, top + h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mResult == null || mResult.isRecycled()) {
            return;
        }
        if (mDisplayRect.isEmpty()) {
            updateDisplayRect();
        }
        canvas.drawBitmap(mResult, null, mDisplayRect, mBitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mResultCanvas == null || mBrushPaint.getShader() == null || mDisplayRect.isEmpty()) {
            return false;
        }
        float scale = mResult.getWidth() / mDisplayRect.width();
        float x = (event.getX() - mDisplayRect.left) * scale;
        float y = (event.getY() - mDisplayRect.top) * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mBrushPaint.setStrokeWidth(mBrushWidth * scale);
                mPath.reset();
                mPath.moveTo(x, y);
                mPath.lineTo(x + 0.1f, y);
                mResultCanvas.drawPath(mPath, mBrushPaint);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each move paints the segment from the last point.
                mPath.reset();
                mPath.moveTo(mLastX, mLastY);
                mPath.lineTo(x, y);
                mLastX = x;
                mLastY = y;
                mResultCanvas.drawPath(mPath, mBrushPaint);
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

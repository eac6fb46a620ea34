// Stand-in for cn.jarlen.photoedit.crop.CropImageView (jarlen PhotoEdit library, not served by
// Maven Central). Shows an image fitted in the view with a crop window that is dragged by its
// corners, edges or middle; getCroppedImage cuts that window out of the image at full size.
package cn.jarlen.photoedit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /**
     * Guideline modes for setGuidelines.
     */
    private static final int GUIDELINES_OFF = 0;
    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;

    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private Bitmap mBitmap;
    /**
     * True when mBitmap was made here (by rotateImage) and may be recycled here.
     */
    private boolean mOwnsBitmap;
    private Bitmap mCornerBitmap;
    private int mGuidelines = GUIDELINES_ON_TOUCH;
    private boolean mFixedAspectRatio;
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchSlop;
    private final float mMinSize;
    private int mDragEdges = NONE;
    private boolean mTouching;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinSize = 40 * density;
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStrokeWidth(2 * density);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setColor(0x99FFFFFF);
        mGuidePaint.setStrokeWidth(density);
    }

    /**
     * The image to crop (null clears it); the crop window starts over.
     */
    public void setImageBitmap(Bitmap bitmap) {
        replaceBitmap(bitmap, false);
    }

    private void replaceBitmap(Bitmap bitmap, boolean owned) {
        if (mOwnsBitmap && mBitmap != null && mBitmap != bitmap) {
            mBitmap.recycle();
        }
        mBitmap = bitmap;
        mOwnsBitmap = owned;
        resetCropRect();
        invalidate();
    }

    /**
     * Drawn centred on each corner of the crop window.
     */
    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        mCornerBitmap = bitmap;
        invalidate();
    }

    /**
     * GUIDELINES_OFF (0), GUIDELINES_ON_TOUCH (1) or GUIDELINES_ON (2): when the rule-of-thirds
     * lines are drawn inside the crop window.
     */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /**
     * True keeps the crop window square.
     */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        resetCropRect();
        invalidate();
    }

    /**
     * Turns the image clockwise by degrees; the crop window starts over.
     */
    public void rotateImage(int degrees) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        replaceBitmap(rotated, rotated != mBitmap || mOwnsBitmap);
    }

    /**
     * The part of the image inside the crop window, as a new bitmap at the image's resolution;
     * null when there is no image.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        if (mImageRect.isEmpty() || mCropRect.isEmpty()) {
            return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        float scale = mBitmap.getWidth() / mImageRect.width();
        int x = clamp(Math.round((mCropRect.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
        int y = clamp(Math.round((mCropRect.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
        int w = clamp(Math.round(mCropRect.width() * scale), 1, mBitmap.getWidth() - x);
        int h = clamp(Math.round(mCropRect.height() * scale), 1, mBitmap.getHeight() - y);
        Bitmap cropped = Bitmap.createBitmap(mBitmap, x, y, w, h);
        if (cropped == mBitmap) {
            cropped = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return cropped;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    private void resetCropRect() {
        mImageRect.setEmpty();
        mCropRect.setEmpty();
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mImageRect.set(left, top, left + w, top + h);
        // The window starts 10% in from each side of the image.
        mCropRect.set(mImageRect);
        mCropRect.inset(w * 0.1f, h * 0.1f);
        if (mFixedAspectRatio) {
            float side = Math.min(mCropRect.width(), mCropRect.height());
            float cx = mCropRect.centerX();
            float cy = mCropRect.centerY();
            mCropRect.set(cx - side / 2f, cy - side / 2f, cx + side / 2f, cy + side / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        if (mImageRect.isEmpty()) {
            resetCropRect();
            if (mImageRect.isEmpty()) {
                return;
            }
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Shade the image outside the crop window.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect, mBorderPaint);
        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mTouching)) {
            float thirdW = mCropRect.width() / 3f;
            float thirdH = mCropRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropRect.left + thirdW * i, mCropRect.top, mCropRect.left + thirdW * i, mCropRect.bottom, mGuidePaint);
                canvas.drawLine(mCropRect.left, mCropRect.top + thirdH * i, mCropRect.right, mCropRect.top + thirdH * i, mGuidePaint);
            }
        }
        if (mCornerBitmap != null && !mCornerBitmap.isRecycled()) {
            float hw = mCornerBitmap.getWidth() / 2f;
            float hh = mCornerBitmap.getHeight() / 2f;
            canvas.drawBitmap(mCornerBitmap, mCropRect.left - hw, mCropRect.top - hh, null);
            canvas.drawBitmap(mCornerBitmap, mCropRect.right - hw, mCropRect.top - hh, null);
            canvas.drawBitmap(mCornerBitmap, mCropRect.left - hw, mCropRect.bottom - hh, null);
            canvas.drawBitmap(mCornerBitmap, mCropRect.right - hw, mCropRect.bottom - hh, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragEdges = hitTest(x, y);
                if (mDragEdges == NONE) {
                    return false;
                }
                mTouching = true;
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mDragEdges = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        int edges = NONE;
        boolean inY = y > mCropRect.top - mTouchSlop && y < mCropRect.bottom + mTouchSlop;
        boolean inX = x > mCropRect.left - mTouchSlop && x < mCropRect.right + mTouchSlop;
        if (inY && Math.abs(x - mCropRect.left) < mTouchSlop) {
            edges |= LEFT;
        } else if (inY && Math.abs(x - mCropRect.right) < mTouchSlop) {
            edges |= RIGHT;
        }
        if (inX && Math.abs(y - mCropRect.top) < mTouchSlop) {
            edges |= TOP;
        } else if (inX && Math.abs(y - mCropRect.bottom) < mTouchSlop) {
            edges |= BOTTOM;
        }
        if (edges == NONE && mCropRect.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    private void drag(float dx, float dy) {
        if (mDragEdges == MOVE) {
            dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
            dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
            mCropRect.offset(dx, dy);
            return;
        }
        if (mFixedAspectRatio) {
            // A square window grows or shrinks evenly; use the larger movement.
            float d = Math.abs(dx) > Math.abs(dy) ? dx : dy;
            boolean grow = ((mDragEdges & RIGHT) != 0 || (mDragEdges & BOTTOM) != 0) ? d > 0 : d < 0;
            float change = Math.abs(d) * (grow ? 1 : -1);
            float side = Math.max(mMinSize, mCropRect.width() + change);
            float max = Math.min(mImageRect.width(), mImageRect.height());
            side = Math.min(side, max);
            float left = (mDragEdges & LEFT) != 0 ? mCropRect.right - side : mCropRect.left;
            float top = (mDragEdges & TOP) != 0 ? mCropRect.bottom - side : mCropRect.top;
            left = Math.max(mImageRect.left, Math.min(mImageRect.right - side, left));
            top = Math.max(mImageRect.top, Math.min(mImageRect.bottom - side, top));
            mCropRect.set(left, top, left + side, top + side);
            return;
        }
        if ((mDragEdges & LEFT) != 0) {
            mCropRect.left = Math.max(mImageRect.left, Math.min(mCropRect.right - mMinSize, mCropRect.left + dx));
        }
        if ((mDragEdges & RIGHT) != 0) {
            mCropRect.right = Math.min(mImageRect.right, Math.max(mCropRect.left + mMinSize, mCropRect.right + dx));
        }
        if ((mDragEdges & TOP) != 0) {
            mCropRect.top = Math.max(mImageRect.top, Math.min(mCropRect.bottom - mMinSize, mCropRect.top + dy));
        }
        if ((mDragEdges & BOTTOM) != 0) {
            mCropRect.bottom = Math.min(mImageRect.bottom, Math.max(mCropRect.top + mMinSize, mCropRect.bottom + dy));
        }
    }
}

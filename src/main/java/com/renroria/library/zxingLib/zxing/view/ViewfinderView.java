package com.renroria.library.zxingLib.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxinglib.ResultPoint;
import com.renroria.library.R;
import com.renroria.library.zxingLib.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {
	
    /**
     * Static, so all instances share these. Each constructor overwrites them from its XML
     * attributes, and onDraw passes them to CameraManager when sizing the frame.
     */
    public static int offsetX = 0;
	public static int offsetY = 0;

    /**
     * 刷新界面的时间
     */
    private static long frameDelay = 1L;
    
    /**
     * Alpha values stepped one per frame in drawLaser. The middle line rises to opaque and falls
     * back over eight frames.
     */
    private static final int[] alphaTable = new int[] { 0, 64, 128, 192, 255, 192, 128, 64 };

    private final int angleColor;// 扫描区角的颜色
    private final int maskColor;
    private final int resultColor;

    private final int frameColor;
    private final int laserColor;
    private final int possiblePointColor;
    private int alphaIndex;
    private final Paint paint;
    private final Paint scanPaint;
    private Bitmap resultBitmap;
    private Bitmap scanBitmap;
    private int frameTop;
    private int frameLeft;
    private String hint;
    private int textHintColor;
    private String errorHint;
    private int textErrorHintColor;
    private int cameraState = -1;
    private float scanLinePos = 1;
    private boolean firstScan = true;
    private boolean animating = true;
    private Collection<ResultPoint> possiblePoints;
    private Collection<ResultPoint> lastPossiblePoints;
    /**
     * 是否显示PossiblePoint
     */
    private boolean showPossiblePoint;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.qr_ViewfinderView);
        angleColor = a.getColor(R.styleable.qr_ViewfinderView_qr_angleColor, Color.WHITE);
        hint = a.getString(R.styleable.qr_ViewfinderView_qr_hint);
        textHintColor = a.getColor(R.styleable.qr_ViewfinderView_qr_textHintColor, Color.GRAY);
        errorHint = a.getString(R.styleable.qr_ViewfinderView_qr_errorHint);
        textErrorHintColor = a.getColor(R.styleable.qr_ViewfinderView_qr_textErrorHintColor, Color.WHITE);
        showPossiblePoint = a.getBoolean(R.styleable.qr_ViewfinderView_qr_showPossiblePoint, false);
        offsetX = a.getInt(R.styleable.qr_ViewfinderView_qr_offsetX,0);
        offsetY = a.getInt(R.styleable.qr_ViewfinderView_qr_offsetY,0);
        
       if (TextUtils.isEmpty(errorHint)) {
           errorHint = "\u8bf7\u5141\u8bb8\u8bbf\u95ee\u6444\u50cf\u5934\u540e\u91cd\u8bd5";
        }

       // Possible points are collected between frames, so a 100 ms refresh keeps each batch
       // visible; otherwise redraws are posted every 1 ms. frameDelay is static, so this also
       // changes the delay for every other instance.
       if (showPossiblePoint) {
           frameDelay = 100L;
       }
       
        paint = new Paint();
        // scanPaint starts as a copy of paint and then keeps its own alpha, so colours set later
        // on paint do not affect the bitmap laser.
        scanPaint =  new Paint(paint);
        
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        possiblePointColor = resources.getColor(R.color.possible_result_points);
        alphaIndex = 0;
        possiblePoints = new HashSet<ResultPoint>(5);
        scanBitmap = BitmapFactory.decodeResource(resources, R.drawable.cap_code);
        a.recycle();
       
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame;
        if (!isInEditMode()) {
            // 状态非 0 时继续查询摄像头状态
            if (cameraState != 0) {
                // Once the state reads 0 it is kept and not queried again. Any other value,
                // including the initial -1, is re-queried on every frame.
                cameraState = CameraManager.get().getCameraState();
            }
            frame = CameraManager.get().getFramingRect(offsetX, offsetY);
        } else {
            frame = null;
        }
        if (null == frame) {
            // 取不到扫描框时按屏幕居中计算
        	int width = getResources().getDisplayMetrics().widthPixels;
        	int height = getResources().getDisplayMetrics().heightPixels;
        	// The fallback frame is a centred square half the screen width. For example, a
        	// 1080x1920 display gives temp 540, left 270 and top 690, so the rect is 270,690 to
        	// 810,1230 before offsets.
        	int temp =width/2;
        	frameLeft = (width - temp)/2;
        	frameTop = (height - temp)/2;
        	frame = new Rect(frameLeft + offsetX, frameTop + offsetY, frameLeft + temp + offsetX, frameTop + temp + offsetY);
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The four rects cover everything outside the frame. The +1 on right and bottom leaves the
        // frame's own edge row and column unmasked.
        paint.setColor(null != resultBitmap ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		
		// Drawn before the result check, so the hint shows whether or not a result bitmap is
		// present.
		drawErrorHint(canvas, frame);
        
        // While a result bitmap is set, no further redraw is posted. The frame stays still until
        // clearResult or another invalidate.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
        	
            // A 2 px border along the frame edges; drawCorners then adds thicker corner marks on
            // top.
            paint.setColor(angleColor);
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
            
            drawCorners(canvas, frame);
            
            if (animating) {
                drawLaser(canvas, frame);
			}
            
            if (showPossiblePoint) {
                drawPossiblePoints(canvas, frame);
			}
            // Request another update at the animation interval, but only repaint the frame area,
            // not the entire viewfinder mask.
            postInvalidateDelayed(frameDelay, frame.left, frame.top, frame.right, frame.bottom);

        }
    }
    
    
	/**
	 * Only switches the laser on or off. The frame keeps redrawing on schedule while no result is
	 * shown.
	 */
	public void setAnimation(boolean animating) {
		this.animating = animating;
        invalidate();
    }
	
	
	/**
     * 清空结果显示
     */
    public void clearResult() {
        resultBitmap = null;
        invalidate();
    }
    
    /**
     * @param point a point to draw, relative to the preview frame
     */
    public void addPossiblePoint(ResultPoint point) {
        // Coordinates are offsets from the frame's top-left corner, since drawPossiblePoints adds
        // frame.left and frame.top.
        possiblePoints.add(point);
    }
    
	private void drawCorners(Canvas canvas, Rect frame) {
		int top = frame.top;
		int bottom = frame.bottom;
		int left = frame.left;
		int right = frame.right;
		
		paint.setColor(angleColor);		
		// 四个角各画一横一竖
		canvas.drawRect(left, top, left + 50, top + 8, paint);
		canvas.drawRect(left, top, left + 8, top + 50, paint);
		canvas.drawRect(left, bottom - 8, left + 50, bottom, paint);
		canvas.drawRect(left, bottom - 50, left + 8, bottom, paint);
		canvas.drawRect(right - 50, top, right, top + 8, paint);
		canvas.drawRect(right - 8, top, right, top + 50, paint);

		canvas.drawRect(right - 50, bottom - 8, right, bottom, paint);
		canvas.drawRect(right - 8, bottom - 50, right, bottom, paint);

	}
    
  
    private void drawErrorHint(Canvas canvas, Rect frame) {
        if (cameraState != 0) {

            paint.setColor(textErrorHintColor);
            paint.setTextSize(36);
           
            String text = errorHint;
            int topTextMargin = 20;
            int bottomTextMargin = 35;
            // Centring treats every character as 36 px wide, the text size, and subtracts half
            // that estimated width from centerX. The baseline sits 55 px below the frame bottom.
            canvas.drawText(errorHint, frame.centerX() - text.length() * 36 / 2, frame.bottom + bottomTextMargin + topTextMargin, paint);
        }
    }
    
  
     
    private void drawLaser(Canvas canvas, Rect frame) {

        if (showPossiblePoint) {
            // Draw a "laser scanner" line through the middle to show decoding is active
            paint.setColor(laserColor);
            paint.setAlpha(alphaTable[alphaIndex]);
            alphaIndex = (alphaIndex + 1) % alphaTable.length;
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
        } else {
        	if(null == scanBitmap){return ;}
        	paint.setColor(Color.parseColor("#03A9F4"));
            alphaIndex = (alphaIndex + 1) % alphaTable.length;
            if (firstScan) {
                firstScan = false;
            }
            
            canvas.translate(0, 0);                  
            // src takes the bottom scanLinePos rows of the bitmap and dst stretches them from the
            // frame top down to scanLinePos, so the image seems to slide in from the top. For
            // example, with scanLinePos 61 the last 61 bitmap rows fill frame.top to frame.top +
            // 61.
            Rect src = new Rect(0,(int) (scanBitmap.getHeight()-scanLinePos),
                    scanBitmap.getWidth(),scanBitmap.getHeight());
            Rect dst = new Rect(frame.left,frame.top,
            		frame.right,(int) (frame.top + scanLinePos));
            scanPaint.setAlpha(170);
            canvas.drawBitmap(scanBitmap, src, dst, scanPaint);
            // Grows 6 px per drawn frame and wraps to 1 once it reaches the frame height,
            // restarting the sweep.
            scanLinePos = scanLinePos + 6;
            
            if (scanLinePos >= frame.bottom - frame.top) {
            	scanLinePos = 1;
            }
            
        }
    }
    
    /**
     * 回收扫描动画的 bitmap
     */
    public void releaseScanBitmap() {
        // After this, scanBitmap is null and drawLaser returns early. The bitmap is decoded only
        // in the constructor, so the bitmap laser stays off for this view.
        if (scanBitmap != null && !scanBitmap.isRecycled()) {
            scanBitmap.recycle();
            scanBitmap = null;
        }
    }
    
    
    private void drawPossiblePoints(Canvas canvas, Rect frame) {
        // A fresh set is swapped in, so points added from now on go to the next frame. This batch
        // is drawn at radius 6 and full alpha, the previous batch at radius 3 and half alpha. An
        // empty batch clears the previous one, so old points remain for at most one extra frame.
        Collection<ResultPoint> currentPossible = possiblePoints;
        Collection<ResultPoint> currentLast = lastPossiblePoints;
        if (currentPossible.isEmpty()) {
            lastPossiblePoints = null;
        } else {
            possiblePoints = new HashSet<ResultPoint>(5);
            lastPossiblePoints = currentPossible;
            paint.setAlpha(255);
            paint.setColor(possiblePointColor);
            for (ResultPoint point : currentPossible) {
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
            }
        }
        if (currentLast != null) {
            paint.setAlpha(127);
            paint.setColor(possiblePointColor);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
            }
        }
    }

}

/*
 * Records finger strokes over a blank bitmap the size of the view, and sends each stroke point to
 * a listener in image coordinates. onSizeChanged creates the source bitmap. It then calls
 * initDrawing to build the paint, shader and matrices, and fitToView to compute the fit scale and
 * centring offsets and to replay any strokes saved in AnnotationStore under this view's index.
 * onTouchEvent builds the current stroke from quadratic segments, and onDraw shows the
 * finished-stroke layer plus that stroke. On release the stroke becomes a GraffitiPath, is kept in
 * paths and is painted into the layer bitmap. Strokes are stored in image space, so
 * screenToImageX/Y and the translate-then-scale in drawGraffiti are inverses of each other.
 */
package com.renroria.hitebridge.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.ui.AnnotationStore;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Most drawing fields stay null until the first onSizeChanged, so setters that touch paint,
 * shaderMatrix or the bitmaps assume that a size change has already run.
 */
public class CompareGraffitiView extends View {

    private final int bufferSize = 80;

    private Bitmap srcBitmap, graffitiBitmap;// 源图片， 涂鸦图片
    private BitmapShader bitmapShader;// 图片纹理
    private Matrix shaderMatrix; // 纹理矩阵，记录当前图片纹理的变换

    private Canvas graffitiCanvas;
    private Paint paint;// 画笔

    private Pen pen;// 涂鸦笔
    /**
     * Static, so all instances share one pen colour; each initDrawing call replaces it, and
     * setColor on any instance changes it for all of them.
     */
    private static GraffitiColor currentColor;// 涂鸦颜色或纹理
    private Shape shape;// 涂鸦形状
    private float paintSize;// 笔的大小

    private float maxScale = 6.0f;  //最大缩放比例
    private float minScale = 1.0f; //最小缩放比例

    private float startX, startY;// 线条的起点
    private float prevX, prevY;// 上一个触摸点坐标
    private float curX, curY;// 当前触摸点坐标

    /**
     * Finished strokes in drawing order; the copy-on-write list lets drawAllPaths iterate over a
     * snapshot while entries are added or removed.
     */
    private CopyOnWriteArrayList<GraffitiPath> paths = new CopyOnWriteArrayList<>();
    private Path currentPath, previewPath;// 绘制的路径与预览路径
    private Matrix spareMatrix;//临时矩阵
    private Matrix rotateMatrix; // 旋转纹理矩阵
    private int pointerCount;// 手指的数量

    private float centerX, centerY; // 中心点坐标
    private float transX = 0.0f, transY = 0.0f; //平移量

    private float viewScale;//用户缩放比例
    private float fitScale;//图片适合屏幕的缩放比
    private int srcWidth, // 源图宽度
            srcHeight; // 源图高度

    //图片居中偏移量
    private float centreTranX, centreTranY;
    private int bitmapWidth, bitmapHeight;

    //图片在View中的显示尺寸
    private int fitWidth, fitHeight;

    /**
     * True from ACTION_DOWN until the stroke is stored on ACTION_UP or ACTION_CANCEL; onDraw
     * previews currentPath only while it is set.
     */
    public boolean isDrawing = false;// 是否正在绘制线条

    private boolean drawableOutside = false;// 是否允许绘制到图片外

    private boolean initialized = false;
    private int graffitiIndex;

    /**
     * Static, so setCanDraw on one instance enables or disables touch drawing on every instance.
     */
    private static boolean canDraw = false;

    private boolean justDrawOriginal; // 只绘制原图


    private PointListener listener;// 绘画坐标监听

    /**
     * A single worker thread, so listener callbacks arrive in the order the points were queued;
     * onDetachedFromWindow shuts it down and onAttachedToWindow replaces it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The listener is set only when the hosting context implements PointListener; graffitiIndex
     * selects this view's entry in AnnotationStore.savedPaths.
     */
    public CompareGraffitiView(Context context, int graffitiIndex) {
        super(context);
        if (context instanceof PointListener) {
            listener = (PointListener) context;
        }

        // 使用软件渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.graffitiIndex = graffitiIndex;
    }

    /**
     * Gives how far the image's left edge lies to the left of the view's left edge, in screen
     * pixels; for example, transX -300 with centreTranX 0 gives 300.
     */
    public float getScreenLeft() {
        return -(transX + centreTranX);
    }

    public float getScreenTop() {
        return -(transY + centreTranY);
    }

    public float getmCentreTranX() {
        return centreTranX;
    }

    public float getmCentreTranY() {
        return centreTranY;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public Bitmap getmGraffitiBitmap() {
        return graffitiBitmap;
    }

    //初始化参数
    public void initDrawing() {
        setBackgroundColor(Color.TRANSPARENT);
        viewScale = 1.0f;

        currentColor = new GraffitiColor(ContextCompat.getColor(getContext(), AnnotationStore.defaultPenColorRes));

        paint = new Paint();
        paint.setColor(currentColor.color);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        rotateMatrix = new Matrix();
        pen = Pen.HAND;
        shape = Shape.HAND_WRITE;

        // The shader wraps srcBitmap, so srcBitmap must already have been set by onSizeChanged.
        bitmapShader = new BitmapShader(srcBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        shaderMatrix = new Matrix();
        spareMatrix = new Matrix();

        previewPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The source is a blank bitmap of exactly the view's size, so fitToView gets ratio 1
            // on both axes: for a 1080x1920 view it sets fitScale 1, fit size 1080x1920 and both
            // centring offsets to 0.
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            srcWidth = bm.getWidth();
            srcHeight = bm.getHeight();

            srcBitmap = bm;

            bitmapWidth = srcBitmap.getWidth();
            bitmapHeight = srcBitmap.getHeight();

            centerX = bitmapWidth / 2f;
            centerY = bitmapHeight / 2f;

            initDrawing();
            fitToView();

            if (!initialized) {
                initialized = true;
            }
        }
    }

    public CopyOnWriteArrayList<GraffitiPath> getPathes() {
        return paths;
    }

    /**
     * The layer is rebuilt before the given strokes are redrawn, because resetGraffitiBitmap
     * discards everything painted earlier.
     */
    public void setPathes(CopyOnWriteArrayList<GraffitiPath> pathes) {
        this.paths.clear();
        this.paths.addAll(pathes);
        resetGraffitiBitmap();

        drawAllPaths(graffitiCanvas, pathes);
        invalidate();
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is also accepted while a remote stroke is replayed through
        // AnnotationStore.remoteDrawing; in that case screenToImageX/Y pass coordinates through
        // unchanged and notifyListenerAsync sends nothing.
        if (!canDraw && !AnnotationStore.remoteDrawing) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The start, previous and current points all equal the down point here, which the
                // tap checks on release and in drawGraffiti rely on.
                pointerCount = 1;

                prevX = curX = startX = event.getX();
                prevY = curY = startY = event.getY();

                currentPath = new Path();
                // The path holds image coordinates, so it stays correct when the view is later
                // panned or zoomed.
                currentPath.moveTo(screenToImageX(startX),
                        screenToImageY(startY));
                isDrawing = true;
                notifyListenerAsync(event.getAction(), isDrawing, prevX, prevY);
                invalidate();

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                invalidate();

                break;

            case MotionEvent.ACTION_MOVE:
                prevX = curX;
                prevY = curY;
                // The pointer count only chooses between the primary value and pointer 0, so a
                // second finger never starts a second stroke.
                if (pointerCount < 2) {// 单指时
                    curX = event.getX();
                    curY = event.getY();
                } else {// 多指时取第一个手指
                    curX = event.getX(0);
                    curY = event.getY(0);
                }

                if (shape == Shape.HAND_WRITE) {// 手绘形状
                    if (currentPath != null) {
                        // Smooths the stroke by using the previous point as control point and
                        // ending at the midpoint of the previous and current points; for example,
                        // prev (100,100) and cur (120,100) end the curve at screen (110,100)
                        // before conversion.
                        currentPath.quadTo(screenToImageX(prevX),
                                screenToImageY(prevY),
                                screenToImageX((curX + prevX) / 2),
                                screenToImageY((curY + prevY) / 2));
                        // Reports the previous point, which matches the control point just added.
                        notifyListenerAsync(event.getAction(), isDrawing, prevX, prevY);
                    }
                }

                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                prevX = curX;
                prevY = curY;
                curX = event.getX();
                curY = event.getY();
                // A tap without movement would leave a zero-length curve, so the current point is
                // nudged by one pixel and the round cap draws a dot; for a tap at (100,100) the
                // curve ends at screen (100.5,100.5).
                if (startX == curX && startY == curY && startX == prevX
                        && startY == prevY) {
                    curX += 1;
                    curY += 1;
                }

                if (isDrawing) {
                    GraffitiPath path = null;
                    //每一个绘制对应一条path
                    if (shape == Shape.HAND_WRITE) {// 手绘
                        if (currentPath != null) {

                            currentPath.quadTo(screenToImageX(prevX),
                                    screenToImageY(prevY),
                                    screenToImageX((curX + prevX) / 2),
                                    screenToImageY((curY + prevY) / 2));
                            // Stores a copy of the colour, so later setColor calls do not recolour
                            // this stroke, together with paintSize, rotateDegree and the view
                            // centre as the rotation pivot.
                            path = GraffitiPath.toPath(pen, shape, paintSize,
                                    currentColor.copy(), currentPath,
                                    rotateDegree, centerX, centerY, getCopyLocation());
                            notifyListenerAsync(event.getAction(), isDrawing, prevX, prevY);
                        }
                    }

                    paths.add(path);
                    // Painted into the layer bitmap once here, so onDraw only blits the layer
                    // instead of redrawing every stroke.
                    drawGraffitiPath(graffitiCanvas, path);// 把当前路径保存到层里面
                    isDrawing = false;
                }
                invalidate();
                // Cleared at the end of each gesture, so the next gesture counts as local unless
                // the flag is set again.
                AnnotationStore.remoteDrawing = false;

                break;

            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * The single-thread executor keeps points in the order they were queued. remoteDrawing and
     * the image coordinates are taken when the point is queued, on the calling thread.
     */
    private synchronized void notifyListenerAsync(final int action, final boolean isDrawing,
                                                  final float prevX, final float prevY) {
        // The boolean parameter shadows the field, so the drawing state at queuing time decides
        // whether the point is sent.
        final boolean remote = AnnotationStore.remoteDrawing;
        final float newX = screenToImageX(prevX), newY = screenToImageY(prevY);
        // The source size travels with each point so the receiver can rescale x and y to its own
        // size.
        final int width = srcWidth, height = srcHeight;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!remote && isDrawing) {
                    if (listener != null) {
                        listener.onPoint(action, width, height, newX, newY);
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdown lets already queued notifications finish but rejects new tasks, which is why
        // onAttachedToWindow creates a fresh executor.
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    /**
     * The conversion uses whatever transX, transY and viewScale hold at the moment of the call.
     * The receiver gets image-space coordinates together with the source size.
     */
    public void dispatchPoint(int action, float x, float y) {
        // Needs a non-null listener, so the context must implement PointListener; the call runs on
        // the caller's thread and skips the drawing and remote checks of notifyListenerAsync.
        final float newX = screenToImageX(x), newY = screenToImageY(y);
        listener.onPoint(action, srcWidth, srcHeight, newX, newY);
    }

    // 根据视图尺寸计算适应缩放
    private void fitToView() {
        // 根据适宽还是适高的原则进行缩放
        int imageW = srcBitmap.getWidth();
        int imageH = srcBitmap.getHeight();

        float scW = imageW * 1f / getWidth();
        float scH = imageH * 1f / getHeight();

        if (scW > scH) {
            fitScale = 1.0f / scW;
            fitWidth = getWidth();
            fitHeight = (int) (imageH * fitScale);
        } else {
            fitScale = 1.0f / scH;
            fitWidth = (int) (imageW * fitScale);
            fitHeight = getHeight();
        }
        centreTranX = (getWidth() - fitWidth) / 2.0f;
        centreTranY = (getHeight() - fitHeight) / 2.0f;

        resetGraffitiBitmap();
        resetShaderMatrix();

        // While the flag holds, every size change resets the stroke width to the width3 dimension.
        if (usesDefaultWidth) {
            paintSize = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.width3);
            paint.setStrokeWidth(paintSize);
        }

        // A saved entry for this index replaces the in-memory strokes, so strokes from the store
        // win on every size change; without one, the current paths are repainted onto the fresh
        // layer.
        CopyOnWriteArrayList<CompareGraffitiView.GraffitiPath> paths2 = AnnotationStore.savedPaths.get(graffitiIndex);
        if (null != paths2) {
            this.paths.clear();
            this.paths.addAll(paths2);
            drawAllPaths(graffitiCanvas, paths2);
        } else {
            drawAllPaths(graffitiCanvas, this.paths);
        }


        invalidate();
    }

    /**
     * This overload also sets the paint width that the live preview uses, while the float overload
     * changes only the width recorded in new strokes.
     */
    public void setPaintSize(int paintWidth) {
        this.paintSize = paintWidth;
        paint.setStrokeWidth(paintWidth);
    }

    //最终显示图片的旋转角度
    private int rotateDegree = 0;

    public int getGraffitiRotateDegree() {
        return rotateDegree;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public int getSrcWidth() {
        return srcWidth;
    }

    public Bitmap getmBitmap() {
        return srcBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.srcBitmap = mBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so nothing is drawn once either bitmap has been
        // recycled.
        if (srcBitmap.isRecycled() || graffitiBitmap.isRecycled()) {
            return;
        }
        canvas.save();
        drawGraffiti(canvas);
        canvas.restore();
    }

    private void drawGraffiti(Canvas canvas) {
        // Translating and then scaling maps image x to screen centreTranX + transX + x * fitScale
        // * viewScale, the inverse of screenToImageX.
        canvas.translate(centreTranX + transX, centreTranY + transY);
        canvas.scale(fitScale * viewScale, fitScale * viewScale);

        canvas.save();
        // Without this clip, strokes outside the source bounds would be visible.
        if (!drawableOutside) {
            canvas.clipRect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        }

        if (justDrawOriginal) {
            canvas.drawBitmap(srcBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(graffitiBitmap, 0, 0, null);

            if (isDrawing) {//绘画时候
                Path path = null;
                // During a tap, currentPath holds only a moveTo and would draw nothing, so a
                // throwaway copy gets a half-pixel curve that shows a dot while the finger is
                // down, leaving currentPath unchanged.
                if (startX == curX && startY == curY && startX == prevX
                        && startY == prevY) {
                    // 只画了一个点
                    previewPath.reset();
                    previewPath.addPath(currentPath);
                    previewPath.quadTo(screenToImageX(prevX),
                            screenToImageY(prevY),
                            screenToImageX((curX + prevX + 1) / 2),
                            screenToImageY((curY + prevY + 1) / 2));
                    path = previewPath;
                } else {
                    path = currentPath;
                }

                if (shape == Shape.HAND_WRITE) {
                    drawStroke(canvas, pen, paint, path, shaderMatrix,
                            currentColor, rotateDegree);
                }
            }
        }
    }

    /**
     * Preview and stored strokes share one paint, so style, join and cap are set again after
     * applyPen on every call.
     */
    private void drawStroke(Canvas canvas, Pen pen, Paint paint, Path path,
                            Matrix shaderMatrix, GraffitiColor color, int rotateDegree) {
        applyPen(pen, paint, shaderMatrix, color, rotateDegree);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawPath(path, paint);
    }

    private void drawAllPaths(Canvas canvas, CopyOnWriteArrayList<CompareGraffitiView.GraffitiPath> paths) {
        if (null == paths)
            return;
        for (CompareGraffitiView.GraffitiPath path : paths) {
            drawGraffitiPath(canvas, path);
        }
    }

    private void drawGraffitiPath(Canvas canvas, CompareGraffitiView.GraffitiPath gPath) {
        // The stored width is used in image pixels, as in the preview. The shared paint width is
        // restored after the call.
        float prevWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(gPath.mStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        drawStroke(canvas, gPath.mPen, paint, gPath.getPath(rotateDegree),
                gPath.mMatrix, gPath.mColor, gPath.mRotateDegree);
        paint.setStrokeWidth(prevWidth);
    }

    /**
     * The shader is cleared first, so a bitmap texture from an earlier stroke does not carry over
     * to a plain-colour stroke. For bitmap colours at 90 or 270 degrees the pivot is swapped and
     * then shifted; with centre (540,960) the pivot becomes (960,540) and the shift (-420,420).
     */
    private void applyPen(Pen pen, Paint paint, Matrix shaderMatrix,
                          GraffitiColor color, int rotateDegree) {
        /*
         * 不同的笔对应采取的措施不同
         */
        switch (pen) {
            case HAND: {
                paint.setShader(null);

                rotateMatrix.reset();

                if (color.getType() == GraffitiColor.Type.BITMAP && this.rotateDegree != 0) {
                    float x = centerX;
                    float y = centerY;

                    if (this.rotateDegree == 90 || this.rotateDegree == 270) {
                        float temp = y;
                        y = x;
                        x = temp;
                    }

                    rotateMatrix.postRotate(this.rotateDegree, x, y);

                    //90,270度的时候，需要偏移到中心点
                    if (Math.abs(this.rotateDegree) == 90
                            || Math.abs(this.rotateDegree) == 270) {
                        rotateMatrix.postTranslate(y - x, -(y - x));
                    }
                }
                color.applyTo(paint, rotateMatrix);

                break;
            }
        }
    }

    /**
     * Removes the centring and user pan, then divides by the total scale; with centreTranX 0,
     * transX -1080, fitScale 1 and viewScale 2, screen 540 becomes (540 + 1080) / 2 = 810. In
     * remote mode the value is taken as already in image space.
     */
    public final float screenToImageX(float screenX) {
        return AnnotationStore.remoteDrawing ? screenX : (screenX - centreTranX - transX) / (fitScale * viewScale);
    }

    public final float screenToImageY(float screenY) {
        return AnnotationStore.remoteDrawing ? screenY : (screenY - centreTranY - transY) / (fitScale * viewScale);
    }

    /**
     * The old layer is recycled and replaced by a mutable copy of the source, so everything
     * painted before is lost and callers repaint the paths afterwards.
     */
    private void resetGraffitiBitmap() {
        if (graffitiBitmap != null) {
            graffitiBitmap.recycle();
        }
        graffitiBitmap = srcBitmap
                .copy(srcBitmap.getConfig(), true);
        graffitiCanvas = new Canvas(graffitiBitmap);
    }

    private void resetShaderMatrix() {
        // Matrix.set(null) resets the matrix to identity, clearing any texture transform.
        shaderMatrix.set(null);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    private boolean usesDefaultWidth = true; //是否使用默认宽度


    /**
     * 避免移动到屏幕页面外边
     */
    private void clampTranslation() {
        // If the scaled image is narrower than the view, it is kept fully inside; if it is wider,
        // its edges are kept at or beyond the view's edges. For example, a 1080 view with fitWidth
        // 1080 and viewScale 2 spans 2160, so transX 100 clamps to 0 and transX -1500 clamps to
        // 1080 - 2160 = -1080.
        boolean changed = false;
        if (fitWidth * viewScale < getWidth()) {
            if (transX + centreTranX < 0) {
                transX = -centreTranX;
                changed = true;
            } else if (transX + centreTranX + fitWidth * viewScale > getWidth()) {
                transX = getWidth() - centreTranX - fitWidth * viewScale;
                changed = true;
            }
        } else {
            if (transX + centreTranX > 0) {
                transX = -centreTranX;
                changed = true;
            } else if (transX + centreTranX + fitWidth * viewScale < getWidth()) {
                transX = getWidth() - centreTranX - fitWidth * viewScale;
                changed = true;
            }
        }

        if (fitHeight * viewScale < getHeight()) {
            if (transY + centreTranY < 0) {
                transY = -centreTranY;
                changed = true;
            } else if (transY + centreTranY + fitHeight * viewScale > getHeight()) {
                transY = getHeight() - centreTranY - fitHeight * viewScale;
                changed = true;
            }
        } else {
            if (transY + centreTranY > 0) {
                transY = -centreTranY;
                changed = true;
            } else if (transY + centreTranY + fitHeight * viewScale < getHeight()) {
                transY = getHeight() - centreTranY - fitHeight * viewScale;
                changed = true;
            }
        }

        if (changed)
            resetShaderMatrix();
    }

    /**
     * A last stroke flagged isundo blocks undo entirely; otherwise the last stroke is removed and
     * the whole layer is rebuilt, because painted pixels cannot be taken back one stroke at a
     * time.
     */
    public void undo() {
        if (paths.size() > 0) {
            if (paths.get(paths.size() - 1).isundo) {
                return;
            }
            paths.remove(paths.size() - 1);

            resetGraffitiBitmap();
            drawAllPaths(graffitiCanvas, paths);
            invalidate();
        }
    }

    /**
     * GraffitiPath does not override equals, so the last strokes are compared by identity; when
     * either list is empty only the counts matter, so no saved entry plus one local stroke gives 0
     * versus 1 and returns true.
     */
    public boolean hasUnsavedChanges() {
        CopyOnWriteArrayList<CompareGraffitiView.GraffitiPath> paths2 = AnnotationStore.savedPaths.get(graffitiIndex);
        if (null != paths2 && this.paths.size() > 0 && paths2.size() > 0) {
            return !this.paths.get(this.paths.size() - 1).equals(paths2.get(paths2.size() - 1));
        } else {
            int len1 = null == paths2 ? 0 : paths2.size();
            int len2 = this.paths.size();
            return len2 != len1 ? true : false;
        }
    }

    public void setJustDrawOriginal(boolean b) {
        justDrawOriginal = b;
        invalidate();
    }

    /**
     * Affects the stroke in progress and later strokes; finished strokes hold their own copies.
     */
    public void setColor(int color) {// 涂笔颜色
        currentColor.setColor(color);
        invalidate();
    }

    /**
     * Ignored until onSizeChanged has created the source bitmap.
     */
    public void setColor(Bitmap bitmap) {// 类型为贴图
        if (srcBitmap == null)
            return;
        currentColor.setBitmap(bitmap);
        invalidate();
    }

    public GraffitiColor getGraffitiColor() {
        return currentColor;
    }

    /**
     * Clamps the pan against the new zoom, so the placement rules of clampTranslation hold at the
     * new scale.
     */
    public void setScale(float scale) {
        this.viewScale = scale;
        clampTranslation();
        resetShaderMatrix();
        invalidate();
    }

    /**
     * Returns the full image-to-screen factor, the divisor used by screenToImageX/Y.
     */
    public float getScale() {
        return fitScale * viewScale;
    }

    public float getViewScale() {
        return viewScale;
    }

    public float getmPrivateScale() {
        return fitScale;
    }

    public void setPen(Pen pen) {
        if (pen == null) {
            throw new RuntimeException("Pen can't be null");
        }
        this.pen = pen;
        resetShaderMatrix();
        invalidate();
    }

    public Pen getPen() {
        return pen;
    }

    public void setShape(Shape shape) {
        if (shape == null) {
            throw new RuntimeException("Shape can't be null");
        }
        this.shape = shape;
        invalidate();
    }

    public Shape getShape() {
        return shape;
    }

    public void setTransX(float transX) {
        this.transX = transX;
        clampTranslation();
        invalidate();
    }

    public float getTransX() {
        return transX;
    }

    public void setTransY(float transY) {
        this.transY = transY;
        clampTranslation();
        invalidate();
    }

    public float getTransY() {
        return transY;
    }

    /**
     * Changes only the width recorded in new strokes; the paint keeps its width, so the preview
     * follows setPaintSize(int) or fitToView.
     */
    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
        invalidate();
    }

    public float getPaintSize() {
        return paintSize;
    }

    public void setIsDrawableOutside(boolean b) {
        drawableOutside = b;
    }

    public boolean getIsDrawableOutside() {
        return drawableOutside;
    }

    public enum Pen {
        HAND
    }

    public enum Shape {
        HAND_WRITE
    }

    private CopyLocation getCopyLocation() {
        return null;
    }

    private class CopyLocation {
    }

    /**
     * Holds one finished stroke with what is needed to repaint it: pen, width, a colour copy, the
     * image-space path and the rotation and pivot at which it was drawn.
     */
    public static class GraffitiPath implements Serializable {

        Path mPath;//路径
        Pen mPen;//笔
        Shape mShape;//shape
        float mStrokeWidth;//笔大小
        GraffitiColor mColor;//颜色
        float mSx, mSy;//起点
        float mDx, mDy;
        private Matrix mMatrix = new Matrix();// BITMAP 类型贴图需要使用到

        float mPivotX, mPivotY;
        int mRotateDegree = 0; // 角度
        /**
         * Once set on the last stroke, undo stops at this stroke.
         */
        private boolean isundo = false;

        CopyLocation mCopy = null;

        public void setIsundo(boolean b) {
            isundo = b;
        }

        public boolean isIsundo() {
            return isundo;
        }

        /**
         * Rotates by the difference between the requested and the stored angle. With no difference
         * the stored Path itself is returned; otherwise a rotated copy is returned. For pivot
         * (200,100), stored 0 and request 90, the point (200,100) is rotated in place and then
         * shifted by (-100,100) to (100,200), the centre of the turned 200x400 area.
         */
        public Path getPath(int rotate) {
            int deg = rotate - mRotateDegree;
            if (deg == 0)
                return mPath; // 角度相同，直接返回

            Path pathRotate = new Path(mPath);
            Matrix matrix = new Matrix();

            float x = mPivotX;
            float y = mPivotY;

            if (mRotateDegree == 90 || mRotateDegree == 270) {
                float temp = y;
                y = x;
                x = temp;
            }

            matrix.setRotate(deg, x, y);

            //90,270度的时候，需要偏移到中心点
            if (Math.abs(deg) == 90 || Math.abs(deg) == 270) {
                matrix.postTranslate(y - x, -(y - x));
            }

            pathRotate.transform(matrix);

            return pathRotate;
        }

        /**
         * Records start and end points instead of a path, so mPath stays null for strokes made
         * here.
         */
        static GraffitiPath toShape(Pen pen, Shape shape, float strokeWidth,
                                    GraffitiColor color, float sx, float sy, float dx, float dy,
                                    int rotateDegree, float pivotX, float pivotY, CopyLocation copy) {
            GraffitiPath graffitiPath = new GraffitiPath();

            graffitiPath.mPen = pen;
            graffitiPath.mShape = shape;
            graffitiPath.mStrokeWidth = strokeWidth;
            graffitiPath.mColor = color;

            graffitiPath.mSx = sx;
            graffitiPath.mSy = sy;

            graffitiPath.mDx = dx;
            graffitiPath.mDy = dy;

            graffitiPath.mRotateDegree = rotateDegree;
            graffitiPath.mPivotX = pivotX;
            graffitiPath.mPivotY = pivotY;

            graffitiPath.mCopy = copy;

            return graffitiPath;
        }

        /**
         * Keeps the given Path object itself; onTouchEvent starts a new Path on each ACTION_DOWN,
         * so a stored stroke is not extended afterwards.
         */
        static GraffitiPath toPath(Pen pen, Shape shape, float strokeWidth,
                                   GraffitiColor color, Path path, int rotateDegree, float pivotX,
                                   float pivotY, CopyLocation copy) {
            GraffitiPath graffitiPath = new GraffitiPath();

            graffitiPath.mPen = pen;
            graffitiPath.mShape = shape;
            graffitiPath.mStrokeWidth = strokeWidth;
            graffitiPath.mColor = color;
            graffitiPath.mPath = path;

            graffitiPath.mRotateDegree = rotateDegree;
            graffitiPath.mPivotX = pivotX;
            graffitiPath.mPivotY = pivotY;

            graffitiPath.mCopy = copy;

            return graffitiPath;
        }
    }

    // 涂笔颜色
    public static class GraffitiColor {
        public enum Type {
            COLOR, BITMAP
        }

        private Type type;
        private int color;
        private Bitmap bitmap;
        private Shader.TileMode tileModeX = Shader.TileMode.MIRROR, tileModeY = Shader.TileMode.MIRROR;// 在X和Y方向上的处理模式

        public GraffitiColor(int color) {
            this.type = Type.COLOR;
            this.color = color;
        }

        public GraffitiColor(Bitmap bitmap) {
            this.type = Type.BITMAP;
            this.bitmap = bitmap;
        }

        /**
         * For a bitmap, each call builds a new mirror-tiled shader with the given matrix; for a
         * colour only the colour is set, relying on applyPen having cleared the shader.
         */
        void applyTo(Paint paint, Matrix localMatrix) {
            if (type == Type.COLOR) {
                paint.setColor(color);
            } else if (type == Type.BITMAP) {
                BitmapShader shader = new BitmapShader(bitmap, tileModeX,
                        tileModeY);
                shader.setLocalMatrix(localMatrix);
                paint.setShader(shader);
            }
        }

        private void setColor(int color) {
            type = Type.COLOR;
            this.color = color;
        }

        private void setBitmap(Bitmap bitmap) {
            type = Type.BITMAP;
            this.bitmap = bitmap;
        }

        public Type getType() {
            return type;
        }

        /**
         * Copies the type, value and tile modes; a bitmap colour shares the same Bitmap object.
         */
        public GraffitiColor copy() {
            GraffitiColor graffitiColor;
            if (type == Type.COLOR) {
                graffitiColor = new GraffitiColor(color);
            } else {
                graffitiColor = new GraffitiColor(bitmap);
            }
            graffitiColor.tileModeX = this.tileModeX;
            graffitiColor.tileModeY = this.tileModeY;
            return graffitiColor;
        }
    }

    /**
     * Receives the raw touch action, the source width and height, and the point in image
     * coordinates.
     */
    public interface PointListener {
        public void onPoint(int actionNatvie, int width, int height, float x, float y);
    }
}

/*
 * A vertical wheel picker. The selected index stays fixed while the list itself rotates: drags
 * shift the offset moveLen and roll the list by one item whenever it passes half a row. On release
 * a Timer task posts a message every 10 ms to updateHandler, which steps moveLen back toward zero
 * and notifies the listener once it settles. Drawing puts the selected string at the centre plus
 * moveLen and the other items a row apart, fading with distance.
 */
package com.renroria.hitebridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HHPickerView extends View {
    // 显示的文本数据
    private List<String> dataList;
    // 选中项
    private int selectedIndex;
    private Paint paint;

    private int viewHeight;
    private int viewWidth;

    // 文本最小尺寸
    private float minTextSize = 30;
    // 文本透明度
    private float maxTextAlpha = 255;
    private float minTextAlpha = 120;
    /**
     * No alpha byte here; each draw sets the alpha itself before drawing text.
     */
    private int textColor = 0x3AA501;

    // 记录上一次滑动的坐标
    private float lastDownY;
    // 记录手指滑动的距离
    private float moveLen = 0;
    private boolean measured = false;

    private OnSelectListener selectListener;

    private Timer timer;
    private ScrollTask scrollTask;


    public List<String> getmDataList() {
        return dataList;
    }

    public int getmCurrentSelected() {
        return selectedIndex;
    }

    public Paint getmPaint() {
        return paint;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    public float getmMaxTextAlpha() {
        return maxTextAlpha;
    }

    public float getmMinTextAlpha() {
        return minTextAlpha;
    }

    public int getmColorText() {
        return textColor;
    }

    public int getmViewHeight() {
        return viewHeight;
    }

    public int getmViewWidth() {
        return viewWidth;
    }

    public float getmLastDownY() {
        return lastDownY;
    }

    public float getmMoveLen() {
        return moveLen;
    }

    public OnSelectListener getmSelectListener() {
        return selectListener;
    }

    public Timer getTimer() {
        return timer;
    }

    public ScrollTask getmTask() {
        return scrollTask;
    }

    public Handler getUpdateHandler() {
        return updateHandler;
    }

    /**
     * Runs on the thread that built the view, so moveLen is stepped there rather than on the timer
     * thread. Example: 7 becomes 5, 3, 1, then 0, which cancels the task and notifies the
     * listener.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(moveLen) < 2f) {
                moveLen = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();

                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // 每次向中心回弹2个像素
                moveLen = moveLen - moveLen / Math.abs(moveLen) * 2f;
            }
            invalidate();

        }

    };

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void notifySelected() {
        if (selectListener != null)
            selectListener.onSelect(dataList.get(selectedIndex));
    }

    /**
     * Keeps the caller's list itself, which the roll methods later reorder in place; the selection
     * starts at the middle, e.g. index 2 of 5.
     */
    public void setData(List<String> data) {
        dataList = data;
        selectedIndex = data.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
    }

    /**
     * With [a, b, c, d, e] and index 2 the list becomes [b, c, d, e, a], so the centre shows d
     * instead of c.
     */
    private void rollForward() {
        String top = dataList.get(0);
        dataList.remove(0);
        dataList.add(top);
    }

    /**
     * Reverse of rollForward: the last item moves to the front and the centre shows the previous
     * item.
     */
    private void rollBackward() {
        String buttom = dataList.get(dataList.size() - 1);
        dataList.remove(dataList.size() - 1);
        dataList.add(0, buttom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        minTextSize = 30;
        measured = true;
        invalidate();
    }

    private boolean enabled = true;

    public HHPickerView(Context context) {
        super(context);
        init();
    }

    public HHPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A disabled picker swallows touches and is drawn at 60% alpha; it does not call setEnabled.
     */
    public void setEnable(boolean enabled){
        this.enabled = enabled;
        if(enabled){
            this.setAlpha(1.0f);
        }else{
            this.setAlpha(0.6f);
        }
    }

    private void init() {
        timer = new Timer();
        dataList = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 所有的都是填充文字
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured)
            drawItems(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        updateHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void drawItems(Canvas canvas) {
        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float drawY = (float) (viewHeight / 2.0 + moveLen);
        float scale = computeScale(viewHeight / 4.0f, moveLen);
        float size = (float) (minTextSize + 3.0);

        paint.setTextSize(size);
        paint.setAlpha((int) (minTextAlpha + (maxTextAlpha - minTextAlpha)
                * scale));

        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float x = (float) (viewWidth / 2.0);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // FontMetrics top is negative and bottom positive, so subtracting their midpoint centres
        // the glyph box on drawY: top -30 and bottom 8 put the baseline 11 px below drawY.
        float y = (float) (drawY - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(dataList.get(selectedIndex), x, y, paint);

        // text居中绘制，y值是text中心坐标
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, x, i, -1);
        }

        // text居中绘制，y值是text中心坐标
        for (int i = 1; (selectedIndex + i) < dataList.size(); i++) {
            drawItem(canvas, x, i, 1);
        }

    }

    /**
     * delta is the distance in rows and sign2 is -1 above or 1 below; a row is 2.2 times the text
     * size, 66 px. With height 400 and moveLen 10, the item above gets y 56 and is drawn at 144, a
     * row above the centre at 210, with alpha about 212.
     */
    private void drawItem(Canvas canvas, float x, int delta, int sign2) {
        float hei = minTextSize * 2.2f;
        float y = delta * hei + moveLen * sign2;
        float scale2 = computeScale(viewHeight / 4.0f, y);
        float size2 = minTextSize;

        paint.setTextSize(size2);
        paint.setAlpha((int) (minTextAlpha + (maxTextAlpha - minTextAlpha)
                * scale2));
        float sign = sign2 * y;
        float drawY = (float) (viewHeight / 2.0 + sign);
        Paint.FontMetricsInt fmi2 = paint.getFontMetricsInt();
        float y2 = (float) (drawY - (fmi2.bottom / 2.0 + fmi2.top / 2.0));
        canvas.drawText(dataList.get(selectedIndex + sign2 * delta), x, y2, paint);
    }

    // 相对parent(即屏幕中心)的坐标计算变换比例，负责text的渐变效果
    private float computeScale(float parent, float x) {
        float tmp = (float) (1.0 - Math.pow(x / parent, 2));
        tmp = tmp < 0 ? 0 : tmp;
        return tmp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!enabled){
            return true;
        }
        // Masked actions let extra-finger events fall to the default case, which ignores them.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Stops a rebound in progress; the next ACTION_UP starts a new one from the current offset.
     */
    private void handleDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastDownY = event.getY();

    }

    private void handleMove(MotionEvent event) {
        moveLen += (event.getY() - lastDownY);

        // Past half a row (33 px) the list rolls and moveLen wraps by a row, e.g. 40 becomes -26,
        // so the text keeps moving smoothly. Only one roll happens per event.
        if (moveLen > minTextSize * 2.2f / 2) {

            rollBackward();
            moveLen -= minTextSize * 2.2f;

        } else if (moveLen < -minTextSize * 2.2f / 2) {

            rollForward();

            moveLen += minTextSize * 2.2f;
        }

        lastDownY = event.getY();
        invalidate();

    }

    private void handleUp(MotionEvent event) {
        if (Math.abs(moveLen) < 0.0001) {
            moveLen = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        // Any earlier task is cancelled first, so only one task posts messages at a time.
        scrollTask = new ScrollTask(updateHandler);
        timer.schedule(scrollTask, 0, 10);
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }

    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }


}

/*
 * Carries one decoded remote-control message from ActionMsgI to its receivers as a plain mutable
 * bean. ActionMsgI creates a fresh instance for each message, sets only the fields that message
 * uses, and passes it to c.a().d or c.a().e. The int to, and for most events the Type, tell a
 * receiver how to read the rest. Fields a handler does not set keep Java defaults (0, false,
 * null). Nothing is validated or copied here, and instances carry no synchronization.
 */
package com.renroria.communication.event;

import com.renroria.communication.bean.CourseFile;
import com.renroria.library.bean.event.EventFrom;

import java.util.ArrayList;

public class CommunicationEvent {
    /**
     * Set by ActionMsgI.setPen to the incoming eventid, so a PEN_COLOR event still shows which of
     * the ten stroke-tool ids produced it.
     */
    private String eventId;
    /**
     * 图片缩放比例
     */
    private float scale;
    /**
     * 图片旋转角度
     */
    private float rotate;
    /**
     * 图片占比
     */
    private float bitmapWidth_pc;
    private float bitmapHeight_pc;
    /**
     * ActionMsgI.sendPcWD stores the integer screen width from its message here, widened to float,
     * and puts the height in screenY_pc.
     */
    private float screenX_pc;
    private float screenY_pc;
    private float screenWidth_pc;
    private float screenHeight_pc;
    /**
     * 批注信息
     */
    private int batchIndex;
    /**
     * Copied from the index field of the rotate and stamp messages; together with batchIndex it
     * locates one image.
     */
    private int imageIndex;
    /**
     * Target page of a PPT_TURN event, taken from the index of the page-switch message.
     */
    private int currentPager;
    private String penColor;
    private int port;

    private CommunicationEvent.Type type;
    private EventFrom from;
    /**
     * Numeric routing code fixed by the sender: ActionMsgI uses 4, 21, 34, 35, 39, 55, 63 and 100
     * to 105. Several event kinds share one code, such as 21 for pen, select and undo, so
     * receivers must also check type where it is set.
     */
    private int to;
    /**
     * PPT总页数
     */
    private int pptCount;

    /**
     * 翻到第几页
     */
    private int pptIndex;

    /**
     * Result flag of LIVING_RESULT events, copied from the living-result message.
     */
    private boolean successed;

    /**
     * 批注图层是否添加印章  用于印章动画
     */
    private boolean add;
    /**
     * 印章样式 （影响颜色）
     */
    private int stampType;
    /**
     * 互动直播是否开始
     */
    private boolean start;

    /**
     * 播放互动直播课时 是否显示播放栏
     */
    private boolean showToolBar;

    /**
     * 课件集合
     */
    private ArrayList<CourseFile> files;
    /**
     * 推课提示
     */
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isShowToolBar() {
        return showToolBar;
    }

    public void setShowToolBar(boolean showToolBar) {
        this.showToolBar = showToolBar;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    /**
     * Keeps the given list reference, so later changes to that list show up through getFiles.
     */
    public void setFiles(ArrayList<CourseFile> files) {
        this.files = files;
    }

    public ArrayList<CourseFile> getFiles() {
        return files;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public int getPptCount() {
        return pptCount;
    }

    public void setPptCount(int pptCount) {
        this.pptCount = pptCount;
    }

    public int getPptIndex() {
        return pptIndex;
    }

    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public CommunicationEvent.Type getType() {
        return type;
    }

    public void setType(CommunicationEvent.Type type) {
        this.type = type;
    }

    public EventFrom getFrom() {
        return from;
    }

    public void setFrom(EventFrom from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getBatchIndex() {
        return batchIndex;
    }

    public void setBatchIndex(int batchIndex) {
        this.batchIndex = batchIndex;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getPenColor() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }


    public int getCurrentPager() {
        return currentPager;
    }

    public void setCurrentPager(int currentPager) {
        this.currentPager = currentPager;
    }

    public float getBitmapWidthPc() {
        return bitmapWidth_pc;
    }

    public void setBitmapWidthPc(float bitmapWidth_pc) {
        this.bitmapWidth_pc = bitmapWidth_pc;
    }

    public float getBitmapHeightPc() {
        return bitmapHeight_pc;
    }

    public void setBitmapHeightPc(float bitmapHeight_pc) {
        this.bitmapHeight_pc = bitmapHeight_pc;
    }

    public float getScreenXPc() {
        return screenX_pc;
    }

    public void setScreenXPc(float screenX_pc) {
        this.screenX_pc = screenX_pc;
    }

    public float getScreenYPc() {
        return screenY_pc;
    }

    public void setScreenYPc(float screenY_pc) {
        this.screenY_pc = screenY_pc;
    }

    public float getScreenWidthPc() {
        return screenWidth_pc;
    }

    public void setScreenWidthPc(float screenWidth_pc) {
        this.screenWidth_pc = screenWidth_pc;
    }

    public float getScreenHeightPc() {
        return screenHeight_pc;
    }

    public void setScreenHeightPc(float screenHeight_pc) {
        this.screenHeight_pc = screenHeight_pc;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    /**
     * ActionMsgI stores the message's stamp type plus one here, so a message type of 0 arrives as
     * 1.
     */
    public int getStampType() {
        return stampType;
    }

    public void setStampType(int stampType) {
        this.stampType = stampType;
    }

    @Override
    public String toString() {
        // Lists every field, including port, which has no accessor. files is rendered through
        // ArrayList.toString, so each CourseFile's own toString appears in the output.
        return "CommunicationEvent{" +
                "eventId='" + eventId + '\'' +
                ", scale=" + scale +
                ", rotate=" + rotate +
                ", bitmapWidth_pc=" + bitmapWidth_pc +
                ", bitmapHeight_pc=" + bitmapHeight_pc +
                ", screenX_pc=" + screenX_pc +
                ", screenY_pc=" + screenY_pc +
                ", screenWidth_pc=" + screenWidth_pc +
                ", screenHeight_pc=" + screenHeight_pc +
                ", batchIndex=" + batchIndex +
                ", imageIndex=" + imageIndex +
                ", currentPager=" + currentPager +
                ", penColor='" + penColor + '\'' +
                ", port=" + port +
                ", type=" + type +
                ", from=" + from +
                ", to=" + to +
                ", pptCount=" + pptCount +
                ", pptIndex=" + pptIndex +
                ", successed=" + successed +
                ", add=" + add +
                ", stampType=" + stampType +
                ", start=" + start +
                ", showToolBar=" + showToolBar +
                ", files=" + files +
                '}';
    }

    /**
     * Events that ActionMsgI posts with to values 100 to 105 leave type null, so a switch on
     * getType() must allow null for them.
     */
    public enum Type {
        OPENPREVIEW, PREVIEW, SCALE, ROTATE, BACK, QUIT, PEN, PEN_COLOR, UNDO, START, STOP, SELECT, ROAMMOVE, CLOSESPOTLIGHT, SCREEN_FULL, SCREEN_SMALL, PPT_TURN,
        DIS_CONNECTION, PPT_COUNT, PPT_FAILED, PPT_PIC, LIVING_RESULT,PPT_END_OK
    }
}

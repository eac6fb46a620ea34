/*
 * Single shared entry point for annotation control. It forwards listener registration to
 * ICEBaseManager and turns each start, end, undo, eraser and seal request into an event id sent
 * through ICEBaseManager.sendMessage. It also keeps the current default Color: changeColor and
 * both setDefaultColor overloads replace it, and getmDefaultColor reads it, creating a red default
 * on first use if none was set.
 */
package com.renroria.library.ice.annotation.manager;

import com.renroria.library.ice.annotation.bean.Color;
import com.renroria.library.ice.base.ICEEventIdConstant;
import com.renroria.library.ice.base.ICEOnAnnotationListener;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.utils.ZLog;

public class ICEAnnotationManager {
    private static final String TAG = "ICEAnnotationManager";
    private static volatile ICEAnnotationManager instance;
    private Color mDefaultColor;

    /**
     * Uses double-checked locking: the volatile field makes the instance built inside the lock
     * visible to threads that see it already set on the outer check and skip the lock.
     */
    public static ICEAnnotationManager getInstance() {
        if (instance == null) {
            synchronized (ICEAnnotationManager.class) {
                if (instance == null) {
                    instance = new ICEAnnotationManager();
                }
            }
        }
        return instance;
    }
    /**
     * 添加批注listener
     *
     * @param annotationListener 批注listener
     */
    public void addIceOnAnnotationListener(ICEOnAnnotationListener annotationListener) {
        ICEBaseManager.getInstance().addIceOnAnnotationListener(annotationListener);
    }

    /**
     * 移除批注listener
     *
     * @param iceOnAnnotationListener 批注listener
     */
    public void removeIceOnAnnotationListener(ICEOnAnnotationListener iceOnAnnotationListener) {
        ICEBaseManager.getInstance().removeIceOnAnnotationListener(iceOnAnnotationListener);
    }

    /**
     * 开始批注预览控制
     */
    public void annotationStart() {
        ICEBaseManager.getInstance().sendMessage(ICEEventIdConstant.ANNOTATION_START);
    }

    /**
     * 结束批注预览控制
     */
    public void annotationEnd() {
        ICEBaseManager.getInstance().sendMessage(ICEEventIdConstant.ANNOTATION_END);
    }

    /**
     * The name is derived from the hex, so an unlisted value such as "#123456" gives a Color whose
     * name stays null.
     */
    public void setDefaultColor(String defaultColor) {
        Color color = new Color();
        color.setColor(defaultColor);
        color.refreshName();
        mDefaultColor = color;
    }

    public void setDefaultColor(Color defaultColor) {
        mDefaultColor = defaultColor;
    }

    /**
     * Unlike setDefaultColor, this also broadcasts: the new Color becomes the default, is flagged
     * successful, and is sent as the payload of CHANGE_COLOR.
     */
    public void changeColor(String color) {
        ZLog.d(TAG, "changeColor: " + color);
        Color mColor = new Color();
        mColor.setColor(color);
        mColor.refreshName();
        mDefaultColor = mColor;
        mColor.setSuccess(true);
        ICEBaseManager.getInstance().sendMessage(ICEEventIdConstant.CHANGE_COLOR, mColor);
    }

    /**
     * 批注撤销
     */
    public void undo() {
        ICEBaseManager.getInstance().sendMessage(ICEEventIdConstant.UNDO);
    }

    /**
     * With nothing set, "#FE1D11" is stored, which refreshName names "red"; later calls return
     * that same object until a setter or changeColor replaces it.
     */
    public Color getmDefaultColor() {
        if (mDefaultColor == null)
            setDefaultColor("#FE1D11");
        return mDefaultColor;
    }

    /**
     * ERASER_START has the same string value as ID_EVENT_ERASER, so receivers see this as that
     * event.
     */
    public void eraserStart() {
        ICEBaseManager.getInstance().sendMessage(ICEEventIdConstant.ERASER_START);
    }

    //发送印章预览消息
    public void sealStart() {
        ICEBaseManager.getInstance().sendMessage(ICEEventIdConstant.SEAL_START);
    }
}

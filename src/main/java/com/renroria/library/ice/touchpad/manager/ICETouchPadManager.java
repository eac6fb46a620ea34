/*
 * Sends remote pointer and keyboard input through ICEBaseManager. Text goes out as a SendInputText
 * payload, pointer movement as a Move with x and y, and clicks as a Mouse with a button type and
 * press flag. The shortcut actions send only an event ID. Both mouse overloads build their
 * payloads here, and the MotionEvent one converts the touch action before reaching touch.
 */
package com.renroria.library.ice.touchpad.manager;

import android.content.Context;
import android.view.MotionEvent;

import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.touchpad.bean.Mouse;
import com.renroria.library.ice.touchpad.bean.Move;
import com.renroria.library.ice.touchpad.bean.SendInputText;

public class ICETouchPadManager {
    private static volatile ICETouchPadManager instance;

    public static ICETouchPadManager getInstance() {
        if (instance == null) {
            synchronized (ICETouchPadManager.class) {
                if (instance == null) {
                    instance = new ICETouchPadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送文字
     *
     * @param text
     */
    public void keyboardEvent(Context context, String text) {
        SendInputText sendInputText = new SendInputText();
        sendInputText.setText(text);
        // The text is sent unchanged under ID_EVENT_INPUT_TEXT; the context argument plays no part
        // in building the message.
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_INPUT_TEXT", sendInputText);
    }

    /**
     * 发送远程控制
     *
     * @param x
     * @param y
     */
    public void mouse(float x, float y) {
        // The coordinates are copied into Move as given, with no scaling or clamping, so their
        // units are whatever the caller passes.
        Move move = new Move();
        move.setX(x);
        move.setY(y);
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_MOVE", move);
    }

    /**
     * 发送触屏
     *
     * @param isLeft
     * @param event
     */
    public void mouse(int isLeft, MotionEvent event) {
        // down starts at 0, so any action other than ACTION_UP, such as ACTION_MOVE or
        // ACTION_CANCEL, is sent as 0 just like ACTION_DOWN; only ACTION_UP yields 1.
        int down = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down = 0;
                break;
            case MotionEvent.ACTION_UP:
                down = 1;
                break;
        }
        // Goes through the singleton rather than this, which is the same object once getInstance
        // has run.
        ICETouchPadManager.getInstance().touch(isLeft, down);
    }

    /**
     * 发送触屏
     *
     * @param isLeft 鼠标类型
     * @param down   是否点击
     */
    public void touch(int isLeft, int down) {
        // Example: touch(1, 0) sends a Mouse with mousetype 1 and eventtype 0 under
        // ID_EVENT_MOUSE; neither value is range-checked.
        Mouse mouse = new Mouse();
        mouse.setMouseType(isLeft);
        mouse.setEventType(down);
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_MOUSE", mouse);
    }

    /**
     * This and the shortcut methods below send only an event ID with no payload, so the receiver
     * acts on the name alone.
     */
    public void touchLeft() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_LEFT");
    }

    public void touchRight() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_RIGHT");
    }

    public void backDesktop() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_DESKTOP");
    }

    public void beginMenu() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_BEGIN");
    }

    public void openKeyboard() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_KEYBOARD");
    }

    public void touchESC() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_ESC");
    }

    public void touchCUT() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_CUT");
    }

    public void touchCOPY() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_COPY");
    }

    public void touchPaste() {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_TOUCH_PASTE");
    }

    public void keyBack(Context context) {
    }
}

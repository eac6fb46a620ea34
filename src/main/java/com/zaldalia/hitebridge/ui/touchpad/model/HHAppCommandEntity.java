/*
 * Builds the JSON text of a mouse command. The result is an object with type "system", action
 * "mouse" and a data object holding flag, x and y. A new string is made on each call, and nothing
 * is kept between calls.
 */
package com.zaldalia.hitebridge.ui.touchpad.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鼠标指令数据格式
 *
 *  {
 *<p>
 *     "type": "system",
 *     "action": "mouse",
 *     "data": {
 *        "x": 100, // 鼠标坐标
 *        "y": 100, // 鼠标坐标
 *        "flag": 4 // 鼠标动作标志
 *     }
 *}
 *</p>
 *
 */

public class HHAppCommandEntity {
    public static final String SYSTEM_TYPE = "system";
    public static final String MOUSE_ACTION = "mouse";

    //鼠标左键按下、抬起的标志
    public static final int LEFT_DOWN =2;
    public static final int LEFT_UP = 4;

    /**
     * 获取鼠标的点击坐标数据
     */
    public static String getMouseCommand(int flag, int x, int y) {
        // For example, flag 4 at (100, 100) gives a data object with flag 4, x 100 and y 100,
        // nested under the type and action keys.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("flag", flag);
            jsonData.put("x", x);
            jsonData.put("y", y);
            jsonObject.put("type", SYSTEM_TYPE);
            jsonObject.put("action", MOUSE_ACTION);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            // A JSONException is only printed. The object is then returned holding whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}

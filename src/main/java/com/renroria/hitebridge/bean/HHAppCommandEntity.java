/*
 * Builds the JSON text of commands sent to a remote desktop side, together with the flag, key-code
 * and action constants those commands carry. Every builder makes an outer object with "type",
 * "action" and a nested "data" object, fills data from its arguments and returns the serialized
 * string. Many builders differ only in the action string or in the data keys, and three type
 * values ("system", "invokehelper", "desktop" and "files") select the command group. A
 * JSONException is caught and printed, and the partly filled object is still returned as text.
 */
package com.renroria.hitebridge.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HHAppCommandEntity {

    //鼠标标志位
    public static final int MOVE = 1; //move else down and up

    /**
     * The mouse values are distinct powers of two so they can be OR-ed into one flag, e.g.
     * LEFT_DOWN | LEFT_UP = 2 + 4 = 6 for a click.
     */
    public static final int LEFT_DOWN = 2;
    public static final int LEFT_UP = 4;
    public static final int RIGHT_DOWN = 8;
    public static final int RIGHT_UP = 16;

    /**
     * 17 is 16 + 1, the same bits as RIGHT_UP together with MOVE.
     */
    public static final int CTRL = 17;

    public static final int MIDDLE_DOWN = 32;
    public static final int MIDDLE_UP = 64;

    /**
     * 0x800 is 2048, one bit above X_UP's 256 and the others, so it combines with them without
     * overlap.
     */
    public static final int WHELL = 0x00000800;

    public static final int X_DOWN = 128;
    public static final int X_UP = 256;

    /**
     * 32768 is 0x8000 and VIRTUAL_DESK is 0x4000; MOVE | ABSOLUTE gives 32769.
     */
    public static final int ABSOLUTE = 32768;

    public static final int VIRTUAL_DESK = 16384;//虚拟桌面

    /**
     * The following strings are values for the "action" or "type" key of the outer object.
     */
    public static final String COMMOND_ACTION = "command";
    public static final String MOUSE_ACTION = "mouse";
    //鼠标适配流程
    public static final String MOUSE_ADAPTER_ACTION = "adaptermouse";
    public static final String ABS_MOUSE_ACTION = "absmouse";
    public static final String KEY_ACTION = "key";
    public static final String KEY_TEXT_ACTION = "text";
    public static final String FILES_TYPE = "files";  //文件类型
    /**
     * WINDOW_TYPE and DESKTOP_ACTION share the text "desktop" but go in different keys: the first
     * is a type, the second an action under FILES_TYPE.
     */
    public static final String WINDOW_TYPE = "desktop";  //windows( desktop) 类型

    public static final String KEY_ACTIONS = "keys";  //key list ,

    public static final String DESKTOP_ACTION = "desktop";  //桌面
    public static final String OPEN_ACTION = "open";  //打开文件
    public static final String APP_ACTION = "cmd";  //应用程序

    public static final String WINDOW_REQUEST_ACTION = "windows";  //请求窗口列表
    public static final String WINDOW_ACTIVE_ACTION = "active";  //激活窗口
    /**
     * "close" and "open" are also the values of INVOKEHELPER_CLOSE and INVOKEHELPER_OPEN; only the
     * type key tells them apart.
     */
    public static final String WINDOW_CLOSE_ACTION = "close";  //关闭窗口

    public static final String ANNO_TYPE = "invokehelper";//批注状态
    public static final String PAD_SIZE="padsize";

    /**
     * Values for the "flag" key of key commands; a key press is a KEY_DOWN entry followed by a
     * KEY_UP entry for the same vk.
     */
    public static final int KEY_DOWN = 0;
    public static final int KEY_UP = 2;

    //windows key code
    public static final int VK_C = 0x43;
    public static final int VK_V = 0x56;
    public static final int VK_X = 0x58;
    public static final int VK_S = 0x53;
    public static final int VK_L = 0x4c;
    public static final int VK_D = 0x44;

    public static final int VK_LWIN = 0x5b; //left win

    public static final int VK_ENTER = 0x0D;
    public static final int VK_DELETE = 0x2E;
    public static final int VK_BACK = 0x08;

    public static final int VK_ESCAPE = 0x1b;//escape
    /**
     * VK_START_PPT and VK_F5 hold the same code 0x74, so either name sends the same key.
     */
    public static final int VK_START_PPT = 0x74;//F5 start ppt
    public static final int VK_F5 = 0x74;//F5

    public static final int VK_UP = 0x26;//up arrow
    public static final int VK_DOWN = 0x28;//down arrow
    public static final int VK_LEFT = 0x25;//left arrow
    public static final int VK_RIGHT = 0x27;//right arrow

    //批注命令标志
    public static final int ANNO_START = 1;
    /**
     * These flags are the values passed to getAnnoCommand; each start value has its end value one
     * higher.
     */
    public static final int ANNO_END = 2;
    public static final int CURTAIN_START = 3;
    public static final int CURTAIN_END = 4;
    public static final int SPOTLIGHT_START = 5;
    public static final int SPOTLIGHT_END = 6;
    public static final int BLACK_OUT = 7;
    public static final int HOME_PAGE = 8;


    public static final String INVOKEHELPER_CLOSE = "close";
    public static final String INVOKEHELPER_OPEN = "open";
    public static final String INVOKEHELPER_RESTORE = "restore";//退出批注，解屏后要恢复之前的模式

    public static final String CUR_ACTION = "cur";//鼠标光标


    public static final String SYSTEM_TYPE = "system";

    /**
     * The ints are values for getVideoCommand, paired with VIDEO_PLAY (1, 0 or -1), VIDEO_VOLUME
     * (plus or minus 5) and VIDEO_PROGRESS (plus or minus 50).
     */
    public static final int VIDEO_STARTS_PLAY = 1;
    public static final int VIDEO_PAUSE_PLAY = 0;
    public static final int VIDEO_CLOSE_PLAY = -1;
    public static final int VIDEO_FAST_VOLUME = 5;
    public static final int VIDEO_SLOW_VOLUME = -5;
    public static final int VIDEO_HIGH_PROGRESS = 50;
    public static final int VIDEO_LOWER_PROGRESS = -50;


    public static final String VIDEO_COMMOND_ACTION = "videoControl";
    public static final String VIDEO_PLAY = "play";
    public static final String VIDEO_VOLUME = "volume";
    public static final String VIDEO_PROGRESS = "progress";
    public static final String PICTURE_ACTION = "picture";//图片

    /**
     * For example getAnnoCommand(ANNO_START) yields an object with type "invokehelper", action
     * "command" and data {"flag":1}.
     */
    public static String getAnnoCommand(int flag) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("flag", flag);
            json.put("type", ANNO_TYPE);
            json.put("action", COMMOND_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            // Only a JSONException is caught; the method still returns the object as far as it was
            // filled.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Here the flag is a string and the amount goes in "value", e.g. getVideoCommand(VIDEO_VOLUME,
     * VIDEO_FAST_VOLUME) puts {"flag":"volume","value":5} under type "invokehelper".
     */
    public static String getVideoCommand(String flag, int value) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("flag", flag);
            dataObj.put("value", value);
            json.put("type", ANNO_TYPE);
            json.put("action", VIDEO_COMMOND_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same type and action as getPhotoCommand, with an extra "rotate" number in data.
     */
    public static String getPictureRotation(String name, int rotate, String show) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("name", name);
            dataObj.put("rotate", rotate);
            dataObj.put("show", show);
            json.put("type", ANNO_TYPE);
            json.put("action", PICTURE_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * x and y are sent as given, with flag built from the mouse bit constants, e.g. MOVE with x =
     * 10, y = -5.
     */
    public static String getMouseCommand(int flag, int x, int y) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("flag", flag);
            dataObj.put("x", x);
            dataObj.put("y", y);
            json.put("type", SYSTEM_TYPE);
            json.put("action", MOUSE_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
     * Data is identical to getMouseCommand; only the action changes to "absmouse".
     */
    public static String getABSMouseCommand(int flag, int x, int y) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("flag", flag);
            dataObj.put("x", x);
            dataObj.put("y", y);
            json.put("type", SYSTEM_TYPE);
            json.put("action", ABS_MOUSE_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Data is identical to getMouseCommand; only the action changes to "adaptermouse".
     */
    public static String getAdapterMouseCommand(int flag, int x, int y) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("flag", flag);
            dataObj.put("x", x);
            dataObj.put("y", y);
            json.put("type", SYSTEM_TYPE);
            json.put("action", MOUSE_ADAPTER_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    /**
     * Sends one key event: vk is a key code such as VK_ENTER and flag is KEY_DOWN or KEY_UP.
     */
    public static String getKeyCommand(int vk, int flag) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("vk", vk);
            dataObj.put("flag", flag);
            json.put("type", SYSTEM_TYPE);
            json.put("action", KEY_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //code:vk (same with "getKeyCommand") flag( same with "getKeyCommand")
    public static String getKeyList(ArrayList<HHKeyBean> list) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = new JSONObject();
                int vk= list.get(i).getVk();
                int flag= list.get(i).getFlag();
                obj.put("vk", vk);
                obj.put("flag",flag);
                array.put(obj);

            }
            json.put("type", SYSTEM_TYPE);
            json.put("action", KEY_ACTIONS);
            dataObj.put("arr", array);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Overload of getKeyCommand that sends a whole string under action "text" instead of a key
     * code.
     */
    public static String getKeyCommand(String text) {
        JSONObject json = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("text", text);
            json.put("type", SYSTEM_TYPE);
            json.put("action", KEY_TEXT_ACTION);
            json.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Page and size are fixed numbers, 0 and 30, so only the first 30 entries are asked for.
     */
    public static String getFilesCommand(String type) {   //获取所有文件
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("type", type);
            result.put("page", 0);
            result.put("size", 30);
            json.put("type", FILES_TYPE);
            json.put("action", DESKTOP_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends the pad's width and height as "w" and "h" under type "invokehelper".
     */
    public static String getScreenCommand(int screenW,int screenH) {
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("w", screenW);
            result.put("h", screenH);
            json.put("type", ANNO_TYPE);
            json.put("action", PAD_SIZE);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Shares action "cmd" with getControlComputerCommand but carries no "param" key.
     */
    public static String getApplicationCommand(String command) {
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("command", command);
            json.put("type", SYSTEM_TYPE);
            json.put("action", APP_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same type and action as getApplicationCommand, adding the "param" string.
     */
    public static String getControlComputerCommand(String command, String param) {
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("command", command);
            result.put("param", param);

            json.put("type", SYSTEM_TYPE);
            json.put("action", APP_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * page and size are strings here, so they serialize as JSON strings, e.g. "page":"0", not as
     * numbers like in getFilesCommand.
     */
    public static String getAllWinddowsCommand(String page, String size) {
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("page", page);
            result.put("size", size);
            json.put("type", WINDOW_TYPE);
            json.put("action", WINDOW_REQUEST_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * The window is named by the "name" string; getCloseWinddowCommand builds the same data with
     * action "close".
     */
    public static String getActiveWinddowCommand(String name) {
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("name", name);
            json.put("type", WINDOW_TYPE);
            json.put("action", WINDOW_ACTIVE_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getCloseWinddowCommand(String name) {
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("name", name);
            json.put("type", WINDOW_TYPE);
            json.put("action", WINDOW_CLOSE_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same type and action as getFilesCommand but with no page or size keys.
     */
    public static String getCoursewareCommand(String type) {   //获取某种类型文件
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("type", type);

            json.put("type", FILES_TYPE);
            json.put("action", DESKTOP_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * isOpen is written as a JSON boolean under "isopen".
     */
    public static String getOpenCoursewareCommand(String name,boolean isOpen) {   //打开文件
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("name", name);
            result.put("isopen",isOpen);
            json.put("type", FILES_TYPE);
            json.put("action", OPEN_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same type and action as getPictureRotation, without "rotate".
     */
    public static String getPhotoCommand(String name,String show) {  //切换图片
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("name", name);
            result.put("show",show);
            json.put("type", ANNO_TYPE);
            json.put("action", PICTURE_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * isSet is written as a JSON boolean under "isset".
     */
    public static String getCurCommand(boolean isSet) {  //切换鼠标光标形状
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("isset", isSet);
            json.put("type", SYSTEM_TYPE);
            json.put("action", CUR_ACTION);
            json.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

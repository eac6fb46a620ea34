package com.zaldalia.ice.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON有特定的格式，直接输出肉眼根本看不清楚，这里使用indent
 * 参数对返回的json格式进行格式化。header为json对应的说明部分，
 * 用于说明和屏蔽多余的log
 */
public class JsonLog {
    /**
     * Print formatted json
     * @param tag tag
     * @param json json data
     * @param header the custom header of json data that will be print
     */
    public static void printJson(String tag, String json, String header) {
        String message;
        try {
            // Only a leading brace or bracket triggers parsing; any other text, and text that
            // fails to parse, is printed as given.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                // Pretty-prints with four-space indentation.
                message = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                message = jsonArray.toString(4);
            } else {
                message = json;
            }
        } catch (JSONException e) {
            message = json;
        }

        KLogUtil.printLine(tag, true);
        message = header + KLog.LINE_SEPARATOR + message;
        // Splitting after prepending the header gives every line, header included, the box prefix
        // between the two border lines.
        String[] lines = message.split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.v(tag, "║ " + line);
        }
        KLogUtil.printLine(tag, false);
    }
}

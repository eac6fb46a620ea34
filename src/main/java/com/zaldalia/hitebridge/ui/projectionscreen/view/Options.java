/*
 * Holds process-wide mutable state as public static fields: graffiti path collections keyed by
 * string or integer, a shared path list, batch file lists, per-key rotation values, and drawing
 * flags and colour. Any class may read, change or reassign these fields directly, and nothing
 * synchronises the plain maps.
 */
package com.zaldalia.hitebridge.ui.projectionscreen.view;

import android.app.Application;

import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.projectionscreen.model.BatchIndexBean;
import com.zaldalia.hitebridge.view.GraffitiView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Options {

    /**
     * Graffiti Map
     */
    public static Map<String, CopyOnWriteArrayList<GraffitiView.GraffitiPath>> mPathMapStack = new HashMap<>();
    /**
     * Graffiti Undo Stack
     */
    public static CopyOnWriteArrayList<GraffitiView.GraffitiPath> mPathStack = new CopyOnWriteArrayList<>();


    public static Map<Integer, List<BatchIndexBean>> batchFile = new HashMap<>();

    public static Map<String, Integer> rotates = new HashMap<>();
    public static List<BatchIndexBean> batchFilePath = new ArrayList<>();
    public static boolean isAutoDraw = false;//是否开启自动获取涂鸦

    /**
     * Holds a colour resource id rather than a resolved colour value, starting at the red pen
     * colour.
     */
    public static int currentColor = R.color.pen_color_red;

    public static int rotate;

    public static Map<Integer, CopyOnWriteArrayList<GraffitiView.GraffitiPath>> pathMap = new HashMap<>();

    public static boolean isAAR = false;

    public static void init(Application context){
         new Thread(new Runnable() {
             @Override
             public void run() {
            }
        }).start();
    }


    public static void setIsAAR(boolean isAAR) {
        Options.isAAR = isAAR;
    }

    /**
     * Empties all six collections but keeps isAutoDraw, currentColor, rotate and isAAR. The batch
     * lists are null-checked because they are public and non-final, so they can be reassigned to
     * null.
     */
    public static void clear(){
        mPathMapStack.clear();
        mPathStack.clear();
        pathMap.clear();
        rotates.clear();
        if (batchFilePath != null){
            batchFilePath.clear();
        }
        if (batchFile != null){
            batchFile.clear();
        }
    }
}

package com.renroria.library.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears the views InputMethodManager still holds from a destroyed screen, so the screen can be
 * garbage collected. Fields missing on a platform version are skipped.
 */
public class FixMemLeak {
    private static final String[] FIELDS = {"mLastSrvView", "mServedView", "mNextServedView", "mCurRootView"};

    private FixMemLeak() {
    }

    public static void fixLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field does not exist on this platform version, or cannot be changed
            }
        }
    }
}

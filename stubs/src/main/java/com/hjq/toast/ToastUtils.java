// Stand-in for com.hjq.toast.ToastUtils (hjq Toaster library, not served by Maven Central).
// Shows a plain android.widget.Toast on the main thread, whichever thread calls it.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static Handler sHandler;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(int id) {
        checkInit();
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(CharSequence text) {
        checkInit();
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sHandler.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        Context context = sApplication;
        // This stub always shows a plain system Toast, unlike the Toaster library, which draws the
        // text in its own styled toast.
        sToast = Toast.makeText(context, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast.show();
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils is not initialized: call ToastUtils.init(Application) first");
        }
    }
}

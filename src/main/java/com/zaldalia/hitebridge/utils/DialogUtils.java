/*
 * Keeps one app-wide blocking progress dialog tied to the context it was built for, and shows and
 * releases it through static calls. showWaitDialog builds it on first use or when called with a
 * different context, then posts the show to that activity's UI thread. dismissWaitDialog hides it
 * and clears both fields, so the next show starts fresh. The dialog and its context live in shared
 * static state, so every caller sees the same instance.
 */
package com.zaldalia.hitebridge.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.javatools.widget.dialog.CommonDialog;

public class DialogUtils {
    private static CommonDialog mWaitDialog;
    private static Context mWaitContext;

    public static void initWaitDialog(Context context) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mWaitDialog = new CommonDialog.Build((FragmentActivity) context)
                .setLayout(R.layout.progress_view)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResource(R.id.progress_view, R.drawable.icon_loading)
                .setText(R.id.progress_message, context.getString(R.string.reconnect_net))
                .setStyle(R.style.dialog_super)
                .setCanceledOnTouchOutside(false)
                .build();
        // With both cancelling and outside touches turned off, closing it is left to
        // dismissWaitDialog.
        mWaitDialog.setCancelable(false);
        mWaitDialog.setAnimation(R.id.progress_view, R.anim.rotate);

        mWaitContext = context;
        ZLog.d("DialogUtils", "mWaitDialog initWaitDialog");
    }

    public static void showWaitDialog(Context context) {
        if (mWaitDialog == null || mWaitContext != context) {
            initWaitDialog(context);
        }
        // A finishing activity gets no show, though the dialog has still been built for it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // The instance is captured now and compared when the runnable runs, so a dialog that
            // was dismissed or rebuilt in between is not shown.
            final CommonDialog dialog = mWaitDialog;
            ((Activity) context).runOnUiThread(() -> {
                if (dialog == mWaitDialog && !dialog.isShowing()) {
                    ZLog.d("DialogUtils", "showWaitDialog");
                    dialog.setAnimation(R.id.progress_view, R.anim.rotate);
                    dialog.show();
                }
            });
        }
    }

    public static void dismissWaitDialog() {
        // The dialog is released whether or not it is showing, so a pending show is dropped and
        // the next show rebuilds it for its own context.
        if (mWaitDialog != null) {
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            mWaitDialog = null;
            mWaitContext = null;
        }
    }
}

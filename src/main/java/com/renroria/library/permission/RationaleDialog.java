/*
 * Wraps a dialog builder that explains why permissions are needed and passes the user's choice to
 * a Rationale: the positive button calls resume and the negative button calls cancel. Setters
 * change the builder and return this so calls can be chained before show.
 */
package com.renroria.library.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.renroria.library.permission.callback.Rationale;
import com.renroria.library.permission.dialog.AlertDialog;

public class RationaleDialog {

    private Rationale rationale;
    private AlertDialog.Builder builder;


    /**
     * clickListener is declared below, but as a field initializer it is assigned before this
     * constructor body runs, so the default buttons get a non-null listener. Cancelling is turned
     * off on the builder, and a default message and confirm and cancel labels are set.
     */
    RationaleDialog(Context context, Rationale rationale) {
        this.builder = AlertDialog.build(context)
                .setCancelable(false)
                .setMessage("应用曾被拒绝授权，请您同意授权，否则功能将无法正常使用")
                .setPositiveButton("确定", clickListener)
                .setNegativeButton("取消", clickListener);

        this.rationale = rationale;
    }

    public RationaleDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public RationaleDialog setTitle(int titleResource) {
        builder.setTitle(titleResource);
        return this;
    }

    public RationaleDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public RationaleDialog setMessage(int messageResource) {
        builder.setMessage(messageResource);
        return this;
    }

    /**
     * Replacing a button's text binds the same shared listener again, so the button keeps its
     * resume or cancel meaning.
     */
    public RationaleDialog setNegativeButton(String text) {
        builder.setNegativeButton(text, clickListener);
        return this;
    }

    public RationaleDialog setNegativeButton(int textResource) {
        builder.setNegativeButton(textResource, clickListener);
        return this;
    }

    public RationaleDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, clickListener);
        return this;
    }

    public RationaleDialog setPositiveButton(int textResource) {
        builder.setPositiveButton(textResource, clickListener);
        return this;
    }

    public void show() {
        builder.show();
    }


    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any other button code, such as a neutral button, is ignored.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:  // 确定
                    rationale.resume();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:  // 取消
                    rationale.cancel();
                    break;
            }
        }
    };
}

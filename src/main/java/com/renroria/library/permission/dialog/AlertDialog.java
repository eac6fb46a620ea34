/*
 * Wraps the platform android.app.AlertDialog.Builder behind a static build() entry. Each setter
 * forwards its argument to that one platform builder and returns the same Builder, so calls chain,
 * and show() ends the chain by showing the dialog.
 */
package com.renroria.library.permission.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Entry to a chained alert-dialog builder: AlertDialog.build(context).setTitle(..)...show().
 */
public class AlertDialog {

    public static Builder build(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        /**
         * Every setter writes to this single platform builder, so the chain keeps no state of its
         * own.
         */
        private final android.app.AlertDialog.Builder mBuilder;

        /**
         * Package-private, so outside code gets a Builder only through build().
         */
        Builder(Context context) {
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        /**
         * The int overloads take string resource ids, which the platform builder resolves with the
         * context given to build().
         */
        public Builder setTitle(int titleResource) {
            mBuilder.setTitle(titleResource);
            return this;
        }

        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setMessage(int messageResource) {
            mBuilder.setMessage(messageResource);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(int textResource, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textResource, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int textResource, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(textResource, listener);
            return this;
        }

        /**
         * Returns the shown platform dialog, so the caller can keep it and dismiss it later.
         */
        public android.app.AlertDialog show() {
            return mBuilder.show();
        }
    }
}

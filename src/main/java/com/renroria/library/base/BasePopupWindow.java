/*
 * Wraps PopupWindow so that a layout resource becomes a popup with a width the caller picks and a
 * height that fits its content. The constructor inflates and configures everything.
 * showPopupWindow toggles the popup against an anchor view. calWidthAndHeight fills mWidth and
 * mHeight from the screen size for subclasses to use.
 */
package com.renroria.library.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    protected int mWidth;
    protected int mHeight;
    /**
     * Root of the inflated layout, kept so that subclasses can look up child views inside it.
     */
    protected View view;

    public BasePopupWindow(Context context, int width, int layoutId) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the root's XML layout params are not applied, so the size comes only
        // from setWidth and setHeight.
        view = inflater.inflate(layoutId, null);

        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置允许在外点击消失
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0);
        // Sets a fully transparent background; on older platform versions PopupWindow needs a
        // background before an outside touch will dismiss it.
        setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View v) {
        // Works as a toggle: calling it while the popup is shown closes the popup.
        if (!this.isShowing()) {
            // The offsets are in pixels and move the popup 200 left and 30 up from the anchor's
            // bottom-left corner.
            this.showAsDropDown(v, -200, -30);
        } else {
            this.dismiss();
        }
    }

    public void showPopupWindowForGravity(View v, int gravity) {
        if (!this.isShowing()) {
            this.showAtLocation(v, gravity, 0, 0);
            this.showAsDropDown(v);
        } else {
            this.dismiss();
        }
    }


    /**
     * The constructor does not call this, so mWidth and mHeight stay 0 until a subclass does.
     */
    protected void calWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Takes 40 percent of the screen width, truncated: a 1080 px wide screen gives 432.
        mWidth = (int) (outMetrics.widthPixels * 0.4);
        mHeight = outMetrics.heightPixels;
    }
}

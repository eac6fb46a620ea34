/*
 * Shows a centered, title-less confirmation dialog whose texts and button layout come from the
 * fragment's argument bundle, which onCreate reads before onCreateDialog builds the window and
 * initView fills it. The caller registers a listener and an int token with setConfirmListener. A
 * confirm tap hands that token to confirm() and sets isConfirm, so onDestroy later calls cancel()
 * only when no confirm happened. showDialog removes an instance that is already added before
 * showing it again.
 */
package com.zaldalia.hitebridge.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldalia.hitebridge.R;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {


    public static final int CANCEL_CONFIRM = 0;//显示取消、确定按钮
    public static final int CONFIRM = 1;//显示确定按钮
    /**
     * CANCEL_CONFIRM and BOTH_CONFIRM get identical handling in initView. Any other type value
     * matches no case, so the layout's own button visibility stays and neither button gets a click
     * listener.
     */
    public static final int BOTH_CONFIRM = 2;//显示取消、确定按钮
    private Dialog dialog;
    private String message;
    private String title;
    private String emphasize;
    private String confirmText;
    private String cancleText;
    private ConfirmListener confirmListener;
    /**
     * Token passed unchanged to ConfirmListener.confirm.
     */
    private int what;
    private int type;//0：取消确定 1：只有确定  2：两个都显示

    /**
     * Set only when a confirm tap reaches a non-null listener. onDestroy reads it to skip
     * cancel().
     */
    private boolean isConfirm = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, or the next line throws NullPointerException. Missing
        // keys give type 0 (CANCEL_CONFIRM) and null strings, and initView treats null strings as
        // empty.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        message = bundle.getString("message");
        title = bundle.getString("title");
        emphasize = bundle.getString("emphasize");
        confirmText = bundle.getString("confirmText");
        cancleText = bundle.getString("cancleText");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogTheme);

        /*设置 Dialog 的大小与位置*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set only after the no-title feature request, because Android rejects window
        // feature requests once content has been added.
        dialog.setContentView(R.layout.dialog_confrim);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.CENTER;//居中
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // From Android 9 on, the window may extend into a display cutout on the short edges.
            // Together with the layout-stable and fullscreen flags below, the content can be laid
            // out under the status bar area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(lp);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // initView must run after setContentView, or the findViewById lookups return null.
        initView();
        return dialog;
    }

    private void initView() {
        TextView tv_contents = dialog.findViewById(R.id.dialog_contents);
        TextView tv_confirm = dialog.findViewById(R.id.button_confirm);
        TextView tv_title = dialog.findViewById(R.id.dialog_title);
        TextView tv_emphasize = dialog.findViewById(R.id.dialog_emphasize);
        TextView tv_cancel = dialog.findViewById(R.id.button_cancel);
        View view_line = dialog.findViewById(R.id.button_line);

        //设置文字
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(message)) {
            tv_contents.setVisibility(View.GONE);
        } else {
            tv_contents.setText(message);
            tv_contents.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(emphasize)) {
            tv_emphasize.setVisibility(View.GONE);
        } else {
            tv_emphasize.setText(emphasize);
            tv_emphasize.setVisibility(View.VISIBLE);
        }

        // Null or empty button texts keep the labels defined in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            tv_confirm.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancleText)) {
            tv_cancel.setText(cancleText);
        }


        switch (type) {
            case CONFIRM: {
                tv_cancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                // The cancel listener is attached even though the button is hidden, so both types
                // wire both buttons.
                tv_cancel.setOnClickListener(this);
                tv_confirm.setOnClickListener(this);
                break;
            }
            case CANCEL_CONFIRM:
            case BOTH_CONFIRM: {
                tv_cancel.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                tv_cancel.setOnClickListener(this);
                tv_confirm.setOnClickListener(this);
            }
        }


    }

    public void setConfirmListener(ConfirmListener confirmListener, int what) {
        this.what = what;
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // A cancel tap does nothing here. Both buttons fall through to dismiss(), and the cancel()
        // callback is left to onDestroy.
        switch (v.getId()) {
            case R.id.button_cancel: {//取消
                break;
            }
            case R.id.button_confirm: {//确定
                if (confirmListener != null) {
                    // Set before the callback and before dismiss, so the onDestroy that follows
                    // sees the confirmation and sends no cancel().
                    isConfirm = true;
                    confirmListener.confirm(what);
                }
                break;
            }
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Covers every close without confirmation, including the cancel button, the back key and a
        // touch outside. cancel() is sent once, when the fragment is destroyed other than for a
        // configuration change.
        boolean changingConfigurations = getActivity() != null && getActivity().isChangingConfigurations();
        if (!isConfirm && confirmListener != null && !changingConfigurations) {
            confirmListener.cancel();
        }
        super.onDestroy();
    }

    /**
     * 显示弹窗，已添加时先移除
     *
     * @param manager FragmentManager
     * @param tag     标志
     */
    public void showDialog(FragmentManager manager, String tag) {
        // If this instance is already attached, it is removed first, so show() can add it again
        // under the given tag.
        if (this.isAdded()) {
            manager.beginTransaction().remove(this).commit();
        }
        this.show(manager, tag);
    }


    public interface ConfirmListener {
        void confirm(int what);

        void cancel();
    }

}

/*
 * Shows a modal consent dialog that the back key and outside touches cannot close, so only its two
 * buttons end it. initView turns two 《…》 titles in a string resource into tappable links to the
 * agreement and privacy-policy pages. Confirm hands the token from setConfirmListener to the
 * listener. Cancel finishes and removes every task of the app. Both buttons then dismiss the
 * dialog.
 */
package com.zaldalia.hitebridge.view;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;

import java.util.List;

/**
 * 声明弹窗
 */

public class DeclareDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    private Dialog dialog;
    private ConfirmListener confirmListener;
    private int what;
    private static final String AGREEMENT = "https://pub.example/agreement/agreement.html";
    private static final String PRIVATE_POLICY = "https://pub.example/agreement/privacy.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        // Together with setCancelable(false) and the key listener, the dialog stays open until a
        // button is tapped.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        /*设置 Dialog 的大小与位置*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission_tips);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.CENTER;//居中
        window.setAttributes(lp);
        initView();
        dialog.setOnKeyListener(this);
        return dialog;
    }


    private void initView() {
        TextView tv_confirm = dialog.findViewById(R.id.button_confirm);
        TextView tv_cancel = dialog.findViewById(R.id.button_cancel);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // The resource string must contain two 《…》 pairs, or setPrivacyAgreement throws.
        String userPrivacyPage = getString(R.string.user_privacy_policy_description);
        setPrivacyAgreement(userPrivacyPage);
    }


    public void setConfirmListener(ConfirmListener confirmListener, int what) {
        this.what = what;
        this.confirmListener = confirmListener;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_cancel: {//取消
                ZLog.e("TAG", "confirm");
                // getAppTasks lists this app's own tasks. finishAndRemoveTask ends each one and
                // drops it from recents, and dismiss() still runs afterwards.
                ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                for (ActivityManager.AppTask task : appTasks) {
                    task.finishAndRemoveTask();
                }
                break;
            }
            case R.id.button_confirm: {//确定
                ZLog.e("TAG", "confirm");
                if (confirmListener != null) {
                    confirmListener.confirm(what);
                }
                break;
            }
        }
        dismiss();

    }

    /**
     * Links the first 《…》 to the agreement and the span from the second 《 to the last 》 to the
     * privacy policy, brackets included. For example, "请阅读《用户协议》和《隐私政策》" gives firstIndex0 3,
     * endIndex0 8, firstIndex1 10 and endIndex1 15, so the spans are [3,9) and [10,16). With fewer
     * than two 《 a start index of -1 reaches setSpan, which throws IndexOutOfBoundsException.
     */
    private void setPrivacyAgreement(String text) {
        int firstIndex0 = text.indexOf("《");
        System.out.println(firstIndex0);
        int firstIndex1 = text.indexOf("《", firstIndex0 + 1);
        System.out.println(firstIndex1);
        int endIndex0 = text.indexOf("》");
        System.out.println(endIndex0);
        // lastIndexOf lets the second span end at the final 》, even when the text has more than
        // two pairs.
        int endIndex1 = text.lastIndexOf("》");
        System.out.println(endIndex1);

        SpannableString ss = new SpannableString(text);
        // A tap on a URLSpan opens its URL through an ACTION_VIEW intent.
        URLSpan agreementSpan = new URLSpan(AGREEMENT);
        ss.setSpan(agreementSpan, firstIndex0, endIndex0 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each range gets its own span objects, because setting the same span object again on a
        // Spannable moves it rather than adding a copy.
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(ContextCompat.getColor(dialog.getContext(), R.color.btn_enable));
        ss.setSpan(privacySpan, firstIndex0, endIndex0 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        URLSpan agreementSpan1 = new URLSpan(PRIVATE_POLICY);
        ss.setSpan(agreementSpan1, firstIndex1, endIndex1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacySpan1 = new ForegroundColorSpan(ContextCompat.getColor(dialog.getContext(), R.color.btn_enable));
        ss.setSpan(privacySpan1, firstIndex1, endIndex1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.privacy_message);
        tvMessage.setText(ss);
        // 开始响应点击事件
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming the back key, both down and up, keeps it from reaching the dialog. Every other
        // key returns false and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

    public interface ConfirmListener {
        void confirm(int what);

        void cancel();
    }


}

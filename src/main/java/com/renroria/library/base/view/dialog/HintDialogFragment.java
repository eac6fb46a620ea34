/*
 * Centered confirmation dialog showing an emphasized title, a normal title and a yes button, with
 * all three texts passed through newInstance. The strings go into the argument bundle and are read
 * back in onCreate, so they survive recreation; onCreateDialog then builds the window and initView
 * binds the texts. Pressing yes reports confirm and clears the listener. If the fragment is
 * destroyed while the listener is still set, it reports cancel, so each shown dialog reports at
 * most one outcome.
 */
package com.renroria.library.base.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renroria.library.R;

public class HintDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Set in onCreateDialog; initView reads it, so initView must run only after the dialog is
     * built.
     */
    private Dialog dialog;

    private String mParam1;
    private String mParam2;
    private String mParam3;

    public HintDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param emphasize   参数一.
     * @param normal 参数二.
     * @param btnyes 参数三.
     * @return A new instance of fragment HintDialogFragment.
     */
    public static HintDialogFragment newInstance(String emphasize, String normal, String btnyes) {
        HintDialogFragment fragment = new HintDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, emphasize);
        args.putString(ARG_PARAM2, normal);
        args.putString(ARG_PARAM3, btnyes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is built by the no-argument constructor, the
        // three texts stay null and the views show as empty.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_hint_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centers the dialog window on the screen; the rest of its look comes from DialogTheme.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        initView();
        return dialog;
    }

    private void initView() {
        TextView titleEmphasize = dialog.findViewById(R.id.title_emphasize);
        TextView titleNormal = dialog.findViewById(R.id.title_normal);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        titleEmphasize.setText(mParam1);
        titleNormal.setText(mParam2);
        btnYes.setText(mParam3);
        // Only the yes button is wired here, so onClick is reached only from that button.
        dialog.findViewById(R.id.btn_yes).setOnClickListener(this);
    }
    // 确认界面的接口
    private ConfirmListener confirmListener;
    /**
     * confirm is called when yes is pressed; cancel is called when the fragment is destroyed
     * without confirm having run.
     */
    public interface ConfirmListener {
        void confirm();
        void cancel();
    }
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            if (confirmListener != null) {
                confirmListener.confirm();
                // Confirmed: the destroy that follows the dismiss reports no cancel.
                confirmListener = null;
            }
        }
        // Runs on every click, after the listener has been told.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Still set only if yes was never pressed, because onClick clears it after confirm.
        if (confirmListener != null) {
            confirmListener.cancel();
        }
        // A destroy may come after the state is saved (rotation, finish), where dismiss() throws.
        dismissAllowingStateLoss();
        super.onDestroy();
    }

    /**
     * 调用该方法将会首先清除掉旧的对话框
     * @param manager FragmentManager对象
     * @param tag tag
     */
    public void showDialog(FragmentManager manager, String tag) {
        // An instance that is already added is removed first, so that show can add it again under
        // the tag; the removal commit is queued rather than run at once.
        if (isAdded()) manager.beginTransaction().remove(this).commit();
        show(manager, tag);
    }
}

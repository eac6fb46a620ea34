/*
 * Language settings screen with Chinese and English options. It marks the option that matches the
 * code stored in LanguageManager. Tapping the option that is not current opens a confirmation
 * dialog. Only confirming stores the new code; after that, every activity is finished and the
 * search screen is started in a fresh task.
 */
package com.renroria.hitebridge.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.ui.AnnotationStore;
import com.renroria.hitebridge.ui.SearchServiceActivity;
import com.renroria.library.utils.LanguageManager;
import com.renroria.library.utils.SystemUtils;

import java.util.Locale;

public class LanguageFragment extends Fragment implements View.OnClickListener {

    private View chineseOption;
    private View englishOption;
    private ImageView chineseCheck;
    private ImageView englishCheck;
    private ConfirmDialogFragment confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        chineseOption = view.findViewById(R.id.language_cn);
        englishOption = view.findViewById(R.id.language_en);
        chineseCheck = (ImageView) view.findViewById(R.id.choose_cn_img);
        englishCheck = (ImageView) view.findViewById(R.id.choose_en_img);
        chineseOption.setOnClickListener(this);
        englishOption.setOnClickListener(this);
        // Any stored value other than "zh-CN" shows English as selected.
        if (LanguageManager.getInstance().getLanguage().equals("zh-CN")) {
            chineseCheck.setVisibility(View.VISIBLE);
            englishCheck.setVisibility(View.GONE);
        } else {
            chineseCheck.setVisibility(View.GONE);
            englishCheck.setVisibility(View.VISIBLE);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The locale is set on this Configuration on every tap, even when the option is already
        // current and no dialog opens.
        Configuration cof =
                AnnotationStore.appContext.getResources().getConfiguration();
        int id = v.getId();
        if (id == R.id.language_cn) {
            cof.setLocale(Locale.SIMPLIFIED_CHINESE);
            // Tapping the language already in use shows no dialog.
            if (!LanguageManager.getInstance().getLanguage().equals("zh-CN"))
                showConfirmDialog(true);
        } else if (id == R.id.language_en) {
            cof.setLocale(Locale.ENGLISH);
            this.getActivity().createConfigurationContext(cof);
            if (!LanguageManager.getInstance().getLanguage().equals("en"))
                showConfirmDialog(false);
        }
        AnnotationStore.appContext.createConfigurationContext(cof);

    }

    private void showConfirmDialog(final boolean isChinese) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (confirmDialog == null || confirmDialog.getDialog() == null || !confirmDialog.getDialog().isShowing() || confirmDialog.isDetached()) {
            confirmDialog = new ConfirmDialogFragment();
            Bundle bundle = new Bundle();
            // Type 0 is handed to the dialog; onConfirm below does not read it.
            bundle.putInt("type", 0);
            if (isChinese) {
                bundle.putString("message", getString(R.string.choose_language_cn));
            } else {
                bundle.putString("message", getString(R.string.choose_language_en));
            }
            confirmDialog.setArguments(bundle);
            // Uses the activity's framework FragmentManager, not a support one.
            confirmDialog.showDialog(getActivity().getFragmentManager(), "confirm");
            confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(int type) {
                    if (isChinese) {
                        LanguageManager.getInstance().setLanguage("zh-CN");
                    } else {
                        LanguageManager.getInstance().setLanguage("en");
                    }
                    // finishAllActivities runs first, then the new-task and clear-task flags make
                    // SearchServiceActivity the only screen.
                    SystemUtils.finishAllActivities();
                    // 以新任务重启首页，使新语言生效
                    Intent intent = new Intent(getActivity(), SearchServiceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    // Fade animations replace the default transition for the restart.
                    getActivity().overridePendingTransition(R.anim.my_alpha_action,R.anim.my_alpha_finish);
                    getActivity().finish();
                }
            }, 0);

        }
    }
}

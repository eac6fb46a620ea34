/*
 * Connects the settings view with its model. On lifecycle creation it hands the view the row
 * count, labels and values, and updateUi later refreshes only the values. The model resolves its
 * strings back through getString, which forwards to the view.
 */
package com.zaldalia.hitebridge.ui.setting.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.renroria.library.base.mvp.BasePresenter;
import com.zaldalia.hitebridge.ui.setting.model.SettingModel;
import com.zaldalia.hitebridge.ui.setting.view.ISettingActivity;

public class SettingPresenter extends BasePresenter
{
    private SettingModel mSettingModel;
    private ISettingActivity mISettingActivity;

    public SettingPresenter(ISettingActivity settingActivity)
    {
        mISettingActivity = settingActivity;
        mSettingModel = new SettingModel(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner)
    {
        super.onCreate(owner);
        mISettingActivity.initRecyclerView(mSettingModel.getItemSize(), mSettingModel.getKeyData(), mSettingModel.getValueData());
    }

    @Override
    public void onDestroy(LifecycleOwner owner)
    {
        super.onDestroy(owner);
        // After this, getString and updateUi have no view or model to use, so they are only valid
        // between onCreate and onDestroy.
        mISettingActivity = null;
        mSettingModel = null;
    }


    public String getString(int msgId)
    {
        return mISettingActivity.getResourcesString(msgId);
    }

    public void updateUi() {
        mISettingActivity.updateRecyclerViewData(mSettingModel.getValueData());
    }
}

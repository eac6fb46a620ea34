/*
 * Builds the two parallel string lists behind the settings list. The row labels are resolved
 * through the presenter, which asks the view for resource strings. The per-row display values are
 * read from DeviceUtils, the default MMKV store and LocalManage. Index i of the values belongs to
 * index i of the labels, so both methods must add rows in the same order.
 */
package com.zaldalia.hitebridge.ui.setting.model;

import com.renroria.library.base.mvp.BaseModel;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.setting.presenter.SettingPresenter;
import com.zaldalia.javatools.manager.LocalManage;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Locale;

public class SettingModel extends BaseModel
{
    private SettingPresenter mSettingPresenter;
    private MMKV mmkv = MMKV.defaultMMKV();
    public SettingModel(SettingPresenter settingPresenter)
    {
        mSettingPresenter = settingPresenter;
    }

    public ArrayList<String> getKeyData() {
        ArrayList<String> key = new ArrayList<>();
        key.add(mSettingPresenter.getString(R.string.display_name));
        key.add(mSettingPresenter.getString(R.string.nfc));
        key.add(mSettingPresenter.getString(R.string.nfc_message));
        key.add(mSettingPresenter.getString(R.string.definition));
        key.add(mSettingPresenter.getString(R.string.connect_help));
        key.add(mSettingPresenter.getString(R.string.language));
        key.add(mSettingPresenter.getString(R.string.about));
        return key;
    }

    public int getItemSize()
    {
        // Fixed at the seven labels added in getKeyData; adding or removing a row means changing
        // all three methods together.
        return 7;
    }

    public ArrayList<String> getValueData()
    {
        ArrayList<String> value = new ArrayList<>();
        String deviceCustomName = DeviceUtils.getDeviceCustomName();
        ZLog.d("获取deviceCustomName： " + deviceCustomName);
        value.add(deviceCustomName);
        // The NFC and NFC message rows carry no value text, so empty strings hold their positions.
        value.add("");
        value.add("");
        // Reads the same "vision" key that ScreenSettingActivity writes, with the same
        // "middle_vision" default when nothing is stored.
        String vision = mmkv.decodeString("vision", "middle_vision");
        if (vision.equals("middle_vision"))
        {
            value.add(mSettingPresenter.getString(R.string.middle_vision));
        } else if (vision.equals("high_vision"))
        {
            value.add(mSettingPresenter.getString(R.string.high_vision));
        }
        value.add("");
        Locale setLanguageLocale = LocalManage.getInstance().getSetLanguageLocale();
        // Locales are compared by identity, so only the exact Locale.CHINA or Locale.ENGLISH
        // objects match; any other locale is labelled as Simplified Chinese.
        if (setLanguageLocale == Locale.CHINA)
        {
            value.add("简体中文");
        } else if (setLanguageLocale == Locale.ENGLISH)
        {
            value.add("English");
        } else
        {
            value.add("简体中文");
        }
        value.add("");
        return value;
    }

    public void updateData()
    {

    }
}

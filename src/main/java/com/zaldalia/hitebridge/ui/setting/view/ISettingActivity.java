/*
 * View contract for the settings screen: resolves string resources and builds or refreshes the
 * label and value list.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import java.util.ArrayList;

public interface ISettingActivity
{
    String getResourcesString(int msgId);

    void initRecyclerView(int size, ArrayList<String> key, ArrayList<String> value);

    void updateRecyclerViewData(ArrayList<String> valueData);
}

/*
 * Listener contract that receives either a chosen ServerInfo or the name of an entry to delete.
 */
package com.zaldalia.hitebridge.ui.projectionscreen.view;

import com.zaldalia.hitebridge.ui.projectionscreen.model.ServerInfo;

/**
 * @Description: 结果监听
 */
public interface OnResultLisenter {
    void onResult(ServerInfo info);

    void onDelete(String name);
}

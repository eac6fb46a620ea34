/*
 * Stores whether the privacy policy was accepted as a boolean in the default MMKV store under one
 * fixed key, which reads false until it is written.
 */
package com.zaldalia.hitebridge.ui.start.model;

import com.tencent.mmkv.MMKV;

public class StartModel {

    private final String KEY = "isAgreePrivacyPolicy";

    public boolean isPrivacyPolicy() {
        MMKV instance = MMKV.defaultMMKV();
        return instance.decodeBool(KEY, false);
    }

    public void updatePrivacyPolicyState(boolean isDisAgree) {
        MMKV instance = MMKV.defaultMMKV();
        instance.encode(KEY, isDisAgree);
    }
}

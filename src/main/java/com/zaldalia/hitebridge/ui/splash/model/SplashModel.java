/*
 * Holds the splash image resource ids and a flag, kept in the default MMKV store under "isSplash",
 * that records the splash screen has been passed.
 */
package com.zaldalia.hitebridge.ui.splash.model;

import com.zaldalia.hitebridge.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public class SplashModel {
    private ArrayList<Integer> mImgList = new ArrayList<>();

    public SplashModel() {

    }

    public void init() {
        // Each call appends the three ids again, so init should run only once per instance.
        mImgList.add(R.drawable.ic_splash_image_upload);
        mImgList.add(R.drawable.ic_phone_screen_projection);
        mImgList.add(R.drawable.ic_splash_classroom_live);
    }

    public ArrayList<Integer> getImageData() {
        return mImgList;
    }

    public boolean isJumpSplash(){
        return MMKV.defaultMMKV().decodeBool("isSplash",false);
    }

    public void updateIsJumpSplash(){
        MMKV.defaultMMKV().encode("isSplash",true);
    }
}

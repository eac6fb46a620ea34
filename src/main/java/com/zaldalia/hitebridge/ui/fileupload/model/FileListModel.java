/*
 * Builds the fixed list of five file-category tab titles once, in the constructor.
 */
package com.zaldalia.hitebridge.ui.fileupload.model;

import com.renroria.library.base.mvp.BaseModel;

import java.util.ArrayList;

public class FileListModel extends BaseModel {
    private ArrayList<String> mTitleList = new ArrayList<>();

    public FileListModel() {
        initData();
    }

    /**
     * Appends without clearing, so each extra call adds the five titles again.
     */
    public void initData(){
        mTitleList.add("图片");
        mTitleList.add("视频");
        mTitleList.add("音频");
        mTitleList.add("文档");
        mTitleList.add("更多");
    }

    /**
     * Returns the live list itself, so changes made by a caller change the model's titles.
     */
    public ArrayList<String> getTitleText(){
        return mTitleList;
    }


}

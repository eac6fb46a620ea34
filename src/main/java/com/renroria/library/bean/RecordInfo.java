/*
 * Holds one process-wide instance, created lazily, whose upload list every caller shares;
 * getUpload returns null until setUpload stores a list.
 */
package com.renroria.library.bean;

import java.util.List;

public class RecordInfo<T>{
    private static RecordInfo recordInfo;

    public static RecordInfo getRecordInfo() {
        if (recordInfo == null) {
            recordInfo = new RecordInfo();
        }
        return recordInfo;
    }

    private List<T> upload;

    public List<T> getUpload() {
        return upload;
    }

    public void setUpload(List<T> upload) {
        this.upload = upload;
    }
}

/*
 * Same callback shape for already uploaded items, passing UploadedImageMessageBean entries instead
 * of FileBean.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import com.renroria.library.data.bean.UploadedImageMessageBean;

import java.util.ArrayList;

public interface ISelectedUploadedSize {
    void OnSelectedList(ArrayList<UploadedImageMessageBean> mUploadedImageMessageBeans);
}

/*
 * Callback that passes the current list of selected FileBean entries in one call.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;

import java.util.ArrayList;

public interface ISelectedSize {
    void OnSelectedList(ArrayList<FileBean> mFileBean);
}

/*
 * Presenter that stores the view callback and creates its own FileListModel. It has no methods
 * beyond the constructor; the activity registers it as a lifecycle observer.
 */
package com.zaldalia.hitebridge.ui.fileupload.presenter;

import com.renroria.library.base.mvp.BasePresenter;
import com.zaldalia.hitebridge.ui.fileupload.model.FileListModel;
import com.zaldalia.hitebridge.ui.fileupload.view.IFileListManagerActivity;

public class FileListPresenter extends BasePresenter {
    private IFileListManagerActivity mIFileListManagerActivity;

    private FileListModel mFileListModel;

    public FileListPresenter(IFileListManagerActivity iFileListManagerActivity) {
        mIFileListManagerActivity = iFileListManagerActivity;
        mFileListModel = new FileListModel();
    }



}

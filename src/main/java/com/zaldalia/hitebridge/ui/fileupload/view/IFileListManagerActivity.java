/*
 * Empty view contract, implemented by FileListManagerActivity and held by FileListPresenter.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

public interface IFileListManagerActivity {


}

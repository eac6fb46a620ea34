/*
 * Callbacks the upload presenter uses to report success, failure and progress to the screen.
 */
package com.zaldalia.hitebridge.ui.imageupload.upload.view;

import java.util.ArrayList;

public interface IUploadActivity {

    void uploadSuccess(ArrayList<String> uploadList);

    void uploadFailed();

    void updateUploadProgress(int progress);
}

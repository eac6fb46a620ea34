/*
 * Callbacks the presenter drives on the camera screen: capture, recording start and stop, mode
 * labels, flash, navigation and string lookup.
 */
package com.zaldalia.hitebridge.ui.imageupload.home.view;

public interface IImageUploadHomeActivity {
    void takePhoto(String imgName);

    void startRecordingVideo();

    void stopRecordingVideo(String vedioName);

    void setVideo();

    void setTakePhoto();
    void openFlash();
    void closeFlash();
    void startFileListManagerActivity();

    String getResString(int photoEditZoom);
}

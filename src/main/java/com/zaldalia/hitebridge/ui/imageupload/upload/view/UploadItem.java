/*
 * Holds one file path and its upload percentage, which starts at 0, for a grid tile.
 */
package com.zaldalia.hitebridge.ui.imageupload.upload.view;

public class UploadItem {
    public String imagePath;
    public int progress;

    public UploadItem(String imagePath) {
        this.imagePath = imagePath;
        this.progress = 0;
    }
}

package com.renroria.library.data.bean;

/**
 * An image already uploaded to the board in image-upload mode: its phone path, file name and the
 * rotation applied to it.
 */
public class UploadedImageMessageBean {
    private String filePath;
    private String fileName;
    private int rotation;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        return "UploadedImageMessageBean{filePath='" + filePath + "', fileName='" + fileName
                + "', rotation=" + rotation + "}";
    }
}

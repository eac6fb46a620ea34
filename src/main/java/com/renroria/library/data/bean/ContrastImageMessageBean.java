package com.renroria.library.data.bean;

/**
 * An image under comparison on the board: the original file, the annotated copy (null when not
 * annotated) and its rotation.
 */
public class ContrastImageMessageBean {
    private String filePath;
    private String annotationPath;
    private int rotation;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAnnotationPath() {
        return annotationPath;
    }

    public void setAnnotationPath(String annotationPath) {
        this.annotationPath = annotationPath;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        return "ContrastImageMessageBean{filePath='" + filePath + "', annotationPath='"
                + annotationPath + "', rotation=" + rotation + "}";
    }
}

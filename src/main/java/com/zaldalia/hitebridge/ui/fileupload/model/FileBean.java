/*
 * Holds one file with optional duration, rotation and display size. Each constructor sets the file
 * and at most one of size or duration, so any field not passed stays 0 or null until its setter is
 * called.
 */
package com.zaldalia.hitebridge.ui.fileupload.model;

import java.io.File;

public class FileBean {
    private long duration;
    private int rotate;
    private File file;
    private String size;

    /**
     * Size is kept as a ready-made string, not a byte count.
     */
    public FileBean(String size, File file) {
        this.size = size;
        this.file = file;
    }
    public FileBean(long duration, File file) {
        this.duration = duration;
        this.file = file;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getRotate() {
        return rotate;
    }

    public FileBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Prints every field, including null size or file, for logging.
        return "FileBean{" +
                "duration=" + duration +
                ", rotate=" + rotate +
                ", file=" + file +
                ", size='" + size + '\'' +
                '}';
    }
}

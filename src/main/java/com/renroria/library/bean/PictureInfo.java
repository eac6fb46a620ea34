package com.renroria.library.bean;

/**
 * A picture or video known to the local database: the file's path and the path of its thumbnail.
 * Stored by DataBaseManager in the table PictureInfo, one column per field.
 */
public class PictureInfo {
    private long id;
    private String path;
    private String thumbPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    public String toString() {
        return "PictureInfo{id=" + id + ", path='" + path + "', thumbPath='" + thumbPath + "'}";
    }
}

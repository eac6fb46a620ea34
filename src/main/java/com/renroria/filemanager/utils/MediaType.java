/*
 * Seven media categories, each pairing a fixed tab index from 0 to 6 with its display title;
 * getIndex and getTitle only read these values.
 */
package com.renroria.filemanager.utils;

public enum MediaType {
    all(0,"全部"),
    image(1,"图片"),
    video(2,"视频"),
    audio(3,"音频"),
    doc(4,"文档"),
    zip(5,"压缩"),
    more(6,"更多");

    private int index = 0;
    private String title = "";

    MediaType(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}

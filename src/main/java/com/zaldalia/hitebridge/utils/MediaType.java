/*
 * Media categories the file loader switches on: doInBackground compares each index, and the title
 * is a display label.
 */
package com.zaldalia.hitebridge.utils;

public enum MediaType {
    all(0,"全部"),
    image(1,"图片"),
    video(2,"视频"),
    audio(3,"音频"),
    doc(4,"文档"),
    zip(5,"压缩"),

    more(6,"更多");

    private int index=0;
    private String title = "";

    MediaType(int index,String name){
        this.index = index;
        title = name;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}

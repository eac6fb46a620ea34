/*
 * Int codes that name event receivers, grouped by the screen in each comment; ALBUM_MEDIA_FRAGMENT
 * is 0x20 (32) and its CHANGE variant is the next value, 33.
 */
package com.renroria.library.bean.event;

public class EventTo {

    /**
     * MediaFragment
     */
    public static final int ALBUM_MEDIA_FRAGMENT                                                = 0x00000020;
    public static final int ALBUM_MEDIA_FRAGMENT_CHANGE                                         = 0x00000021;

    /**
     * CustomAlbumActivity
     */
    public static final int CUSTOMALBUM_ACTIVITY                                                = 0x00000007;

}

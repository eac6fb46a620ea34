/*
 * Shared int codes and string keys. Values repeat across groups (File, MAX_COUNT and
 * IMAGE_CONTRAST are all 4), so a code is only unique within the set it is compared against.
 */
package com.renroria.library.base;

public class Constant {

    public static final int FILE_UPLOAD = 0;
    public static final int IMAGE_UPLOAD = 1;

    public static final int VIDEO_UPLOAD = 2;
    public static final int IMAGE_UPLOADED = 3;
    public static final int File = 4;

    /**
     * 图片对比时一次最多加载图片数
     */
    public static final int MAX_COUNT = 4;

    public static final String IS_SPLASH = "isSplash";

    public static final int IMAGE_CONTRAST = 4;
    public static final int CONTRAST_PAGE = 5;
    public static final int TAKE_PHOTO_SUCCESS = 6;

    public static final int UNKNOWN = 0x00000000;
    /**
     * The file-type codes are not in declaration order (VIDEO is 1 and IMAGE is 2), so compare
     * them by name, not by position.
     */
    public static final int IMAGE = 0x00000002;
    public static final int VIDEO = 0x00000001;
    public static final int AUDIO = 0x00000003;
    public static final int DOC = 0x00000004;

    public static final String FILE_TYPE = "FILE_TYPE";
    public static final String SCENE_TYPE = "SCENE_TYPE";

    public static final String LANGUAGE = "Language";
    public static final String ENGLISH = "English";
    /**
     * The display label itself is the value, so a comparison must match this exact string.
     */
    public static final String CHINESE = "简体中文";

    public final static  int STAMP_NULL = -1; // 该标记位为空占位
    public static final String CUSTOM_DEVICE_NAME = "customDeviceName";
}

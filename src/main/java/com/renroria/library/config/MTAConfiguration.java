/*
 * Holds static network ports and storage paths, each path built by joining folder names under the
 * external storage root with the platform file separator.
 */
package com.renroria.library.config;

import android.os.Environment;

import java.io.File;

public class MTAConfiguration {


    public static int ICEPORT = 11000;
    public static int ICE_LOCAL_PORT = 12000;

    /**
     * Must stay declared above the paths built from it, because static initializers run in textual
     * order when the class loads.
     */
    private static String rootPath =
            Environment.getExternalStorageDirectory().getPath();

    public static String crashLogSavePath =
            rootPath + File.separator + "Crash" + File.separator + "log";

    /**
     * 缓存的缩略图存储的根目录
     */
    public static String caiThumbSavePath =
            rootPath + File.separator + ".CAI" + File.separator + "Thumb";

    public static String newThumbSavePath =
            rootPath + File.separator + "DCIM" + File.separator + "HHTEdit";


    public static String thumbRootPath =
            rootPath + File.separator + "Document" + File.separator + "Thumb";

    /**
     * An instance field, unlike the rest, so it is only reachable through an object of this class.
     */
    private String appLogoPath =
            rootPath + File.separator + "APP" + File.separator + "Logo";
}

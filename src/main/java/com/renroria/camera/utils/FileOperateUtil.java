package com.renroria.camera.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Where the camera keeps what it shoots: app storage / root / (image | thumbnail | video).
 */
public class FileOperateUtil {
    public static final int ROOT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_THUMBNAIL = 2;
    public static final int TYPE_VIDEO = 3;

    private static final String FOLDER_IMAGE = "image";
    private static final String FOLDER_THUMBNAIL = "thumbnail";
    private static final String FOLDER_VIDEO = "video";

    /**
     * The folder for files of the given type under rootPath, created when missing. Any other
     * type gives the root folder itself.
     */
    public static String getFolderPath(Context context, int type, String rootPath) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, rootPath);
        switch (type) {
            case TYPE_IMAGE:
                folder = new File(folder, FOLDER_IMAGE);
                break;
            case TYPE_THUMBNAIL:
                folder = new File(folder, FOLDER_THUMBNAIL);
                break;
            case TYPE_VIDEO:
                folder = new File(folder, FOLDER_VIDEO);
                break;
            default:
                break;
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Files in folder whose name ends with format (e.g. ".jpg"), newest first; null when the
     * folder cannot be read.
     */
    public static List<File> listFiles(String folder, final String format) {
        File dir = new File(folder);
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && (format == null || file.getName().toLowerCase().endsWith(format.toLowerCase()));
            }
        });
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }
}

/*
 * Static helpers for files and file names: listing a directory's visible entries with folders
 * first, deleting recursively, writing bytes or a PNG bitmap to disk, taking the name or
 * lower-cased extension from a path, and sorting a name into a type by its extension. Each isXxx
 * check goes through getFileExtensions, so they all take the extension as the text after the last
 * dot. getQrcodeData stands apart and splits a semicolon-delimited string into a QrCodeBean by
 * field position.
 */
package com.renroria.library.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renroria.library.bean.QrCodeBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件工具类
 */

public class FileUtils {

    /**
     * Wraps the path and delegates, so a path that does not exist gives an empty list.
     */
    public static List<File> getFiles(String path) {
        File file = new File(path);
        return getFiles(file);
    }

    /**
     * 获取file路径下的文件，并且按照从文件夹到文件的顺序排序
     */
    public static List<File> getFiles(File file) {

        // The result is never null: a missing file, or one that cannot be listed because listFiles
        // returns null, gives an empty list.
        List<File> files = new ArrayList<>();

        if (file.exists()) {
            File[] temp = file.listFiles();
            if (temp == null) {
                return files;
            }
            for (File aTemp : temp) {
                // Hidden entries, whose names begin with a dot, are left out.
                if (!aTemp.getName().startsWith(".")) {
                    files.add(aTemp);
                }
            }
            // Directories sort before plain files, and within each group names compare in reverse,
            // so "b" comes before "a". An entry that is neither a file nor a directory falls
            // through to the name comparison.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() && f2.isFile())
                        return -1;
                    if (f1.isFile() && f2.isDirectory())
                        return 1;
                    return f2.getName().compareTo(f1.getName());
                }
            });
        }

        return files;
    }


    /**
     * Deletes depth first, because a directory can only be removed once it is empty. Failures on
     * children are not reported directly, but a child left behind makes the final delete of the
     * directory return false.
     */
    public static boolean deleteDir(File file) {
        if (file.isFile()) {
            // 如果是文件删除
            return file.delete();
        }
        File[] lists = file.listFiles();
        if (lists != null) {
            for (File f : lists) {
                deleteDir(f);
            }
        }
        return file.delete();
    }

    /**
     * Takes the text after the last dot, lower-cased: "a/B.JPG" gives "jpg" and a path with no dot
     * gives "". A dot in a directory name also counts, so "dir.v2/file" gives "v2/file".
     */
    public static String getFileExt(String url) {
        String substring = "";

        int index = url.lastIndexOf(".");
        if (index < 0) {
            return substring;
        }
        substring = url.substring(index + 1, url.length()).toLowerCase();
        return substring;
    }

    public static void byte2File(byte[] buf, String filePath)
            throws IOException {

        File file = new File(filePath);

        if (!file.exists()) {
            file.createNewFile();
        }

        // The stream opens in append mode, so the bytes go after any existing content instead of
        // replacing it. The stream is closed even if the write throws, and the IOException reaches
        // the caller.
        FileOutputStream fos = new FileOutputStream(file, true);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        try {
            bos.write(buf);
        } finally {
            bos.close();
        }
    }

    /**
     * Replaces the file's content with bytes. I/O errors are only printed, so the caller gets no
     * sign of failure.
     */
    public static void bytesToImageFile(byte[] bytes, String path) {
        File file = null;
        FileOutputStream outputStream = null;
        try {
            file = new File(path);
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG to fileName inside the directory file, replacing any existing
     * content. A null bitmap writes nothing, and I/O errors are only printed. PNG is lossless, so
     * the quality value 100 has no effect.
     */
    public static void savaBitmap(File file, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        file = new File(file, fileName);

        // save the bitmap to PNG file

        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * 将路径中得到文件名
     */
    public static String getFileName(String filePath) {
        String fileName = filePath;
        if (!TextUtils.isEmpty(filePath)) {
            // Splits on the platform separator, so "/sdcard/a.txt" gives "a.txt". Empty input, or
            // input with no separator, comes back unchanged.
            int index = filePath.lastIndexOf(File.separator);
            if (index != -1) {
                fileName = filePath.substring(index + 1);
            }
        }
        return fileName;
    }

    /**
     * 判断改文件是否为图片
     */
    public static boolean isImage(String fileName) {
        // The match is exact against the lower-cased extension, so "photo.PNG" counts but
        // "photo.tiff" does not.
        String fileEndName = getFileExtensions(fileName);

        if (fileEndName.equals("bmp") || fileEndName.equals("gif") ||
                fileEndName.equals("jpg") || fileEndName.equals("jpeg") ||
                fileEndName.equals("png") || fileEndName.equals("ico") ||
                fileEndName.equals("tif")) {
            return true;
        }
        return false;
    }

    /**
     * 判断改文件是否为歌曲
     */
    public static boolean isMusic(String fileName) {
        String fileEndName = getFileExtensions(fileName);
        if (fileEndName.equals("mp3") || fileEndName.equals("wma") ||
                fileEndName.equals("wav") || fileEndName.equals("ape") ||
                fileEndName.equals("flac")) {
            return true;
        }
        return false;
    }


    /**
     * 判断改文件是否为表格
     */
    public static boolean isExcel(String fileName) {
        String fileEndName = getFileExtensions(fileName);

        if (fileEndName.equals("xls") || fileEndName.equals("xlsx")) {
            return true;
        }
        return false;
    }

    /**
     * 判断改文件是否为文档
     */
    public static boolean isWord(String fileName) {
        String fileEndName = getFileExtensions(fileName);

        if (fileEndName.equals("doc") || fileEndName.equals("docx")) {
            return true;
        }
        return false;
    }

    /**
     * 判断改文件是否为幻灯片
     */
    public static boolean isPpt(String fileName) {
        String fileEndName = getFileExtensions(fileName);

        if (fileEndName.equals("pptx") || fileEndName.equals("ppt")) {
            return true;
        }
        return false;
    }

    /**
     * 判断改文件是否为pdf
     */
    public static boolean isPdf(String fileName) {
        String fileEndName = getFileExtensions(fileName);
        if (fileEndName.equals("pdf")) {
            return true;
        }
        return false;
    }

    /**
     * 判断改文件是否为txt
     */
    public static boolean isText(String fileName) {
        String fileEndName = getFileExtensions(fileName);
        if (fileEndName.equals("txt")) {
            return true;
        }
        return false;
    }


    /**
     * 判断改文件是否为视频
     */
    public static boolean isVideo(String fileName) {
        String fileEndName = getFileExtensions(fileName);

        if (fileEndName.equals("3gp") || fileEndName.equals("mkv") ||
                fileEndName.equals("mp4") || fileEndName.equals("flv") ||
                fileEndName.equals("mpg")) {
            return true;
        }
        return false;
    }


    /**
     * 获取文件后缀名
     */
    public static String getFileExtensions(String fileName) {
        // Works like getFileExt but accepts a null or empty name and returns "" instead of
        // throwing.
        String fileEndName = "";
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf(".");

            if (index < 0) {
                return fileEndName;
            }

            fileEndName = fileName.substring(index + 1, fileName.length()).toLowerCase();
        }
        return fileEndName;
    }

    /**
     * 获取二维码数据
     */
    public static QrCodeBean getQrcodeData(String qrdata) {
        QrCodeBean qrCodeBean = new QrCodeBean();
        String[] qrcodes = qrdata.split(";");
        for (int i = 0; i < qrcodes.length; i++) {
            String qrdataStr = qrcodes[i];
            if (!TextUtils.isEmpty(qrdataStr)) {
                switch (i) {
                    case 0:
                        qrCodeBean.setVersion(qrdataStr);
                        break;
                    case 1:
                        qrCodeBean.setUuid(qrdataStr);
                        break;
                    case 2:
                        qrCodeBean.setPwd(qrdataStr);
                        break;
                    case 3:
                        qrCodeBean.setIp(qrdataStr);
                        break;
                    case 4:
                        qrCodeBean.setSsid(qrdataStr);
                        break;
                }
            }
        }
        return qrCodeBean;
    }


}

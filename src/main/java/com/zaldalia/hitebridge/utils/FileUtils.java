/*
 * Lists the visible entries of one directory as FileBean items, with folders first. Hidden names
 * starting with a dot are dropped. A missing, unreadable or empty directory yields an empty list
 * rather than null.
 */
package com.zaldalia.hitebridge.utils;

import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    private static final String TAG = "FileUtils";

    public static List<FileBean> getFileBeans(String rootPath) {
        return getFileBeans(new File(rootPath));
    }

    public static List<FileBean> getFileBeans(File root) {
        List<FileBean> rootlist = new ArrayList<>();
        if (root.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read.
            File[] filesArray = root.listFiles();
            if (filesArray == null || filesArray.length == 0) {
                ZLog.e(TAG, "filesArray==null");
                return rootlist;
            }
            for (File aFilesArray : filesArray) {
                String fileName = aFilesArray.getName();
                //忽略隐藏的文件
                if (fileName.startsWith(".")) {
                    continue;
                }
                rootlist.add(new FileBean(aFilesArray));
            }
            // Directories sort ahead of files, and within each group names are compared in
            // reverse, so "b.txt" comes before "a.txt".
            Collections.sort(rootlist, (fileBean, fileBean1) -> {
                if (fileBean.getFile().isDirectory() && fileBean1.getFile().isFile())
                    return -1;
                else if (fileBean.getFile().isFile() && fileBean1.getFile().isDirectory())
                    return 1;
                else
                    return (fileBean1.getFile().getName().compareTo(fileBean.getFile().getName()));
            });
        }
        return rootlist;
    }
}

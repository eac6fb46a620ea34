/*
 * Chooses a drawable for a file from its name alone: the extension is the text after the last dot.
 * The FileUtils category checks are tried first, then literal extension lists, with an
 * unknown-file icon as the fallback.
 */
package com.renroria.library.utils;

import com.renroria.library.R;

import java.io.File;

/**
 * 指定类型文件图标设置
 */

public class FileIconUtils {
    /**
     * 获取文件扩展名
     */
    public static String getFileExtensions(String fileName){
        String extensions = "*";
        // No dot yields "*"; "archive.TAR.GZ" yields "gz"; a trailing dot yields an empty string.
        int post = fileName.lastIndexOf(".");
        if(post < 0){
            extensions = "*";
        }else{
            extensions = fileName.substring(post+1).toLowerCase();
        }
        return extensions;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtensions(File srcfile){
        String fileName = "*";
        // A null or missing file falls back to the name "*", which has no dot and so also yields
        // "*".
        if(srcfile!=null && srcfile.exists()){
            fileName = srcfile.getName();
        }
        return getFileExtensions(fileName);
    }

    /**
     * 根据文件名判断文件类型并返回图标，此方法不能判断文件内容
     */
    public static int getFileResId(String fileName){
        String extensions = getFileExtensions(fileName);

        int returnid = R.drawable.ic_file_format_unkonwn;
        // The first matching branch wins, so the FileUtils checks take precedence over the txt,
        // swf, archive and apk comparisons.
        if(FileUtils.isVideo(fileName)){
            returnid = R.drawable.ic_file_format_video;
        }else if(FileUtils.isWord(fileName)){
            returnid = R.drawable.ic_file_format_word;
        }else if(FileUtils.isPpt(fileName)){
            returnid = R.drawable.ic_file_format_ppt;
        }else if(FileUtils.isExcel(fileName)){
            returnid = R.drawable.ic_file_format_excel;
        }else if(FileUtils.isPdf(fileName)){
            returnid = R.drawable.ic_file_format_pdf;
        }else if(FileUtils.isMusic(fileName)){
            returnid = R.drawable.ic_file_format_music;
        }else if(extensions.equals("txt")){
            returnid = R.drawable.ic_file_format_txt;
        }else if(extensions.equals("hhtx")){
            returnid = R.drawable.ic_file_format_white_board;
        }else if(extensions.equals("swf")||extensions.equals("swfl")){
            returnid = R.drawable.ic_file_format_swf;
        }else if(extensions.equals("rar")||extensions.equals("7z")||extensions.equals("zip")||extensions.equals("gz")||extensions.equals("tar")){
            returnid = R.drawable.ic_file_format_zip;
        }else if(extensions.equals("apk")){
            returnid = R.drawable.ic_file_format_apk;
        }

        return returnid;
    }
}

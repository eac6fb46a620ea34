/*
 * Sends file paths to the Android media scanner over one shared connection, holding requests made
 * while it is disconnected. scanFiles scans at once when connected; otherwise it stores the paths
 * and connects, and onMediaScannerConnected later scans the stored batch. onScanCompleted counts
 * the results and disconnects once every queued file has reported. All three lock on the
 * connection object, which guards the pending arrays and both counters. scanFileDelete and
 * scanFile list a directory and send each entry through the shared instance, one call per file.
 */
package com.renroria.library.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.renroria.library.config.MTAConfiguration;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private static MediaScanner scanner;
    /**
     * The connection is created only once, with the first instance as its client, so all callbacks
     * reach that instance.
     */
    private static MediaScannerConnection mediaScanConn;
    private String[] filePaths;
    private String[] mimeTypes;
    /**
     * scanTimes counts finished scans, and queuedScans counts files handed to the scanner since
     * the last disconnect.
     */
    private int scanTimes = 0;
    private int queuedScans = 0;
    private MediaScanner(Context context)
    {
        if(mediaScanConn == null)
            mediaScanConn = new MediaScannerConnection(context, this);
    }
    public static MediaScanner getScanner()
    {
        if(scanner == null)
        {
            // Without an earlier init call, this falls back to the application context from
            // Utils.getApp().
            Context context = Utils.getApp().getApplicationContext();
            scanner = new MediaScanner(context);
        }

        return scanner;
    }
    public static void init(Context context){
        if(scanner == null){
            scanner = new MediaScanner(context.getApplicationContext());
        }
    }
    /***
     * 扫描多个文件的方法，如果已扫描过则更新指定文件的方法
     * @param filePaths 文件路径列表
     * @param mimeTypes 文件类型列表(每个文件都必须传入他的文件类型)
     */
    public void scanFiles(String[] filePaths, String[] mimeTypes)
    {
        // filePaths and mimeTypes must have equal length. While connected the files are scanned at
        // once; otherwise they are added to the pending arrays and scanned once connected.
        synchronized (mediaScanConn) {
            if (mediaScanConn.isConnected()) {
                queue(filePaths, mimeTypes);
                return;
            }
            // Requests that arrive before the connection is up build up here, so several calls are
            // all scanned once it connects.
            this.filePaths = append(this.filePaths, filePaths);
            this.mimeTypes = append(this.mimeTypes, mimeTypes);
            mediaScanConn.connect();
        }
    }
    /** Hands each file to the connected scanner and counts it; the caller holds the lock. */
    private void queue(String[] paths, String[] types) {
        queuedScans += paths.length;
        for (int i = 0; i < paths.length; i++)
        {
            mediaScanConn.scanFile(paths[i], types[i]);
        }
    }
    private static String[] append(String[] head, String[] tail) {
        // When nothing is pending, the incoming array is used as it is rather than copied.
        if (head == null) return tail;
        String[] all = new String[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }
    @Override
    public void onMediaScannerConnected() {
        // Queues every pending file, counts it, and then clears the arrays.
        synchronized (mediaScanConn) {
            if (filePaths != null) {
                queue(filePaths, mimeTypes);
            }
            filePaths = null;
            mimeTypes = null;
        }

    }
    @Override
    public void onScanCompleted(String path, Uri uri) {
        synchronized (mediaScanConn) {
            scanTimes++;

            // Reaching the queued count means every file handed over has reported. The connection
            // is then dropped and both counters reset, so files queued later start a fresh count.
            if(scanTimes >= queuedScans)
            {
                mediaScanConn.disconnect();
                scanTimes = 0;
                queuedScans = 0;
            }
        }

    }

    /**
     * 删除cai和new两个缩略图目录下的所有文件，并通知媒体库更新
     */
    public void scanFileDelete(){
        String mimeType[];
        // Each thumbnail is deleted first and its path then sent alone, so every file becomes its
        // own scanFiles call.
        File[] caiFile = new File(MTAConfiguration.caiThumbSavePath).listFiles();
        if(caiFile != null){
            for(int i = 0; i < caiFile.length; i++){
                caiFile[i].delete();
                mimeType = new String[1];
                // Deleting first and then scanning the now-missing path lets the media store drop
                // its entry. The type is looked up from the extension, such as "png".
                mimeType[0] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(caiFile[i].getName().substring(caiFile[i].getName().lastIndexOf(".")+1));
                String[] path = new String[1];
                path[0] = caiFile[i].getAbsolutePath();
                scanner.scanFiles(path, mimeType);
            }
        }

        File[] newFile = new File(MTAConfiguration.newThumbSavePath).listFiles();
        if(newFile != null){
            for(int i = 0; i < newFile.length; i++){
                newFile[i].delete();

                mimeType = new String[1];
                mimeType[0] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(newFile[i].getName().substring(newFile[i].getName().lastIndexOf(".")+1));
                String[] path = new String[1];
                path[0] = newFile[i].getAbsolutePath();
                scanner.scanFiles(path, mimeType);
            }
        }
    }

    /**
     * 根据filepath这个路径去查找是否有文件存在，如果没有文件存在就不要去扫描
     */
    public void scanFile(String filepath) {
        // Scans only the direct entries of a directory. A path that is not a directory lists as
        // null, so nothing is scanned, and subdirectories are passed on like files.
        File[] file = new File(filepath).listFiles();
        if(file != null){
            for(int i = 0; i < file.length; i++){
                String[] mimeType = new String[1];
                // For a name without a dot, lastIndexOf gives -1, so the whole name is passed to
                // the MIME lookup.
                mimeType[0] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file[i].getName().substring(file[i].getName().lastIndexOf(".")+1));
                String[] path = new String[1];
                path[0] = file[i].getAbsolutePath();
                scanner.scanFiles(path, mimeType);
            }
        }



    }

}

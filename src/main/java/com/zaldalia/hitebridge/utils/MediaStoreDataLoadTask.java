/*
 * Loads a list of files for one media category off the main thread and hands it to a listener. The
 * caller runs execute with a MediaType index, plus a directory path for the all and more
 * categories. onPreExecute reports the start and fetches the ContentResolver on the UI thread.
 * doInBackground then picks a MediaStore query or a plain directory listing by that index, and
 * onPostExecute passes the result back on the UI thread. Each query walks its cursor, skips rows
 * without a path and wraps the rest as FileBean objects, most of them after checking that the file
 * exists and is non-empty.
 */
package com.zaldalia.hitebridge.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renroria.library.utils.ImageUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreDataLoadTask extends AsyncTask<Object, Void, List<FileBean>> {

    private Context mContext;
    private OnMediaStoreDataLoadListener mOnContentDataLoadListener;
    private ContentResolver mContentResolver;

    /**
     * A null listener leaves the field null, and the callbacks check for that, so the task still
     * runs without one.
     */
    public MediaStoreDataLoadTask(Context context, OnMediaStoreDataLoadListener listener) {
        mContext = context;
        if (listener != null)
            mOnContentDataLoadListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mOnContentDataLoadListener != null)
            mOnContentDataLoadListener.onStartLoad();
        // The resolver is fetched here so it is ready for doInBackground, which AsyncTask runs
        // only after this method.
        mContentResolver = mContext.getContentResolver();
    }

    @Override
    protected List<FileBean> doInBackground(Object... contentType) {
        List<FileBean> datas = new ArrayList<>();
        // The first argument must be an Integer matching a MediaType index, or this cast fails. An
        // index with no branch below returns the empty list.
        int itype = (int) contentType[0];
        if (itype == MediaType.all.getIndex()) {
            // For the all and more categories, the second argument is the directory path to list.
            datas = getFileBeans((String)contentType[1]);
        } else if (itype == MediaType.image.getIndex()) {
            datas = getImages();
        } else if (itype == MediaType.video.getIndex()) {
            datas = getVideos();
        } else if (itype == MediaType.audio.getIndex()) {
            datas = getAudios();
        } else if (itype == MediaType.doc.getIndex()) {
            datas = getDocuments();
        } else if (itype == MediaType.zip.getIndex()) {
            datas = getZips();
        }else if (itype == MediaType.more.getIndex()) {
            datas = getFileBeans((String)contentType[1]);
        }

        return datas;
    }

    @Override
    protected void onPostExecute(List<FileBean> fileBeans) {
        super.onPostExecute(fileBeans);
        if (mOnContentDataLoadListener != null)
            mOnContentDataLoadListener.onFinishLoad(fileBeans);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    private List<FileBean> getFileBeans(String rotPath) {
        return FileUtils.getFileBeans(rotPath);
    }

    /**
     * 得到图片数据
     */
    private List<FileBean> getImages() {
        List<FileBean> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};//查询字段
        // Newest entries come first, ordered by descending row id.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + "  desc");
        if (cursor == null)
            return images;

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (TextUtils.isEmpty(path))
                continue;
            File file = new File(path);
            FileBean fileBean = new FileBean(file);
            // Rows whose file is gone or zero bytes long are dropped.
            if (file.exists() && file.length() > 0)
                images.add(fileBean);
        }
        cursor.close();
        return images;
    }

    /**
     * 得到音频数据
     */
    private List<FileBean> getAudios() {
        List<FileBean> list = new ArrayList<>();
        FileBean fileBean;

        String[] projectin = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION };
        // Audio rows are ordered by modification date, newest first.
        Cursor cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectin, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
        if (cursor == null)
            return list;

        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));//音乐标题
            String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));//音乐路径
            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)); //时长
            String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)); //大小

            if (TextUtils.isEmpty(uri))
                continue;

            // Without a display name, the part of the path after the last slash is used, so
            // /music/a.mp3 gives a.mp3.
            if (TextUtils.isEmpty(name)) {
                int start = uri.lastIndexOf("/");
                if (start != -1) {
                    name = uri.substring(start + 1);
                }
            }
            File file = new File(uri);

            fileBean = new FileBean(getSize(fileSize), file);
            // Entries whose name ends in ogg are left out. Unlike images and videos, audio rows
            // are not checked for an existing file.
            if(name != null && name.endsWith("ogg")) {
                continue;
            }
            list.add(fileBean);
        }
        cursor.close();
        return list;
    }

    /**
     * 得到视频数据
     */
    private List<FileBean> getVideos() {
        List<FileBean> list = new ArrayList<>();
        FileBean fileBean ;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DURATION};
        Cursor cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor == null)
            return list;

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            if (TextUtils.isEmpty(path))
                continue;
            long duration=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            // A zero duration in the media store is replaced by what ImageUtils.getDurationOfVideo
            // returns for the path.
            if(duration==0){
                duration = ImageUtils.getDurationOfVideo(path);
            }
            File file = new File(path);
            fileBean = new FileBean(duration,file);
            if (file.exists() && file.length()>0)
                list.add(fileBean);
        }
        ZLog.d("videos  == " + list.size());
        cursor.close();
        return list;
    }

    //获取所有文档
    private List<FileBean> getDocuments() {
        List<FileBean> list = new ArrayList<>();
        FileBean fileBean;
        // The filter is on the path suffix, not the MIME type, so a file is found only if its name
        // carries one of these extensions.
        String declares = "(_data LIKE '%.doc' or _data LIKE '%.docx' or _data LIKE '%.xls' or _data LIKE '%.xlsx' " +
                "or _data LIKE '%.ppt' or _data LIKE '%.pptx' or _data LIKE '%.pdf' or _data LIKE '%.txt')";

        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE};

        Cursor cursor = mContentResolver.query(MediaStore.Files.getContentUri("external"), projection, declares, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
        if (cursor == null)
            return list;


        while (cursor.moveToNext()) {

            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            if (TextUtils.isEmpty(path))
                continue;

            String sizeB = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            ZLog.d("size: " + sizeB);
            File file = new File(path);
            fileBean = new FileBean(getSize(sizeB),file);
            // Only regular, non-empty files that still exist on disk are kept.
            if (file.isFile() && file.exists() && file.length()>0) {
                list.add(fileBean);
            }
            ZLog.d("fileBean: " + fileBean.toString());
        }
        cursor.close();
        return list;
    }

    /**
     * Turns a byte-count string into a readable size in the largest unit that keeps the value at
     * least 1. The unit index is floor(log1024(size)): for 1536 it is 1, giving 1536 / 1024 = 1.5
     * and "1.5 KB", and for 500 it is 0, giving "500 B". Empty or non-positive input gives "0"
     * with no unit. A non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public String getSize(String sizeStr) {
        if (TextUtils.isEmpty(sizeStr)) {
            return "0";
        }

        long sizefile = Long.parseLong(sizeStr);

        if (sizefile <= 0) {
            return "0";
        } else {
            // 其中_Size是文件字节大小
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // 计算单位的，原理是利用lg,公式是 lg(1024^x) = xlg(1024)
            int digitGroups = (int) (Math.log10(sizefile) / Math.log10(1024));
            //计算原理是，size/单位值
            return new DecimalFormat("#,###.##").format(sizefile
                    / Math.pow(1024, digitGroups)) + " " + units[digitGroups];


        }
    }

    //获取所有压缩文件
    private List<FileBean> getZips() {
        List<FileBean> list = new ArrayList<>();
        FileBean fileBean;
        String[] projection = {MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE};

        // The MIME type is passed as a bound argument, so only rows recorded exactly as
        // application/zip match, and other archive types are not included.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "= ? ";
        String[] selectionArgs = new String[]{"application/zip"};

        Cursor cursor = mContentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
        if (cursor == null)
            return list;

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            if (TextUtils.isEmpty(path))
                continue;
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                fileBean = new FileBean(file);
                list.add(fileBean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Both callbacks arrive on the UI thread: onStartLoad before the background work, and
     * onFinishLoad with the resulting list, which is never null.
     */
    public interface OnMediaStoreDataLoadListener {
        void onStartLoad();

        void onFinishLoad(List<FileBean> datas);
    }
}

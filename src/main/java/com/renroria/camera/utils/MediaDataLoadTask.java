/*
 * Lists media files from MediaStore's external images or videos collection on a background thread
 * and hands them to a listener. onPreExecute, on the main thread, obtains the ContentResolver and
 * calls onStartLoad; doInBackground queries the collection chosen by the first MediaType argument;
 * onPostExecute passes the result to onFinishLoad. Rows are kept only when their DATA path names
 * an existing, non-empty file. Images come back ordered by _ID descending, videos by DATE_MODIFIED
 * descending.
 */
package com.renroria.camera.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体数据加载的异步任务。
 * 这个任务在 {@link android.os.AsyncTask} 中执行。
 */
public class MediaDataLoadTask extends AsyncTask<MediaDataLoadTask.MediaType, Void, List<File>> {

    /**
     * 加载方式枚举。
     */
    public enum MediaType {
        IMAGE, VIDEO
    }

    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};


    /**
     * 上下文对象。
     */
    private Context mContext;
    /**
     * 内容解析器。
     */
    private ContentResolver mContentResolver;
    /**
     * 数据加载监听器。
     */
    private OnMediatDataLoadListener mOnMediatDataLoadListener;


    /**
     * 加载回调接口。
     */
    public interface OnMediatDataLoadListener {
        void onStartLoad();

        void onFinishLoad(List<File> data);
    }

    public MediaDataLoadTask(Context context, OnMediatDataLoadListener dataLoadListener) {
        this.mContext = context;
        this.mOnMediatDataLoadListener = dataLoadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The query methods rely on this resolver, so the task must be started through execute,
        // which runs this step before doInBackground.
        mContentResolver = mContext.getContentResolver();
        if (mOnMediatDataLoadListener != null) {
            mOnMediatDataLoadListener.onStartLoad();
        }
    }

    @Override
    protected List<File> doInBackground(MediaType... params) {
        List<File> data = null;
        // Only the first argument is read, so execute must be given at least one MediaType; an
        // empty call fails on this index.
        MediaType type = params[0];
        switch (type) {
            case IMAGE:
                data = getImages();
                break;
            case VIDEO:
                data = getVideos();
                break;
        }
        return data;
    }

    @Override
    protected void onPostExecute(List<File> files) {
        if (mOnMediatDataLoadListener != null) {
            // The list may be empty, for instance when the query returned no cursor or no listed
            // file passed the existence and size checks.
            mOnMediatDataLoadListener.onFinishLoad(files);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 获取图片数据。
     *
     * @return 图片数据
     */
    private List<File> getImages() {
        List<File> list = new ArrayList<>();
        String mTmpCachePath = null;
        //查询的列
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // A null cursor, which ContentResolver.query can return, yields an empty list instead of
        // failing.
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + "  desc");
        if (mCursor == null)
            return list;
        while (mCursor.moveToNext()) {
            // Column indices are looked up on each row; -1 for an absent column means that value
            // is left null.
            int idindex = mCursor.getColumnIndex(MediaStore.Images.Media._ID);
            int displaynameindex = mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int columIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String _id = null;
            String displayName = null;
            String imageThumbPath = null;
            if (idindex >= 0) {
                _id = mCursor.getString(idindex);
            }
            if (displaynameindex >= 0) {
                displayName = mCursor.getString(displaynameindex);
            }
            if (columIndex >= 0) {
                //图片的绝对路径
                mTmpCachePath = mCursor.getString(columIndex);
                imageThumbPath = mTmpCachePath;
            }
            // A row whose DATA value is null is skipped.
            if (mTmpCachePath == null) {
                continue;
            }
            File tempFile = new File(mTmpCachePath);
            // Drops paths MediaStore still lists but whose file is gone or zero bytes long.
            if (tempFile != null && tempFile.exists()&&tempFile.length()>0) {
                list.add(tempFile);
            }
        }
        // Closed only after the whole cursor has been read; the returned list holds File objects,
        // not cursor data.
        mCursor.close();
        return list;
    }


    /**
     * 获取视频数据。
     *
     * @return 视频数据
     */
    private List<File> getVideos() {
        List<File> list = new ArrayList<>();
        String mTmpCachePath = null;
        //查询的列
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        // Unlike images, videos are sorted by last-modified time, newest first.
        Cursor mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (mCursor == null)
            return list;
        while (mCursor.moveToNext()) {
            int idindex = mCursor.getColumnIndex(MediaStore.Video.Media._ID);
            int displaynameindex = mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            int columIndex = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);

            Long _id = null;
            String displayName = null;
            String videoThumbnailPath = null;
            if (idindex >= 0) {
                _id = mCursor.getLong(idindex);
            }
            if (displaynameindex >= 0) {
                displayName = mCursor.getString(displaynameindex);
            }
            if (columIndex >= 0) {
                mTmpCachePath = mCursor.getString(columIndex);
                videoThumbnailPath = mTmpCachePath;
            }
            // As for images, a null DATA value skips the row.
            if (mTmpCachePath == null) {
                continue;
            }
            File tempFile = new File(mTmpCachePath);
            // Same filter as images: only existing, non-empty files reach the listener.
            if (tempFile != null && tempFile.exists()&&tempFile.length()>0) {
                list.add(tempFile);
            }
        }
        mCursor.close();
        return list;
    }
}

/*
 * Keeps two image lists in a lazily created singleton: a contrast list whose entries may carry an
 * annotation path and a rotation, and a list of files to upload. addUploadedFile appends a path
 * only when it is not already listed. getNewFilePath and getNewFileName prefer an entry's
 * annotation path over its original path. setItemRotation writes one angle into both lists at the
 * same position, so the lists are expected to line up index by index. Both getters hand out the
 * live lists, so changes callers make alter the stored state.
 */
package com.renroria.library.data.manager;

import com.renroria.library.data.bean.ContrastImageMessageBean;
import com.renroria.library.data.bean.UploadedImageMessageBean;
import com.renroria.library.utils.ZLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ImageUploadDataManager {
    private static final String TAG = "ImageUploadDataManager";
    private static volatile ImageUploadDataManager mImageUploadDataManager;
    /**
     * Reached only through getContrastList, which returns this live list.
     */
    private ArrayList<ContrastImageMessageBean> mContrastList = new ArrayList<>();
    public ArrayList<UploadedImageMessageBean> mUploadedFileList = new ArrayList<>();

    public static ImageUploadDataManager getInstance() {
        if (mImageUploadDataManager == null) {
            synchronized (ImageUploadDataManager.class) {
                if (mImageUploadDataManager == null) {
                    mImageUploadDataManager = new ImageUploadDataManager();
                }
            }
        }
        return mImageUploadDataManager;
    }

    /**
     * Stores the given reference without copying; a null here is tolerated by clearUploadedList,
     * but addUploadedFile would throw on it.
     */
    public void setUploadedFileList(ArrayList<UploadedImageMessageBean> list) {
        mUploadedFileList = list;
    }

    public ArrayList<UploadedImageMessageBean> getUploadedFileList() {
        return mUploadedFileList;
    }

    public ArrayList<ContrastImageMessageBean> getContrastList() {
        ZLog.d(TAG, "getContrastList : " + mContrastList.toString());
        return mContrastList;
    }

    /**
     * @param path 图片的路径，已在列表中的路径不会重复添加
     */
    public void addUploadedFile(String path) {
        ZLog.d(TAG, "addUploadedFile mUploadedFileList " + mUploadedFileList.toString());
        // Collects the paths already listed so a duplicate shows up as Set.add returning false.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < mUploadedFileList.size(); i++) {
            set.add(mUploadedFileList.get(i).getFilePath());
        }
        ArrayList<String> uploadList = new ArrayList<>();
        //mUploadedFileList.size() == 0 第一次进入直接保存到列表
        if (mUploadedFileList.size() == 0) {
            UploadedImageMessageBean messageBean = new UploadedImageMessageBean();
            String fileName = new File(path).getName();
            messageBean.setFileName(fileName);
            messageBean.setFilePath(path);
            mUploadedFileList.add(messageBean);
        } else {//不是第一次进入
            for (int i = 0; i < mUploadedFileList.size(); i++) {
                ZLog.d(TAG, "addUploadedFile path " + path);
                // Only the first pass can succeed for a new path; later passes, including the
                // extra pass caused by the list growing, find it already in the set. Example: list
                // [a.jpg, b.jpg] with path c.jpg adds one entry, while path a.jpg adds none.
                if (set.add(path)) {//该路径之前不在列表中
                    UploadedImageMessageBean messageBean = new UploadedImageMessageBean();
                    messageBean.setFileName(new File(path).getName());
                    messageBean.setFilePath(path);
                    mUploadedFileList.add(messageBean);
                }
            }
        }
        ZLog.d(TAG, "addUploadedFile mUploadedFileList " + mUploadedFileList.toString());
    }

    /**
     * 清除被上传列表数据
     */
    public void clearUploadedList() {
        // Clears in place, so anyone holding the same list sees it emptied; the null check covers
        // a null given to setUploadedFileList.
        if (mUploadedFileList != null && mUploadedFileList.size() != 0) {
            mUploadedFileList.clear();
        }
    }


    /**
     * 获取文件路径
     */
    public String getNewFilePath(int position) {
        // Throws IndexOutOfBoundsException when position is outside the contrast list.
        String annotationFilePath = mContrastList.get(position).getAnnotationPath();
        return annotationFilePath == null ? mContrastList.get(position).getFilePath() : annotationFilePath;
    }

    /**
     * 获取文件名称
     */
    public String getNewFileName(int position) {
        String annotationFilePath = mContrastList.get(position).getAnnotationPath();
        // The name is the last segment of the chosen path, so a/b/c.png gives c.png.
        return annotationFilePath == null ?
                new File(mContrastList.get(position).getFilePath()).getName() :
                new File(annotationFilePath).getName();
    }

    /**
     * 处理图片旋转
     *
     * @param position 图片在列表中的位置
     * @param angle    需要旋转的角度
     */
    public void setItemRotation(int position, int angle) {
        //当前图片信息
        ContrastImageMessageBean contrastMessageBean = getInstance().getContrastList().get(position);
        //更新当前图片的旋转角度
        contrastMessageBean.setRotation(angle);
        //存放需要上传的文件列表list
        ArrayList<UploadedImageMessageBean> uploadedList = getInstance().getUploadedFileList();
        String path = getNewFilePath(position);
        // Uses the same position in the upload list, which must therefore hold at least position +
        // 1 entries; otherwise this throws after the contrast entry has already been given the new
        // angle.
        uploadedList.get(position).setRotation(angle);
        getInstance().setUploadedFileList(uploadedList);
    }
}

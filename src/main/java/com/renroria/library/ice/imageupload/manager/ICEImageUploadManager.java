/*
 * Sends the image-upload session messages through ICEBaseManager: a start message carrying a send
 * callback, an end message with no payload, and an image-compare message. The compare message
 * wraps the given files in an ICEFileUploadBean whose type is fixed to "image", the same bean
 * ICEFileUploadManager builds for code 2. Here it goes out under ID_EVENT_IMAGE_COMPARE rather
 * than the file-upload event.
 */
package com.renroria.library.ice.imageupload.manager;

import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.fileupload.bean.ICEFileUploadBean;
import com.renroria.library.utils.ZLog;
import com.zaldalia.ice.manager.ICEClient;

import java.util.ArrayList;

public class ICEImageUploadManager {
    private static volatile ICEImageUploadManager instance;
    private final static String TAG = "ICEImageUploadManager";

    public static ICEImageUploadManager getInstance() {
        if(instance == null) {
            synchronized (ICEImageUploadManager.class) {
                if(instance == null) {
                    instance = new ICEImageUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始影像上传
     */
    public void startImageUpload(ICEClient.OnSendMessageCallback messageCallback)
    {
        ZLog.d(TAG,"发送进入影像上传");
        // This start message passes a send callback in place of a payload, so the caller learns
        // the outcome through ICEClient.OnSendMessageCallback.
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_START_IMAGE_UPLOAD",messageCallback);
    }

    /**
     * 退出影像上传
     */
    public void endImageUpload()
    {
        ZLog.d(TAG,"退出影像上传");
        // No payload and no callback, so the caller gets no result back from this send.
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_END_IMAGE_UPLOAD");
    }

    /**
     * 发送影像上传
     */
    public void sendImageCompare(ArrayList<ICEFileUploadBean.Files> imagesPath)
    {
        // The list is printed before the bean is built, so a null list throws NullPointerException
        // here and nothing is sent.
        ZLog.d(TAG,"发送影像上传，文件预览: " + imagesPath.toString());
        ICEFileUploadBean iceImageUploadBean = new ICEFileUploadBean();
        iceImageUploadBean.setType("image");
        iceImageUploadBean.setFiles(imagesPath);
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_IMAGE_COMPARE",iceImageUploadBean);
    }



}

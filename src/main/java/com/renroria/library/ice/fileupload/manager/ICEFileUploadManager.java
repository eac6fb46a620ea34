/*
 * Turns a numeric file-type code and a list of files into an ICEFileUploadBean and sends it as
 * ID_EVENT_FILE_UPLOAD through ICEBaseManager. It also passes a file listener straight on to
 * ICEBaseManager, which owns it.
 */
package com.renroria.library.ice.fileupload.manager;

import com.renroria.library.ice.base.ICEOnFileListener;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.fileupload.bean.ICEFileUploadBean;

import java.util.ArrayList;

public class ICEFileUploadManager {

    private static volatile ICEFileUploadManager instance;

    public static ICEFileUploadManager getInstance() {
        if(instance == null) {
            synchronized (ICEFileUploadManager.class) {
                if(instance == null) {
                    instance = new ICEFileUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送文件
     * @param fileType 1：视频，2：图片，3：音频，4：文件
     * @param fileseires 文件
     */
    public void sendFileUpload(int fileType,ArrayList<ICEFileUploadBean.Files> fileseires)
    {
        ICEFileUploadBean iceFileUploadBean = new ICEFileUploadBean();
        // Maps the code to a type string, for example 2 gives "image" and 4 gives "doc"; any other
        // value matches no case, so setType is never called and the bean is sent with whatever
        // type it was constructed with.
        switch (fileType)
        {
            case 1:
                iceFileUploadBean.setType("video");
                break;
            case 2:
                iceFileUploadBean.setType("image");
                break;
            case 3:
                iceFileUploadBean.setType("audio");
                break;
            case 4:
                iceFileUploadBean.setType("doc");
                break;
        }

        // The caller's list is handed to the bean as given, in its existing order.
        iceFileUploadBean.setFiles(fileseires);

        ICEBaseManager.getInstance().sendMessage("ID_EVENT_FILE_UPLOAD",iceFileUploadBean);
    }

    /**
     * 设置ICE文件监听
     * @param iceOnFileListener
     */
    public void setIceOnFileListener(ICEOnFileListener iceOnFileListener)
    {
        // The listener is stored by ICEBaseManager, not here, so file events reach it through that
        // shared singleton.
        ICEBaseManager.getInstance().setIceOnFileListener(iceOnFileListener);
    }
}

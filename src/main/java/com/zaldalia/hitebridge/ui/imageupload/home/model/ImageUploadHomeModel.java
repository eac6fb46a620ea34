/*
 * Returns the list of already uploaded image messages to the presenter, read fresh from the shared
 * ImageUploadDataManager instance on each call.
 */
package com.zaldalia.hitebridge.ui.imageupload.home.model;

import android.net.Uri;

import com.renroria.library.data.bean.UploadedImageMessageBean;
import com.renroria.library.data.manager.ImageUploadDataManager;

import java.util.ArrayList;

public class ImageUploadHomeModel  {
    int recCount = 0;
    private Uri mVideoUri;
    private String Path;


    public ArrayList<UploadedImageMessageBean> getUploadedList(){
        return ImageUploadDataManager.getInstance().getUploadedFileList();
    }


}

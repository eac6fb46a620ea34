/*
 * This presenter for the photo edit screen only stores the view it is given. It registers no
 * listeners and adds no lifecycle behavior.
 */
package com.zaldalia.hitebridge.ui.imageupload.edit.presenter;

import com.renroria.library.base.mvp.BasePresenter;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.IPhotoEditActivity;

public class PhotoEditPresenter extends BasePresenter {
    private IPhotoEditActivity mIPhotoEditActivity;
    public PhotoEditPresenter(IPhotoEditActivity iPhotoEditActivity){
        mIPhotoEditActivity=iPhotoEditActivity;
    }
}

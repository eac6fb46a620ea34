package com.zaldalia.hitebridge.ui.imageupload.edit.view;

public interface IPhotoEditActivity {
    void finish();
}

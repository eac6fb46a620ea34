package com.zaldalia.javatools.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldalia.javatools.manager.LocalManage;

/**
 * Root of the app's screens: an AppCompatActivity that names itself for logging and shows the
 * language the user chose.
 */
public class BaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocalManage.getInstance().applySetLanguage(this);
        super.onCreate(savedInstanceState);
    }
}

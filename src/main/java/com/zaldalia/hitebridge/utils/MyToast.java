/*
 * Shows one custom-layout toast, offset down from the top by dpToPx of 92 and set to long
 * duration. A handler cancels it five seconds after showSuccess.
 */
package com.zaldalia.hitebridge.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.renroria.library.guide.ScreenUtils;
import com.zaldalia.hitebridge.R;

import java.lang.reflect.Field;

/**
 * 可以直接设置View的Toast
 */
public class MyToast{
    Toast mToast=null;
    private String TAG = "MyToast";
    public MyToast(Context ct){
        //加载Toast布局
        LayoutInflater inflater= (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取mytoastlayout中的layout
        View view=inflater.inflate(R.layout.mytoastlayout, null);

        mToast = new Toast(ct);
        mToast.setGravity(Gravity.TOP,0, ScreenUtils.dpToPx(ct, 92));
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_LONG);//时间

    }

    /**
     * 显示成功
     */
    public void showSuccess(){
        if(mToast!=null) {
            mToast.show();
        }
        // The delayed message reaches the handler below, which cancels the toast once 5000 ms have
        // passed.
        handler.sendEmptyMessageDelayed(1,5000);
    }

    public void cancel(){

        mToast.cancel();
    }


    /**
     * Reads a field declared on the object's exact class, private ones included, by making it
     * accessible. Inherited fields are not searched, and a missing name throws
     * NoSuchFieldException.
     */
    private static Object getField(Object targetObj, String fieldName) throws NoSuchFieldException,
            IllegalAccessException {
        // 获取Class类对象
        Class<?> targetClass = targetObj.getClass();
        // 获得Class类对象对应的类中名为fieldName的类成员
        Field field = targetClass.getDeclaredField(fieldName);
        if (null != field) {
            field.setAccessible(true);
            return field.get(targetObj);
        }
        return null;
    }

    /**
     * Any message sent here cancels the toast, whatever its what value, because dispatchMessage is
     * overridden rather than handleMessage.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            //延时到达后自动取消Toast
            mToast.cancel();
        }
    };
}

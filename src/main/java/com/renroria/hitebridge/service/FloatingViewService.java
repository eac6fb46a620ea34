/*
 * Shows the floating_view layout as an overlay window for as long as the service exists: onCreate
 * inflates it and adds it to the window manager, and onDestroy removes it again. onBind returns
 * null, so the service cannot be bound.
 */
package com.renroria.hitebridge.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.renroria.hitebridge.R;

public class FloatingViewService extends Service{

    private View floatingView;
    private WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Inflated with a null parent because the window manager, not a view hierarchy, becomes
        // its container.
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);

        // FLAG_NOT_FOCUSABLE keeps key input going to the windows beneath the overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 10;
        params.y = 100;

        windowManager = (WindowManager) getSystemService("window");
        windowManager.addView(floatingView,params);


    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(floatingView != null)
        {
            windowManager.removeView(floatingView);
        }
    }

}

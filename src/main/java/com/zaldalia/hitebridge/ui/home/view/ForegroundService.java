/*
 * Runs as a foreground service so the app keeps a persistent notification while it works. Each
 * start command builds a notification that opens HomeActivity when tapped and passes it to
 * startForeground.
 */
package com.zaldalia.hitebridge.ui.home.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zaldalia.hitebridge.R;

public class ForegroundService extends Service {
    private NotificationManager notificationManager;
    private static final String NOTIFICATION_CHANNEL_NAME = "CHANNEL_NAME";
    private static final String NOTIFICATION_CHANNEL_ID = "CHANNEL_ID";
    private NotificationChannel notificationChannel;
    private Notification notification;
    /**
     * A fixed id means each later start command replaces the same notification rather than adding
     * another one.
     */
    private static final int FOREGROUND_ID = 1;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 获取NotificationManager实例
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            //创建状态通知渠道
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The manager is fetched only on API 26 and above, so on older versions this field
            // stays null.
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent nfIntent = new Intent(getApplicationContext(), HomeActivity.class);
        // FLAG_IMMUTABLE is used from API 23 (M); older versions pass no flags. Request code 0
        // with the same intent yields the same PendingIntent on every start.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("示例公司")
                    .setContentText("保证投屏质量的提示信息")
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            // This pre-O builder takes no channel id.
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("示例公司")
                    .setContentText("保证投屏质量的提示信息")
                    .setContentIntent(pendingIntent)
                    .build();
        }
        // FLAG_NO_CLEAR stops a "clear all" action from removing the notification.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        //将服务设置为前台服务
        startForeground(FOREGROUND_ID, notification);

        // START_STICKY asks the system to recreate the service after it is killed. The restart may
        // deliver a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }
}

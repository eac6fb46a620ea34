/*
 * Turns every received broadcast into a new RotationEvent posted on the default EventBus, so
 * subscribers react without seeing the Intent; the intent's action and extras are never read.
 */
package com.renroria.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renroria.library.bean.event.RotationEvent;

import org.greenrobot.eventbus.EventBus;

public class ConfigurationBroadcastReceiver extends BroadcastReceiver {
    private final static String TAG = "ConfigService";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG,"onReceive: ");
        RotationEvent rotationEvent = new RotationEvent();
        EventBus.getDefault().post(rotationEvent);
    }
}

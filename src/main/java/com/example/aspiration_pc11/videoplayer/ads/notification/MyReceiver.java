/*
 * Starts DataFlairService for each broadcast it receives, whatever the intent holds, so each alarm
 * yields one notification.
 */
package com.example.aspiration_pc11.videoplayer.ads.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The target of GetStartedActivity.setNotification()'s alarm: starts DataFlairService.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DataFlairService.class));
    }
}

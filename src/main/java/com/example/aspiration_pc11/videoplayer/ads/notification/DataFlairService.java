/*
 * Each start posts the same notification under one fixed id, so a newer one replaces an older one
 * instead of stacking, and then the service stops itself. Tapping the notification opens
 * GetStartedActivity and removes the notification.
 */
package com.example.aspiration_pc11.videoplayer.ads.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.ads.trandinapp.GetStartedActivity;

/**
 * Posts one notification that opens the app, then stops.
 */
public class DataFlairService extends Service {

    private static final String CHANNEL_ID = "videoplayer";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8 on; creating one whose id already exists only updates its
        // name, so repeating it on every start does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Android 12 and later require a mutability flag on a pending intent; FLAG_UPDATE_CURRENT
        // reuses the pending intent for request code 0 and updates its extras.
        PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, GetStartedActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_video)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
        // Stopping with startId ends the service only if no later start has arrived;
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

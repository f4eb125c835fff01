/*
 * Holds a foreground notification while two separate parts of the app are both active, tracked by
 * the mainShowing and floatShowing flags. Each start or stop action sets its own flag and acts
 * only when the other flag is already set. The second start begins the foreground notification,
 * and a stop while the other flag is still set removes it and stops the service. For example,
 * floatstart followed by mainstart shows the notification, and a later floatstop stops the
 * service.
 */
package com.lantera.videoplayer.allvideoplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lantera.videoplayer.allvideoplayer.R;

public class DummyNoti extends Service {
    public boolean floatShowing = false;
    public boolean mainShowing = false;
    public Notification notification;


    public IBinder onBind (Intent intent){
        return null;
    }
    public int onStartCommand(Intent intent, int flags, int startId)

    {
        // An action outside the four below, or no action at all, leaves both flags as they are.
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "action.mainstartforeground":
                    mainShowing = true;
                    if (floatShowing) startForegroundNotification();
                    break;
                case "action.mainstopforeground":
                    mainShowing = false;
                    if (floatShowing) stopForegroundNotification();
                    break;
                case "action.floatstartforeground":
                    floatShowing = true;
                    if (mainShowing) startForegroundNotification();
                    break;
                case "action.floatstopforeground":
                    floatShowing = false;
                    if (mainShowing) stopForegroundNotification();
                    break;
            }
        }
        // The system does not restart the service after killing it, so a new instance starts with
        // both flags false.
        return START_NOT_STICKY;
    }

    public final void startForegroundNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_dummy);
        // Android 8.0 (API 26) and later need a notification channel before anything can be posted
        // on it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("102", "HD Mx Player State", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Needed to keep video player alive");
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            if (nm != null) nm.createNotificationChannel(channel);
            notification = new Notification.Builder(this, "102").build();
            } else {
            notification = new Notification.Builder(this).build();
        }
        // The custom layout, flags and icon are set through the notification's own fields after
        // the builder has run.
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.audio_icon;
        // Id 102 is the one that stopForeground(true) in stopForegroundNotification later removes.
        startForeground(102, notification);
    }

    public final void stopForegroundNotification() {
        stopForeground(true);
        // The service ends after it leaves the foreground, so its flag values are lost, and the
        // next start action reaches a new instance.
        stopSelf();
    }
}

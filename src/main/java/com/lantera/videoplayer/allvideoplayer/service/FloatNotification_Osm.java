/*
 * Runs a foreground notification that switches between a collapsed and an expanded layout, and
 * watches the MediaStore video table for newly added videos. Buttons in the notification send
 * actions back to this service, which rebuilds the notification or stops itself. Each command
 * registers a new content observer. When that observer finds a newest video whose path differs
 * from the last one seen and whose file was modified under 5 seconds ago, it starts
 * FloatViewServiceOsm. The action it sends depends on whether the path contains "WhatsApp Video"
 * and whether that service is already running, and a delayed task forgets the last path after 30
 * seconds.
 */
package com.lantera.videoplayer.allvideoplayer.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import com.lantera.videoplayer.allvideoplayer.R;

import java.io.File;
import java.util.Date;

public class FloatNotification_Osm extends Service
{
    public ContentObserver mediaObserver;
    public final Handler handler = new Handler();
    /**
     * Modification time of the last file that triggered FloatViewServiceOsm; a file is not sent
     * again while its time equals this value.
     */
    public long lastModified = 0;
    /**
     * Path of the newest video handled last; "_" is the placeholder for none, and ResetPathTask
     * puts it back.
     */
    public String lastPath = "_";
    /**
     * Created once and reused for every send, so each send overwrites its action; only the
     * non-WhatsApp branch sets the VideoPath extra.
     */
    public Intent viewServiceIntent;
    public Notification notification;
    /**
     * Chooses the layout in showNotification; only the shownote and hidenote actions change it.
     */
    public boolean noteExpanded = false;

    public IBinder onBind (Intent intent)
    {
        return null;
    }
    public final boolean isServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null)
        {
            // Matches by class name among the running services that the system reports.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            {
                if (serviceClass.getName().equals(service.service.getClassName())) return true;
            }
        }
        return false;
    }

    public final void showNotification()
    {
        RemoteViews startNoteView = new RemoteViews(getPackageName(), R.layout.float_notification);
        RemoteViews contentExpanded = new RemoteViews(getPackageName(), R.layout.float_note_content);
        RemoteViews mainBigNoteView = new RemoteViews(getPackageName(), R.layout.float_notification_expanded);
        // Expanded mode wires a close button, which stops the service, and a cancel button, which
        // collapses the notification; collapsed mode wires only the text that expands it. All
        // three PendingIntents use request code 0 and stay distinct because their actions differ.
        if (noteExpanded)
        {
            Intent closeIntent = new Intent(this, FloatNotification_Osm.class);
            closeIntent.setAction("action.osmstopforeground");
            mainBigNoteView.setOnClickPendingIntent(R.id.close_btn, PendingIntent.getService(this, 0, closeIntent, 0));
            Intent hideNoteIntent = new Intent(this, FloatNotification_Osm.class);
            hideNoteIntent.setAction("action.osmhidenote");
            mainBigNoteView.setOnClickPendingIntent(R.id.cancel_btn, PendingIntent.getService(this, 0, hideNoteIntent, 0));
        }
        else
        {
            Intent showNoteIntent = new Intent(this, FloatNotification_Osm.class);
            showNoteIntent.setAction("action.osmshownote");
           startNoteView.setOnClickPendingIntent(R.id.start_stop_text, PendingIntent.getService(this, 0, showNoteIntent, 0));
        }

        if (Build.VERSION.SDK_INT >= 26)
        {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("103", "WhatsApp Play", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Needed to show recently added video popup");
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            if (nm != null) nm.createNotificationChannel(channel);
            notification = new Notification.Builder(this, "103").build();
        }
        else
        {
            notification = new Notification.Builder(this).build();
        }
        if (noteExpanded)
        {
        // Expanded mode sets two views: contentExpanded as the normal view and mainBigNoteView as
        // the big view that holds the buttons.
        notification.contentView = contentExpanded;
        notification.bigContentView = mainBigNoteView;
        }
        else
        {
            notification.contentView = startNoteView;
        }
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.half_moon;
        // Calling this again with the same id 103 replaces the notification on screen, which is
        // how the toggle takes effect.
        startForeground(103, notification);
    }
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (viewServiceIntent == null) viewServiceIntent = new Intent(this, FloatViewServiceOsm.class);

        String action = intent.getAction();
        if (action != null)
        {
            switch (action)
            {
                case "action.osmstartforeground":
                    showNotification();
                    break;
                case "action.osmshownote":
                    noteExpanded = true;
                    showNotification();
                    break;
                case "action.osmhidenote":
                    noteExpanded = false;
                    showNotification();
                    break;
                case "action.osmstopforeground":
                    stopForeground(true);
                    // The code below still runs for this command and registers an observer;
                    // onDestroy later unregisters that newest observer.
                    stopSelf();
                    break;
            }
        }

        Uri mediaContentUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Every command makes a new observer, so the one before it is unregistered first.
        if (mediaObserver != null) getContentResolver().unregisterContentObserver(mediaObserver);
        mediaObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                super.onChange(selfChange);
                Context context = FloatNotification_Osm.this.getApplicationContext();
                // Sorted by DATE_ADDED descending, so the first row is the most recently added
                // video.
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                VideoInfo videoInfo = null;
                if (cursor != null)
                {
                    if (cursor.moveToNext())
                    {
                        videoInfo = new VideoInfo(
                                new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))),
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    }
                    cursor.close();
                }
                // Skips self-triggered changes, an empty result and a path that was already
                // handled.
                if (!selfChange && videoInfo != null && !lastPath.equals(videoInfo.file.getPath()))
                {
                    lastPath = videoInfo.file.getPath();
                    File file = new File(videoInfo.file.getPath());
                    Date lastModDate = new Date(file.lastModified());
                    if (viewServiceIntent == null) viewServiceIntent = new Intent(FloatNotification_Osm.this, FloatViewServiceOsm.class);
                    // Example: a file modified 2000 ms before this check falls inside the 5000 ms
                    // window, while one modified 6000 ms before does not. A repeat for the same
                    // modification time is blocked by lastModified even after lastPath has been
                    // reset.
                    if (videoInfo.file.getPath().contains("WhatsApp Video") && lastModified != lastModDate.getTime() && (System.currentTimeMillis() - lastModDate.getTime()) < 5000)
                    {
                        lastModified = lastModDate.getTime();
                        // A running FloatViewServiceOsm gets a new-video action; otherwise it gets
                        // a start action.
                        if (isServiceRunning(FloatViewServiceOsm.class))
                        {
                            viewServiceIntent.setAction("action.osmnewvideoaded");
                        }
                        else
                        {
                            viewServiceIntent.setAction("action.osmfloatstart");
                        }
                        startService(viewServiceIntent);
                    }
                    else if (lastModified != lastModDate.getTime() && (System.currentTimeMillis() - lastModDate.getTime()) < 5000)
                    {
                        lastModified = lastModDate.getTime();
                        if (isServiceRunning(FloatViewServiceOsm.class))
                        {
                            viewServiceIntent.setAction("action.osmnewvideoaded2");
                        }
                        else
                        {
                            viewServiceIntent.setAction("action.osmfloatstart2");
                        }
                        // Only this branch passes the file path along.
                        viewServiceIntent.putExtra("VideoPath", file.toString());
                        startService(viewServiceIntent);
                    }
                    // The 30000 ms delay restarts for each new path, so lastPath goes back to the
                    // placeholder 30 seconds after the latest one.
                    handler.removeCallbacks(resetPathTask); // forget the last path after 30 seconds
                    handler.postDelayed(resetPathTask, 30000);
                }
            }
        };
        getContentResolver().registerContentObserver(mediaContentUri, true, mediaObserver);
        // Assigned after registration; onChange runs later through the handler on this thread, so
        // it sees this task.
        resetPathTask = new ResetPathTask();
        // If the service is killed, the system restarts it and redelivers the last intent, which
        // repeats that action and registers the observer again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy()
    {
        getContentResolver().unregisterContentObserver(mediaObserver);
        // Drops any pending ResetPathTask so it does not run after the service has ended.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Holds the file of the newest video; only the file is stored.
     */
    public class VideoInfo
    {
        public File file;
        public VideoInfo(File file, String mime)
        {
            this.file = file;
        }
    }

    public class ResetPathTask implements Runnable
    {
        @Override
        public void run()
        {
            lastPath = "_";
        }
    }
    public Runnable resetPathTask;
}

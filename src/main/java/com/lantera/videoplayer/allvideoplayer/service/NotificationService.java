/*
 * Plays the audio of a media file in a foreground service and offers playback controls in a custom
 * notification. Every control is an Intent action handled in onStartCommand, which changes the
 * shared MediaPlayer and then calls updateNotification to rebuild and re-post both layouts. Each
 * notification button sends its action back to this service through a PendingIntent, so each tap
 * re-enters onStartCommand. Audio focus changes, the becoming-noisy broadcast, a local
 * "stopservice" broadcast and the completion listener also change the shared paused and wasPlaying
 * flags. "action.startforeground" has to arrive first, because it creates the player and sets up
 * the preferences and audio manager that later paths use.
 */
package com.lantera.videoplayer.allvideoplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.media.MediaUtils;

import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The class implements the focus listener so that it can pass itself to requestAudioFocus and
 * abandonAudioFocus.
 */
public class NotificationService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * File path of the current media: it supplies the notification title and thumbnail, and it is
     * handed on when playback resumes in the video activity.
     */
    public String audioPath;
    public Notification notification;
    public MediaPlayer mediaPlayer;
    /**
     * Set only when a focus loss caused the pause, so that a later focus gain does not undo a
     * pause the user chose.
     */
    public Boolean pausedByFocusLoss = false;
    /**
     * Chooses the play or pause icon in updateNotification; the start action sets it to false
     * before the first update reads it.
     */
    public Boolean paused;
    public Boolean wasPlaying;
    /**
     * Playback offset in milliseconds, taken from the "Duration" extra on start and read from the
     * player before handing off to the video activity.
     */
    public int position;
    public AudioManager audioManager;
    public SharedPreferences preferences;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only and never bound, so it offers no binder.
        return null;
    }

    /**
     * Registered through LocalBroadcastManager for "stopservice". Setting the field to null
     * afterwards lets any later control action see that no player exists and end the service.
     */
    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any exception, such as one thrown by stop() on a player in a bad state, is logged
            // and swallowed.
            try {
                if(mediaPlayer!=null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                      stopForeground(true);
                       stopSelf();
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    };

/**
 * Callers check that the player is non-null before calling this; the notification update then
 * switches the button to the play icon.
 */
public void pausePlayback() {

        mediaPlayer.pause();
        paused = true;
        updateNotification();
}

    /**
     * Builds both RemoteViews from scratch on every call and does not edit the old ones. Posting
     * again with startForeground under the same id replaces the visible notification.
     */
    public void updateNotification() {

        final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_bar);
        final RemoteViews contentViewBig = new RemoteViews(getPackageName(), R.layout.notification_bar_expanded);

        final int icon = R.drawable.audio_icon;

        contentView.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        contentView.setViewVisibility(R.id.status_bar_album_art, View.GONE);

        final Intent nowPlayingIntent = new Intent(NotificationService.this, NotificationService.class);
        nowPlayingIntent.setAction("action.play");
        // Each PendingIntent uses request code 0 but a different action, and because Intent
        // matching compares actions, the buttons do not overwrite one another.
        final PendingIntent clickIntent = PendingIntent.getService(this, 0, nowPlayingIntent, 0);

        final Intent repeatIntent = new Intent(NotificationService.this, NotificationService.class);
        repeatIntent.setAction("action.repeat");
        final PendingIntent repeatButtonIntent = PendingIntent.getService(this, 0, repeatIntent, 0);

        final Intent jumpToStartIntent = new Intent(NotificationService.this, NotificationService.class);
        jumpToStartIntent.setAction("action.jumpToStart");
        final PendingIntent jumpToStartButtonIntent = PendingIntent.getService(this, 0, jumpToStartIntent, 0);

        final Intent stopIntent = new Intent(NotificationService.this, NotificationService.class);
        stopIntent.setAction("action.stopforeground");
        final PendingIntent stopButtonIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        final Intent resumeIntent = new Intent(NotificationService.this, NotificationService.class);
        resumeIntent.setAction("action.videoresume");
        final PendingIntent resumeButtonIntent = PendingIntent.getService(this, 0, resumeIntent, 0);
        contentView.setOnClickPendingIntent(R.id.status_bar_play, clickIntent);
        contentViewBig.setOnClickPendingIntent(R.id.status_bar_play, clickIntent);
        contentViewBig.setOnClickPendingIntent(R.id.skip_to_start, jumpToStartButtonIntent);
        contentViewBig.setOnClickPendingIntent(R.id.repeat, repeatButtonIntent);

        // The collapse button in both layouts sends the stop action, which ends playback and the
        // service.
        contentView.setOnClickPendingIntent(R.id.status_bar_collapse, stopButtonIntent);
        contentViewBig.setOnClickPendingIntent(R.id.status_bar_collapse, stopButtonIntent);


        // Tapping the thumbnail in either layout sends the resume action, which moves playback to
        // the video activity.
        contentView.setOnClickPendingIntent(R.id.status_bar_icon, resumeButtonIntent);
        contentViewBig.setOnClickPendingIntent(R.id.status_bar_album_art, resumeButtonIntent);


        String currentTrackName = null;
        String currentArtistName = null;

            // The title is the last path segment, so "/sdcard/Movies/clip.mp4" shows as
            // "clip.mp4".
            currentTrackName = Uri.parse(audioPath).getLastPathSegment();
            currentArtistName = "HD Mx Player";



        Bitmap bitmap_image = ThumbnailUtils.createVideoThumbnail(audioPath, MediaStore.Video.Thumbnails.MICRO_KIND);

        contentView.setImageViewBitmap(
                R.id.status_bar_icon,
                bitmap_image);


        contentViewBig.setImageViewBitmap(
                R.id.status_bar_album_art,
                bitmap_image);


        contentView.setTextViewText(
                R.id.status_bar_track_name,
                currentTrackName);
        contentViewBig.setTextViewText(
                R.id.status_bar_track_name,
                currentTrackName);

         contentView.setTextViewText(
                 R.id.status_bar_artist_name, currentArtistName);
         // The expanded layout shows the same fixed text in its album-name view.
         contentViewBig.setTextViewText(

                 R.id.status_bar_album_name, currentArtistName);

        contentViewBig.setTextViewText(
                R.id.duration,
                MediaUtils.formatDuration(mediaPlayer.getDuration(), false)
        );

        // A paused player shows the play icon, so the next tap resumes playback; a playing player
        // shows the pause icon.
        if (paused) {
            contentView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_play);
            contentViewBig.setImageViewResource(R.id.status_bar_play, R.drawable.ic_play);

        } else {
            contentView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_pause);
            contentViewBig.setImageViewResource(R.id.status_bar_play, R.drawable.ic_pause);
        }

        // API 26 and later need a channel. Creating it again with the same id on each update keeps
        // the user's settings, and clearing sound and vibration keeps each refresh silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelID = "101";
            NotificationChannel channel = new NotificationChannel(channelID, "Audio Controls", NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("Needed to Control audio player");
            channel.setSound(null, null);
            channel.setVibrationPattern(null);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            notification = new Notification.Builder(this, channelID)
                    .build();

        } else {
            notification = new Notification.Builder(this)
                    .build();
        }

        // The custom layouts are set directly on the built Notification instead of through the
        // builder.
        notification.contentView = contentView;
        notification.bigContentView = contentViewBig;
        // The ongoing flag keeps the user from swiping the notification away while playback is
        // active.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = icon;

        // The fixed id 101 makes each call replace the earlier notification instead of adding a
        // new one.
        startForeground(101, notification);

        // The completion listener is attached again on each refresh, so a player created later
        // also gets it.
        mediaPlayer.setOnCompletionListener(new LoopCompletionListener());

}

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The mediaPlayer.isPlaying() && wasPlaying checks mean loss events pause only while
        // wasPlaying is true. The start and play actions set it when playback starts, and the
        // user's pause clears it.
        if (this.mediaPlayer != null) {
            // Full volume comes back first, which undoes any ducking even when nothing has to
            // resume.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // resume playback
                mediaPlayer.setVolume(1, 1);
                if (!mediaPlayer.isPlaying()) {
                    if (pausedByFocusLoss && paused) {
                        this.mediaPlayer.start();
                        paused = false;
                        updateNotification();
                        pausedByFocusLoss = false;
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (mediaPlayer.isPlaying() && wasPlaying) {
                    // While ducked, volume drops to 10% on both channels.
                    mediaPlayer.setVolume(0.1F, 0.1F);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Lost focus for a short time, pause until it comes back
                if (mediaPlayer.isPlaying() && wasPlaying) {
                    pausePlayback();
                    pausedByFocusLoss = true;
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // A permanent loss is handled like a transient one: the player pauses and is
                // flagged, so a later gain would resume it.
                if (mediaPlayer.isPlaying() && wasPlaying) {
                    pausePlayback();
                    pausedByFocusLoss = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receivers and drops the focus that the start action acquired.
        unregisterReceiver(noisyReceiver);
        audioManager.abandonAudioFocus(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Registration happens on every start command, before the action is examined.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("stopservice"));

        // If a player already exists, it is stopped and released before the new file replaces it.
        // Otherwise this is the first start, which fetches the preferences, requests focus and
        // registers for headphone unplug events.
        if (intent.getAction().equals("action.startforeground")) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                stopForeground(true);
            } else {
                preferences = PreferenceManager.getDefaultSharedPreferences(this);
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }
                IntentFilter audioFilter = new IntentFilter();
                audioFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                registerReceiver(noisyReceiver, audioFilter);
            }
            // The path comes from the "audioPath" extra and the start offset from "Duration",
            // which defaults to 0.
            audioPath = (String) intent.getExtras().get("audioPath");
            position = intent.getIntExtra("Duration", 0);
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(audioPath)));
            // The flags are set before updateNotification reads paused and before focus callbacks
            // check wasPlaying.
            paused = false;
            wasPlaying = true;
            mediaPlayer.seekTo(position);
            mediaPlayer.start();

            // Repeat defaults to on when the preference has never been written.
            if (preferences.getBoolean("isRepeatOn", true)) {
                mediaPlayer.setLooping(true);
            } else {
                mediaPlayer.setLooping(false);
            }

            updateNotification();

        } else if (intent.getAction().equals("action.play")) {
            // Once the player has been released through the stop broadcast, a tap on a control
            // ends the service instead of playing.
            if (mediaPlayer == null) {
                stopForeground(true);
                stopSelf();
            } else {
                // The action toggles playback: a playing player pauses and clears wasPlaying, and
                // a stopped one starts and sets it.
                if (mediaPlayer.isPlaying()) {
                    wasPlaying = false;
                    pausePlayback();
                } else {
                    wasPlaying = true;
                    mediaPlayer.start();
                    paused = false;
                    updateNotification();
                }
            }

        } else if (intent.getAction().equals("action.repeat")) {
            if (mediaPlayer != null) {
                // The new repeat state is the opposite of the player's current looping and is
                // saved, so the next start action uses it.
                if (mediaPlayer.isLooping()) {
                    preferences.edit().putBoolean("isRepeatOn", false).apply();
                    Toast.makeText(this, "Repeat OFF", Toast.LENGTH_SHORT).show();
                    mediaPlayer.setLooping(false);
                } else {
                    preferences.edit().putBoolean("isRepeatOn", true).apply();
                    Toast.makeText(this, "Repeat ON", Toast.LENGTH_SHORT).show();
                    mediaPlayer.setLooping(true);
                }
                updateNotification();
            } else {
                stopForeground(true);
                stopSelf();
            }

        } else if (intent.getAction().equals("action.jumpToStart")) {
            if (mediaPlayer != null) {

                // After the seek to 0, a playing player is paused and started again; a paused one
                // stays paused at the start.
                mediaPlayer.seekTo(0);

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.start();
                }
            } else {
                stopForeground(true);
                stopSelf();
            }
        } else if (intent.getAction().equals("action.stopforeground")) {

          // The stop action releases the player if it exists and always leaves the foreground and
          // stops.
          if(mediaPlayer!=null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            stopForeground(true);
            stopSelf();

        }else if(intent.getAction().equals("action.videoresume")){


            // The resume action collapses the notification shade, saves the current position,
            // releases the player, opens the video activity at that position and stops the
            // service.
            try {
                if(mediaPlayer!=null) {

                    Method meth = null;
                    Class<?> statusbarManager = null;
                    Object statusbarService = getSystemService("statusbar");
                    // collapse the notification panel
                    try {
                        statusbarManager = Class.forName("android.app.StatusBarManager");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The collapse method name depends on the platform: "collapse" up to Jelly
                    // Bean and "collapsePanels" after it.
                    if (statusbarManager != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        try {
                            meth = statusbarManager.getMethod("collapse");
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    } else if (statusbarManager != null) {
                        try {
                            meth = statusbarManager.getMethod("collapsePanels");
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                    // Without the class or the method the shade is left as it is.
                    if (meth != null) {
                        // The method is made accessible before the reflective invoke on the status
                        // bar service object.
                        meth.setAccessible(true);
                        try {
                            meth.invoke(statusbarService);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }


                    // The current spot, whether playing or paused; the player is let go either way.
                    position = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    IntentFilter audioFilter = new IntentFilter();
                    audioFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                    registerReceiver(noisyReceiver, audioFilter);

                    // The activity reads the extras "AudioPath" and "duration"; the new-task flag
                    // is required when a service starts an activity.
                    Intent i = new Intent(this, Video_play_maitivity.class);
                    i.putExtra("AudioPath", audioPath);
                    i.putExtra("duration", position);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(i);

                }
                // The service stops even when no player existed.
                stopForeground(true);
                stopSelf();
        }catch (IllegalStateException e) {
                e.printStackTrace();
            }


        }

        // NOT_STICKY means the system does not restart the service with a null intent, and
        // onStartCommand depends on that because it reads intent.getAction().
        return START_NOT_STICKY;
    }

    /**
     * The listener checks looping on the service's current player field and ignores the callback
     * argument.
     */
    public class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // When the file ends without repeat, the listener marks the state as paused and
            // refreshes the notification icon.
            if (!NotificationService.this.mediaPlayer.isLooping()) {
                wasPlaying = paused = true;
                updateNotification();
            }
        }
    }

    /**
     * Pauses playback when audio output becomes noisy, for example when headphones are unplugged.
     * It does not set pausedByFocusLoss, so a later focus gain does not resume.
     */
    public class AudioBecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePlayback();
                }
            }
        }
    }

    /**
     * A single instance is kept so that onDestroy unregisters the same object that the start
     * action registered.
     */
    public final BroadcastReceiver noisyReceiver = new AudioBecomingNoisyReceiver();
}

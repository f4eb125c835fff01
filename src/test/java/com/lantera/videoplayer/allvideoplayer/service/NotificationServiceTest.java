/*
 * Tests the background audio service, which is started with the path of a video and a start
 * position in ms. It plays from that position under notification 101, and the buttons of its
 * collapsed and expanded views send play (a toggle), jumpToStart, repeat, stop and resume actions.
 * Resume opens Video_play_maitivity at the current position and stops the service. The repeat
 * choice is kept in default shared preferences for later starts. Playback also pauses on headphone
 * unplug and on audio focus loss, and opening the player itself releases the service's player.
 */
package com.lantera.videoplayer.allvideoplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

import host.media.MediaHost;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File video;

    @Before
    public void setUp() throws Exception {
        // The file exists before MediaHost.install(), as a video already on the device would.
        video = MediaHost.writeMp4("Movies/song.mp4", 65000, 30000);
        MediaHost.install();
    }

    /** Starts the service as the player's background play does. */
    private NotificationService start(int fromMs) {
        Intent intent = new Intent(app, NotificationService.class).setAction("action.startforeground")
                .putExtra("audioPath", video.getPath()).putExtra("Duration", fromMs);
        return Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
    }

    private void send(NotificationService service, String action) {
        service.onStartCommand(new Intent(app, NotificationService.class).setAction(action), 0, 2);
        // Idles after each action so that work the service posted to the main thread has run
        // before any assertion.
        idle();
    }

    /** Taps a view of the foreground notification and delivers the intent it sends to the service. */
    private Intent tap(NotificationService service, boolean expanded, int viewId) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        RemoteViews views = expanded ? n.bigContentView : n.contentView;
        views.apply(app, new FrameLayout(app)).findViewById(viewId).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        service.onStartCommand(sent, 0, 3);
        idle();
        return sent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheAudioUnderItsNotificationWithItsButtons() {
        NotificationService service = start(12000);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(12000, service.mediaPlayer.getCurrentPosition());
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.notification_bar, n.contentView.getLayoutId());
        assertEquals(R.layout.notification_bar_expanded, n.bigContentView.getLayoutId());

        // The same play action pauses from the collapsed view and resumes from the expanded one.
        assertEquals("action.play", tap(service, false, R.id.status_bar_play).getAction());
        assertFalse(service.mediaPlayer.isPlaying());
        tap(service, true, R.id.status_bar_play);
        assertTrue(service.mediaPlayer.isPlaying());

        assertEquals("action.jumpToStart", tap(service, true, R.id.skip_to_start).getAction());
        assertEquals(0, service.mediaPlayer.getCurrentPosition());
        assertTrue(service.mediaPlayer.isPlaying());

        assertEquals("action.stopforeground", tap(service, false, R.id.status_bar_collapse).getAction());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void resumeInThePlayerHandsOverTheCurrentPosition() {
        NotificationService service = start(12000);
        // Starting from 12000 ms, 5000 ms of looper time carry the shadow player to 17000, where
        // the pause freezes it, so the resume intent must carry 17000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        send(service, "action.play");   // paused at 17000

        assertEquals("action.videoresume", tap(service, true, R.id.status_bar_album_art).getAction());
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(Video_play_maitivity.class.getName(), player.getComponent().getClassName());
        // The service was started with the extras audioPath and Duration, but the player gets
        // AudioPath and duration, so the case of each key matters.
        assertEquals(video.getPath(), player.getStringExtra("AudioPath"));
        assertEquals(17000, player.getIntExtra("duration", -1));
        // Handing over to the player ends the service.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void repeatFlipsLoopingTheEndWithoutItPausesAndTheNextStartKeepsIt() {
        NotificationService service = start(0);
        assertTrue(service.mediaPlayer.isLooping());   // on until first switched

        assertEquals("action.repeat", tap(service, true, R.id.repeat).getAction());
        assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
        assertFalse(service.mediaPlayer.isLooping());
        // The default passed here is true, so reading false proves the service wrote the off
        // state.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRepeatOn", true));

        // This is longer than the 65000 ms file, so without looping the playback ends. The service
        // then marks itself paused and shows the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66000));   // the file ends
        assertTrue(service.paused);
        ImageView play = shadowOf(service).getLastForegroundNotification().contentView
                .apply(app, new FrameLayout(app)).findViewById(R.id.status_bar_play);
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A second service built by start(0) reads the saved preference, so looping stays off.
        assertFalse(start(0).mediaPlayer.isLooping());

        send(service, "action.repeat");
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
        assertTrue(service.mediaPlayer.isLooping());
    }

    @Test
    public void jumpToStartKeepsAPausedPlayerPaused() {
        NotificationService service = start(12000);
        send(service, "action.play");
        send(service, "action.jumpToStart");
        assertEquals(0, service.mediaPlayer.getCurrentPosition());
        assertFalse(service.mediaPlayer.isPlaying());
    }

    @Test
    public void pausesOnHeadphoneUnplugAndWhileFocusIsLost() {
        NotificationService service = start(0);
        // The becoming-noisy broadcast, sent when headphones are unplugged, pauses playback, and a
        // play action then resumes it.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(service.mediaPlayer.isPlaying());
        send(service, "action.play");
        assertTrue(service.mediaPlayer.isPlaying());

        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.mediaPlayer.isPlaying());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        send(service, "action.play");   // the user's own pause
        // Regained focus undoes a pause that focus loss caused, but not a pause the user made.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.mediaPlayer.isPlaying());
    }

    @Test
    public void openingThePlayerStopsItAndLaterTapsOnlyStopTheService() {
        NotificationService service = start(0);
        // Opening the player on the same path must release the service's player and stop the
        // service.
        Robolectric.buildActivity(Video_play_maitivity.class,
                new Intent(app, Video_play_maitivity.class).putExtra("path", video.getPath())).setup();
        idle();
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Each of these actions now reaches a service whose player is null, and none may throw or
        // open the player.
        for (String action : new String[] {"action.play", "action.repeat", "action.jumpToStart", "action.videoresume"}) {
            send(service, action);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

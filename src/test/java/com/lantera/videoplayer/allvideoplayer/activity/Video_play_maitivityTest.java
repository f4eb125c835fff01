/*
 * Robolectric tests open Video_play_maitivity the way a list or the notification does and check
 * playback on the ShadowVideoView. They cover stepping through the passed list by completion and
 * by the controller's prev and next buttons, playback errors, back with or without the
 * remote-config-driven interstitial, and background play handed to NotificationService after the
 * overlay permission. Each test gets two fresh files, a and b, and builds its activities through
 * open, which idles the main looper. Tests that depend on the back ad first wait for the
 * remote-config fetch with awaitConfig.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.service.NotificationService;

import app.ads.AdManager;
import app.video.model.VideoModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import host.media.MediaHost;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Video_play_maitivityTest {
    private File a, b;

    @Before
    public void setUp() throws Exception {
        a = MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        b = MediaHost.writeMp4("Movies/b.mp4", 40000, 30000);
        MediaHost.install();
    }

    /**
     * Only path is set, which is all the player reads from a list entry in these tests.
     */
    private static VideoModel model(File f) {
        VideoModel m = new VideoModel();
        m.path = f.getPath();
        return m;
    }

    /** Opens the player as a list does, on the list's video at position. */
    private Video_play_maitivity open(int position) {
        // The list is always [a, b], so position 0 opens a and position 1 opens b.
        ArrayList<VideoModel> list = new ArrayList<>();
        list.add(model(a));
        list.add(model(b));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_play_maitivity.class)
                .putExtra("path", list.get(position).path).putExtra("position", position).putExtra("pathList", list);
        return open(intent);
    }

    private static Video_play_maitivity open(Intent intent) {
        Video_play_maitivity activity = Robolectric.buildActivity(Video_play_maitivity.class, intent).setup().get();
        // Idling runs work the activity posted during setup before the caller asserts on it.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the remote-config fetch the player started, then delivers its result and the ad's. */
    private static void awaitConfig() throws InterruptedException {
        Task<Void> fetch = FirebaseRemoteConfig.getInstance().fetch();   // one fetch thread: this ends after the player's
        // Polls at most 500 times at 10 ms, about 5 s, then idles so the delivered results run on
        // the main looper.
        for (int i = 0; i < 500 && !fetch.isComplete(); i++) Thread.sleep(10);
        idle();
    }

    /** Taps the media controller's prev or next button, once attached as the video view attaches it. */
    private static void tapController(Video_play_maitivity activity, String button) {
        // Reads the VideoView's private controller by reflection, because its buttons are
        // reachable only through it.
        MediaController controller = ReflectionHelpers.getField(activity.player, "mMediaController");
        // Anchoring it builds the controller's views, so the framework ids "prev" and "next"
        // resolve to buttons.
        controller.setAnchorView(activity.player);
        controller.findViewById(Resources.getSystem().getIdentifier(button, "id", "android")).performClick();
    }

    private static AlertDialog tapBackgroundPlay(Video_play_maitivity activity) {
        activity.findViewById(R.id.background_play).performClick();
        idle();
        // Returns the dialog the button opened, for tap and message to act on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void playsTheListAndStepsThroughIt() {
        Video_play_maitivity activity = open(0);
        ShadowVideoView video = shadowOf(activity.player);
        assertEquals(a.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Completion of a advances to the next list entry, b, and starts it.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(b.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        tapController(activity, "prev");
        assertEquals(a.getPath(), video.getVideoPath());
        tapController(activity, "next");
        assertEquals(b.getPath(), video.getVideoPath());

        // Idling for 1000 ms covers the delayed finish taken when a back ad is shown.
        activity.onBackPressed();   // at once, or through the back ad when one loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stepsStayInsideTheList() {
        Video_play_maitivity last = open(1);
        // At the last position, neither completion nor next moves past b.
        shadowOf(last.player).getOnCompletionListener().onCompletion(null);
        assertEquals(b.getPath(), shadowOf(last.player).getVideoPath());
        tapController(last, "next");
        assertEquals(b.getPath(), shadowOf(last.player).getVideoPath());

        Video_play_maitivity first = open(0);
        tapController(first, "prev");
        // At the first position, prev stays on a.
        assertEquals(a.getPath(), shadowOf(first.player).getVideoPath());
    }

    @Test
    public void resumesFromTheNotificationAtItsPositionWithoutAList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_play_maitivity.class)
                .putExtra("AudioPath", b.getPath()).putExtra("duration", 17000);
        Video_play_maitivity activity = open(intent);
        ShadowVideoView video = shadowOf(activity.player);
        assertEquals(b.getPath(), video.getVideoPath());
        // Playback resumes at the passed 17000 ms.
        assertEquals(17000, activity.player.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);   // no list: stays on this video
        assertEquals(b.getPath(), video.getVideoPath());
    }

    @Test
    public void aPlaybackErrorLeavesThePlayer() {
        Video_play_maitivity activity = open(0);
        // The arguments are MediaPlayer's unknown error with an IO extra; any error shown here
        // finishes the player.
        shadowOf(activity.player).getOnErrorListener().onError(null, 1, -1004);
        assertTrue(activity.isFinishing());
    }

    /** The back ad loads with a chance of 1 in random_vp_back (2): opens the player until it has (or lacks) one. */
    private Video_play_maitivity openWithBackAd(boolean loaded) throws InterruptedException {
        Video_play_maitivity activity;
        int tries = 0;
        do {
            activity = open(0);
            awaitConfig();
        } while (activity.adLoaded != loaded && ++tries < 40);
        assertEquals(loaded, activity.adLoaded);
        return activity;
    }

    @Test
    public void backLeavesAtOnceOrThroughTheLoadedInterstitial() throws Exception {
        Video_play_maitivity plain = openWithBackAd(false);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        // Without a back ad, back stops the video and finishes at once.
        assertEquals(ShadowVideoView.STOP, shadowOf(plain.player).getCurrentVideoState());

        Video_play_maitivity activity = openWithBackAd(true);
        activity.onBackPressed();
        idle();
        AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a loaded ad, back first shows a loading dialog and keeps the activity open.
        assertEquals("Ads is Loading...", message(loading));
        assertTrue(loading.isShowing());
        assertFalse(activity.isFinishing());

        // After 1000 ms the dialog is gone, the ad has been shown, and the activity finishes with
        // the showing flag cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(loading.isShowing());
        assertFalse(activity.interstitialAd.isLoaded());   // shown
        assertTrue(activity.isFinishing());
        assertFalse(AdManager.adShowing);
    }

    @Test
    public void aBackAdChanceOfZeroLoadsNoAd() throws Exception {
        // This fetch runs first so the fetched map exists before it is copied and changed.
        awaitConfig();
        Map<String, String> values = new HashMap<>(ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "fetched"));
        // A chance of "0" must give no back ad at all.
        values.put("random_vp_back", "0");
        ReflectionHelpers.setField(FirebaseRemoteConfig.getInstance(), "fetched", values);
        try {
            Video_play_maitivity activity = open(0);
            awaitConfig();
            assertFalse(activity.adLoaded);
        } finally {
            ReflectionHelpers.setField(FirebaseRemoteConfig.getInstance(), "fetched", null);   // the next fetch reads the server
        }
    }

    @Test
    public void backgroundPlayAsksForTheOverlayPermissionFirst() {
        ShadowSettings.setCanDrawOverlays(false);
        Video_play_maitivity activity = open(0);

        // Declining leaves the player open and starts nothing.
        tap(tapBackgroundPlay(activity), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        AlertDialog dialog = tapBackgroundPlay(activity);
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Accepting opens the overlay settings for this app's own package and starts no service.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void backgroundPlayHandsTheVideoToTheServiceAtTheCurrentPosition() {
        ShadowSettings.setCanDrawOverlays(true);
        Video_play_maitivity activity = open(1);
        // Seeks to 12000 ms on b, the position the service must receive.
        activity.player.seekTo(12000);

        AlertDialog dialog = tapBackgroundPlay(activity);
        // Declining keeps the player and starts no service.
        tap(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedService());
        assertFalse(activity.isFinishing());

        tap(tapBackgroundPlay(activity), DialogInterface.BUTTON_POSITIVE);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals("action.startforeground", service.getAction());
        assertEquals(b.getPath(), service.getStringExtra("audioPath"));
        // Accepting starts the service in the foreground with b's path and the 12000 ms position,
        // then finishes the player.
        assertEquals(12000, service.getIntExtra("Duration", -1));
        assertTrue(activity.isFinishing());
    }
}

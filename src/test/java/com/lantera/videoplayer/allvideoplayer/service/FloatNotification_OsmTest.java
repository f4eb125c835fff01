/*
 * Tests the service that, once started with its foreground action, posts notification 103 and
 * watches the media store for new videos. A recently written video is passed on to
 * FloatViewServiceOsm. A file under the WhatsApp video folder goes with one action, and any other
 * file goes with a second action that carries its path. When that service is already listed as
 * running, the matching new-video actions are sent instead. The notification switches between a
 * collapsed and an expanded form through its own tapped intents, and its close button stops the
 * service.
 */
package com.lantera.videoplayer.allvideoplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.lantera.videoplayer.allvideoplayer.R;

import host.media.MediaHost;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatNotification_OsmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // This file is on storage before the media store is set up and is a day old, so it must
        // start nothing once the service runs.
        MediaHost.writeMp4("Movies/old.mp4", 65000, 30000).setLastModified(System.currentTimeMillis() - 86400000L);
        MediaHost.install();
    }

    private FloatNotification_Osm start() {
        Intent intent = new Intent(app, FloatNotification_Osm.class).setAction("action.osmstartforeground");
        // startCommand delivers the intent through onStartCommand with start id 1, and idling then
        // runs what the service posted to the main thread.
        FloatNotification_Osm service = Robolectric.buildService(FloatNotification_Osm.class, intent).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** Another app adds (or rewrites) a video, modified ageMs ago, and the media store tells its observers. */
    private static File add(String path, long ageMs, long size) throws Exception {
        File f = MediaHost.writeMp4(path, 5000, size);
        // The time is set after writing so the scan reads the intended age. Idling lets the
        // observers' callbacks finish before the caller reads the started services.
        f.setLastModified(System.currentTimeMillis() - ageMs);
        MediaHost.scan();
        idle();
        return f;
    }

    private Intent nextStarted() {
        // Each call takes the oldest recorded startService intent off the shadow's queue, or
        // returns null when there is none.
        return shadowOf(app).getNextStartedService();
    }

    /** Taps a view of the foreground notification and delivers the intent it sends to the service. */
    private String tap(FloatNotification_Osm service, boolean expanded, int viewId) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        RemoteViews views = expanded ? n.bigContentView : n.contentView;
        // Inflating the remote views and clicking fires the view's pending intent. The shadow only
        // records that intent, so the test hands it to onStartCommand itself.
        views.apply(app, new FrameLayout(app)).findViewById(viewId).performClick();
        Intent sent = nextStarted();
        service.onStartCommand(sent, 0, 2);
        idle();
        return sent.getAction();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheFloatViewForAJustAddedVideo() throws Exception {
        FloatNotification_Osm service = start();
        assertEquals(103, shadowOf(service).getLastForegroundNotificationId());
        assertNull(nextStarted());

        add("WhatsApp/Media/WhatsApp Video/VID-1.mp4", 2000, 30000);
        Intent whatsApp = nextStarted();
        assertEquals(FloatViewServiceOsm.class.getName(), whatsApp.getComponent().getClassName());
        assertEquals("action.osmfloatstart", whatsApp.getAction());

        File other = add("Movies/new.mp4", 0, 30000);
        Intent intent = nextStarted();
        assertEquals("action.osmfloatstart2", intent.getAction());
        assertEquals(other.getPath(), intent.getStringExtra("VideoPath"));
    }

    @Test
    public void aRunningFloatViewIsToldOfTheNewVideo() throws Exception {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatViewServiceOsm.class);
        // Makes the activity manager report FloatViewServiceOsm as running, which turns the
        // float-start actions into new-video actions.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        start();
        add("WhatsApp/Media/WhatsApp Video/VID-1.mp4", 2000, 30000);
        assertEquals("action.osmnewvideoaded", nextStarted().getAction());
        add("Movies/new.mp4", 0, 30000);
        assertEquals("action.osmnewvideoaded2", nextStarted().getAction());
    }

    @Test
    public void ignoresOldFilesAndTheSameVideoFor30Seconds() throws Exception {
        start();
        // A 60 s old file is ignored, while the 2 s old one in the first test was taken, so the
        // cut-off lies between those two ages.
        add("Movies/copied.mp4", 60000, 30000);
        assertNull(nextStarted());

        add("Movies/new.mp4", 0, 30000);
        assertNotNull(nextStarted());
        // Rewriting the same path at once with another size starts nothing. After 30 s on the main
        // looper's clock, the same path is taken again.
        add("Movies/new.mp4", 0, 40000);
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        add("Movies/new.mp4", 0, 50000);
        assertEquals("action.osmfloatstart2", nextStarted().getAction());
    }

    @Test
    public void notificationShowsHidesAndStops() throws Exception {
        FloatNotification_Osm service = start();
        assertEquals(R.layout.float_notification, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());

        assertEquals("action.osmshownote", tap(service, false, R.id.start_stop_text));
        Notification expanded = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.float_note_content, expanded.contentView.getLayoutId());
        assertEquals(R.layout.float_notification_expanded, expanded.bigContentView.getLayoutId());

        assertEquals("action.osmhidenote", tap(service, true, R.id.cancel_btn));
        assertEquals(R.layout.float_notification, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());
        assertNull(shadowOf(service).getLastForegroundNotification().bigContentView);
        // The show and hide taps leave exactly one observer on the external video uri.
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());

        // Expands again so the close button can be tapped in the big view.
        tap(service, false, R.id.start_stop_text);
        assertEquals("action.osmstopforeground", tap(service, true, R.id.close_btn));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

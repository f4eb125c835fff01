/*
 * Tests that the service posts foreground notification 102 only after both the main side and the
 * float side have sent their start action. A stop from either side then ends the foreground state
 * and the service.
 */
package com.lantera.videoplayer.allvideoplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lantera.videoplayer.allvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DummyNotiTest {
    private final DummyNoti service = Robolectric.buildService(DummyNoti.class).create().get();

    private void send(String action) {
        // Calls onStartCommand directly with start id 1, so each action is handled at once without
        // going through startService.
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), DummyNoti.class).setAction(action), 0, 1);
    }

    @Test
    public void holdsTheNotificationOnlyWhileBothSidesShow() {
        send("action.floatstartforeground");
        assertNull(shadowOf(service).getLastForegroundNotification());
        send("action.mainstartforeground");
        assertEquals(102, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.layout.notification_dummy, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());

        send("action.mainstopforeground");
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void oneSideAloneNeitherHoldsNorDropsIt() {
        // A main side that started and stopped before the float side started must leave nothing
        // behind that lets the float start alone post the notification.
        send("action.mainstartforeground");
        send("action.mainstopforeground");
        send("action.floatstartforeground");
        assertNull(shadowOf(service).getLastForegroundNotification());

        send("action.mainstartforeground");
        assertEquals(102, shadowOf(service).getLastForegroundNotificationId());
        send("action.floatstopforeground");
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

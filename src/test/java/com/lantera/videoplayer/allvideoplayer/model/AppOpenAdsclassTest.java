/*
 * Robolectric tests for the app-open ad. Starting TabVideosActivity must load an ad and record
 * that activity, and a trip to the background and back must replace the ad with a fresh one,
 * unless another ad was marked as showing when the app left. The ad state lives in static fields
 * of App_open_adsclass and AdManager, which outlast a test in the same JVM. Each test therefore
 * begins and ends by clearing them, and it swaps the ad unit ids in and back out.
 */
package com.lantera.videoplayer.allvideoplayer.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import app.ads.AdManager;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lantera.videoplayer.allvideoplayer.activity.TabVideosActivity;
import host.media.MediaHost;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdsclassTest {
    /**
     * Read when the test object is built, before start() overwrites the ids, so restore() can put
     * each one back by the same index.
     */
    final String[] savedUnits = {AdManager.appOpenUnitId, AdManager.interUnitId, AdManager.nativeUnitId, AdManager.nativeSmallUnitId};
    ActivityController<TabVideosActivity> controller;

    static void forget() {
        if (App_open_adsclass.instance != null) {
            // The process lifecycle owner is one process-wide object, so an observer left on it
            // would receive the next test's background and foreground events.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(App_open_adsclass.instance);
        }
        App_open_adsclass.instance = null;
        App_open_adsclass.appOpenAd = null;
        App_open_adsclass.isAdShowing = false;
        AdManager.adShowing = false;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void start() {
        forget();
        AdManager.appOpenUnitId = "ca-app-pub-3940256099942544/3419835294";
        AdManager.interUnitId = AdManager.nativeUnitId = AdManager.nativeSmallUnitId = "none";
        MediaHost.install();
        controller = Robolectric.buildActivity(TabVideosActivity.class).setup();
        idleFor(0);
    }

    @After
    public void restore() {
        controller.pause().stop().destroy();
        // Lets the process owner's delayed stop run before the static state is cleared.
        idleFor(1000);
        forget();
        AdManager.appOpenUnitId = savedUnits[0];
        AdManager.interUnitId = savedUnits[1];
        AdManager.nativeUnitId = savedUnits[2];
        AdManager.nativeSmallUnitId = savedUnits[3];
    }

    /** The app goes to the background (past the process owner's 700 ms) and comes back. */
    void leaveAndReturn() {
        controller.pause().stop();
        idleFor(1000);
        controller.restart().resume();
        idleFor(0);
    }

    @Test
    public void appOpenAdLoadsAtStartAndShowsWhenAppReturns() {
        AppOpenAd loaded = App_open_adsclass.appOpenAd;
        assertNotNull(loaded);
        assertSame(controller.get(), App_open_adsclass.instance.currentActivity);
        leaveAndReturn();
        // A different, non-null ad and a cleared showing flag mean the first ad was used on return
        // and a new one was loaded.
        assertNotSame(loaded, App_open_adsclass.appOpenAd);
        assertNotNull(App_open_adsclass.appOpenAd);
        assertFalse(App_open_adsclass.isAdShowing);
    }

    @Test
    public void noAppOpenAdWhenAnotherAdWasShowingAsTheAppLeft() {
        AppOpenAd loaded = App_open_adsclass.appOpenAd;
        AdManager.adShowing = true;
        leaveAndReturn();
        // The same ad object means nothing was shown on return.
        assertSame(loaded, App_open_adsclass.appOpenAd);
    }
}

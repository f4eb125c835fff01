/*
 * Drives the splash screen. It fetches a remote config on a background executor, copies ad
 * settings into AdManager's statics, asks for storage after a 7 s delay and opens the tabs once
 * storage is granted. The @Before method saves the public statics of AdManager and Splash_screen
 * and sets the ad fields to "none". The @After method waits out the fetch and restores them.
 * launch() builds the activity, answer() replays a system storage prompt with a pause and resume
 * around it, and runConfig() feeds chosen values to the config listener.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import static app.video.menu.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import app.ads.AdManager;
import app.ads.listeners.SplashConfigListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.Tasks;
import com.lantera.videoplayer.allvideoplayer.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    final Map<Field, Object> saved = new HashMap<>();
    ActivityController<Splash_screen> controller;
    Splash_screen splash;

    @Before
    public void start() throws Exception {
        // Both classes' public statics are saved first, so restore() can put them back after the
        // values below are overwritten.
        savePublicStatics(saved, AdManager.class, Splash_screen.class);
        AdManager.configLoaded = false;
        AdManager.nativeUnitId = AdManager.nativeSplashUnitId = AdManager.nativeSmallUnitId = "none";
        AdManager.videoBackInterUnitId = AdManager.appOpenUnitId = AdManager.splashInterUnitId = "none";
        AdManager.interUnitId = AdManager.randomVideoPlay = "none";
        AdManager.nativeSplashEnabled = false;
        // The interstitial is static too, so without this reset a previous test's ad would show up
        // here.
        Splash_screen.interstitialAd = null;
    }

    @After
    public void restore() throws Exception {
        awaitFetch(); // its results land in this test, not in a later one
        // defaultConfigs lives on the config singleton's handler, which runConfig() changes.
        // Emptying it keeps those defaults from reaching the next test.
        FirebaseRemoteConfig.getInstance().getHandler.defaultConfigs = Collections.emptyMap();
        restorePublicStatics(saved);
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for this splash's config fetch on the config's one background thread, then idles. */
    void awaitFetch() throws InterruptedException {
        CountDownLatch fetched = new CountDownLatch(1);
        // The executor runs one task at a time, so this marker can only run after the fetch queued
        // before it. The 10 s bound fails the test instead of letting it hang.
        splash.remoteConfig.executor.execute(fetched::countDown);
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        // idle() then runs whatever the fetch posted to the main thread.
        idle();
    }

    void launch() {
        controller = Robolectric.buildActivity(Splash_screen.class).setup();
        splash = controller.get();
    }

    /** The next started screen, past the system's permission prompts. */
    Intent nextStarted() {
        Intent i;
        // Permission prompts appear as started activities with this action, so they are skipped.
        do {
            i = shadowOf(splash).getNextStartedActivity();
        } while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        return i;
    }

    /**
     * Answers the last storage prompt as the system does, with write's and read's results: the
     * prompt is an activity of its own, so the splash is paused when they come, resumes after them,
     * and its recheck may follow 2 s later.
     */
    void answer(int write, int read) {
        Intent prompt = null;
        // Only the last queued prompt is answered, and the earlier ones are consumed.
        for (Intent i; (i = shadowOf(splash).peekNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()); ) {
            prompt = shadowOf(splash).getNextStartedActivity();
        }
        controller.pause();
        answerStoragePrompt(splash, prompt, write, read);
        controller.resume();
        // This covers the recheck that may follow 2 s after resuming.
        idleFor(2000);
    }

    void assertTabsOpened() {
        assertEquals(TabVideosActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startFetchesConfigWaitsAsksForStorageAndOpensTabsOnceGranted() throws Exception {
        launch();
        awaitFetch();
        assertEquals("/6499/example/native", AdManager.nativeUnitId);
        assertEquals("/6499/example/native-splash", AdManager.nativeSplashUnitId);
        assertEquals("/6499/example/native-small", AdManager.nativeSmallUnitId);
        assertEquals("/6499/example/interstitial-videoback", AdManager.videoBackInterUnitId);
        assertEquals("ca-app-pub-3940256099942544/3419835294", AdManager.appOpenUnitId);
        assertEquals("/6499/example/interstitial-splash", AdManager.splashInterUnitId);
        assertEquals("/6499/example/interstitial", AdManager.interUnitId);
        assertEquals("2", AdManager.randomVideoPlay);
        assertTrue(AdManager.nativeSplashEnabled);

        idleFor(6900);
        // Nothing is asked at 6900 ms. At 7000 ms the storage request goes out with request code
        // 100.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        idleFor(100);
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Granting before answering lets the recheck see the permission.
        grantStorage();
        answer(0, 0);
        assertTabsOpened();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusalAsksAgainWithToastWhileTheSystemStillAsks() {
        launch();
        // While the system will still ask, a refusal brings a toast and a new prompt instead of a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        idleFor(7000);
        // Write is granted (0) and read is refused (-1).
        answer(0, -1);
        assertEquals("Please ALLOW permission to fetch videos from phone", ShadowToast.getTextOfLatestToast());
        assertAsksForStorage(splash);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
    }

    /** Refuses for good and taps the dialog's Settings button; returns what it started. */
    Intent refuseAndOpenSettings() {
        // With both refused and no rationale, the splash shows the settings dialog instead of
        // asking again.
        answer(-1, -1);
        assertNull(shadowOf(splash).peekNextStartedActivity());   // and is not asked again
        assertEquals("We need access to Videos on your device. Go to Setting to Enable the Permission.",
                dialogText(android.R.id.message));
        // The positive button closes the dialog and starts the settings screen, which is returned
        // below.
        assertFalse(answerLatestDialog(DialogInterface.BUTTON_POSITIVE).isShowing());
        return nextStarted();
    }

    @Test
    public void refusalForGoodOffersSettingsAndReturnFromThereAsksAgainOrOpensTabs() {
        launch();
        idleFor(7000);
        // Returning from settings without the permission asks again. A second refusal leads to
        // settings once more, and once the permission is granted, a pause and resume opens the
        // tabs.
        assertSettingsThenAsksAgainOnReturn(controller, refuseAndOpenSettings());
        refuseAndOpenSettings();
        grantStorage();
        controller.pause().resume();
        assertTabsOpened();
    }

    @Test
    public void delayEndingInTheBackgroundWaitsForReturnThenTwoSeconds() {
        grantStorage();
        launch();
        // Paused before the 7 s delay ends, the splash opens nothing until it resumes and a
        // further 2 s pass: 1900 ms is not enough, but 2000 ms is.
        controller.pause();
        idleFor(7000);
        assertNull(nextStarted());
        controller.resume();
        idleFor(1900);
        assertNull(nextStarted());
        idleFor(100);
        assertTabsOpened();
    }

    @Test
    public void splashNativeAdFillsPlaceholderAfterInterstitialLoadsElseHidesItsSpace() throws Exception {
        launch();
        awaitFetch();
        // After the fetch, the big native ad fills its placeholder and the small ad space stays
        // visible.
        assertEquals("Big native test ad", text(splash.nativeAdContainer, R.id.ad_headline));
        assertEquals(View.VISIBLE, splash.smallAdContainer.getVisibility());

        AdManager.nativeUnitId = "none";
        // With no usable native unit id, loading hides both ad spaces.
        Splash_screen.loadNativeAd(splash);
        idle();
        assertEquals(View.GONE, splash.nativeAdContainer.getVisibility());
        assertEquals(View.GONE, splash.smallAdContainer.getVisibility());
    }

    /** Runs the config listener on fetched values {@code active} and in-app defaults {@code defaults}. */
    void runConfig(Map<String, String> active, Map<String, String> defaults) throws Exception {
        // The fetched values sit in a private field, set by reflection so the listener reads the
        // active values the test chooses.
        Field fetched = FirebaseRemoteConfig.class.getDeclaredField("fetched");
        fetched.setAccessible(true);
        fetched.set(splash.remoteConfig, active);
        splash.remoteConfig.getHandler.defaultConfigs = defaults;
        // A completed task with a null result counts as a successful fetch.
        new SplashConfigListener(splash).onComplete(Tasks.forResult(null));
    }

    @Test
    public void nativeSplashSwitchReadsActiveThenDefaultAndOffOnlyHidesSmallSpace() throws Exception {
        launch();
        awaitFetch();
        Map<String, String> off = new HashMap<>();
        off.put("google_native_splash_bool", "off");
        off.put("google_inter_splash", "/6499/example/interstitial-splash");
        // The active "off" wins over the default "on", which turns the switch off and hides only
        // the small ad space.
        runConfig(off, Collections.singletonMap("google_native_splash_bool", "on"));
        assertFalse(AdManager.nativeSplashEnabled);
        idle();
        assertEquals(View.GONE, splash.smallAdContainer.getVisibility());

        // With no active value, the default "yes" turns the switch on. "maybe" turns it off
        // whether it comes from the active values alone or from both.
        runConfig(new HashMap<>(), Collections.singletonMap("google_native_splash_bool", "yes"));
        assertTrue(AdManager.nativeSplashEnabled);
        runConfig(Collections.singletonMap("google_native_splash_bool", "maybe"), Collections.emptyMap());
        assertFalse(AdManager.nativeSplashEnabled);
        runConfig(Collections.singletonMap("google_native_splash_bool", "maybe"),
                Collections.singletonMap("google_native_splash_bool", "maybe"));
        assertFalse(AdManager.nativeSplashEnabled);
    }

    @Test
    public void failedFetchCopiesNothingAndLoadsNoInterstitial() throws Exception {
        launch();
        awaitFetch();
        // These are reset after the real fetch so that the failed fetch's effect, or lack of one,
        // is visible.
        AdManager.configLoaded = false;
        AdManager.interUnitId = "none";
        InterstitialAd before = Splash_screen.interstitialAd;
        // A failed task leaves configLoaded false, the unit ids as they were and the same
        // interstitial.
        new SplashConfigListener(splash).onComplete(Tasks.forException(new Exception("offline")));
        assertFalse(AdManager.configLoaded);
        assertEquals("none", AdManager.interUnitId);
        assertSame(before, Splash_screen.interstitialAd);
    }
}

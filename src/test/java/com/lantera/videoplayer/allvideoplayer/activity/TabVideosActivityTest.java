package com.lantera.videoplayer.allvideoplayer.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.ads.AdManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.lantera.videoplayer.allvideoplayer.R;
import host.media.MediaHost;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabVideosActivityTest {
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    final Map<Field, Object> saved = new HashMap<>();
    final AtomicInteger loads = new AtomicInteger();
    ActivityController<TabVideosActivity> controller;
    TabVideosActivity tabs;

    @Before
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            loads.incrementAndGet();
            new Thread(() -> {
                try {
                    r.run();
                } finally {
                    loads.decrementAndGet();
                }
            }).start();
        });
        for (Class<?> c : new Class<?>[]{AdManager.class, Splash_screen.class, TabVideosActivity.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) saved.put(f, f.get(null));
            }
        }
        Splash_screen.interstitialAd = null;
        AdManager.nativeUnitId = AdManager.nativeSmallUnitId = AdManager.interUnitId = "none";
        MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        MediaHost.install();
    }

    @After
    public void restore() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) e.getKey().set(null, e.getValue());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void launch() throws InterruptedException {
        controller = Robolectric.buildActivity(TabVideosActivity.class).setup();
        tabs = controller.get();
        settle();
    }

    /** Passes a second (the screens wait before loading) and lets their background loads deliver. */
    void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < 10 || loads.get() > 0; i++) {
            assertTrue("loads timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idle();
    }

    void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** Answers the last storage prompt as the system does, with write's and read's results. */
    void answer(int write, int read) {
        Intent prompt = null;
        for (Intent i; (i = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) prompt = i;
        }
        shadowOf(tabs).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, prompt.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{write, read}));
    }

    void assertTabs(String... titles) {
        assertEquals(titles.length, tabs.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.tabLayout.getTabAt(i).getText().toString());
    }

    static String headline(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThreeTabsUnderToolbarAndBackOpensExitSheet() throws Exception {
        grant();
        launch();
        assertTabs("Folder", "Video", "Status");
        assertSame(tabs.toolbar, tabs.findViewById(R.id.toolbar_main));
        assertEquals("Video Player", tabs.getSupportActionBar().getTitle().toString());

        tabs.onBackPressed();
        assertTrue(tabs.exitDialog.isShowing());
        tabs.exitDialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(tabs.exitDialog.isShowing());
        assertFalse(tabs.isFinishing());

        tabs.onBackPressed();
        tabs.exitDialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(tabs.exitDialog.isShowing());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void withoutStorageAsksAndRefusalAsksAgainThenGrantBuildsTabs() throws Exception {
        launch();
        assertEquals(100, shadowOf(tabs).getLastRequestedPermission().requestCode);
        assertTabs();

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        answer(-1, 0);
        assertEquals("Please ALLOW permission to fetch videos from phone", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(tabs).peekNextStartedActivity().getAction());
        assertTabs();

        grant();
        answer(0, 0);
        settle();
        assertTabs("Folder", "Video", "Status");
    }

    /** Refuses for good and taps the dialog's Settings button; returns what it started. */
    Intent refuseAndOpenSettings() {
        answer(-1, -1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void refusalForGoodOffersSettingsAndReturnFromThereAsksAgainOrBuildsTabs() throws Exception {
        launch();
        Intent settings = refuseAndOpenSettings();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + tabs.getPackageName(), settings.getDataString());

        controller.pause().resume();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(tabs).peekNextStartedActivity().getAction());
        assertTabs();
        refuseAndOpenSettings();
        grant();
        controller.pause().resume();
        settle();
        assertTabs("Folder", "Video", "Status");
    }

    @Test
    public void nativeAdsFillBannerAndExitSheet() throws Exception {
        grant();
        AdManager.nativeSmallUnitId = "/6499/example/native-small";
        AdManager.nativeUnitId = "/6499/example/native";
        launch();
        assertEquals(View.GONE, tabs.adBannerText.getVisibility());
        assertEquals("Small native test ad", headline(tabs.googleNativeBanner, R.id.appinstall_headline1));
        assertEquals(View.VISIBLE, tabs.bottomLayout.getVisibility());
        assertEquals("Big native test ad", headline(tabs.adPlaceholder, R.id.ad_headline));
        assertEquals(View.VISIBLE, tabs.tempBigLayout.getVisibility());
    }

    @Test
    public void failedOrOfflineNativeAdsHideTheirSpace() throws Exception {
        grant();
        launch();
        assertEquals(View.GONE, tabs.bottomLayout.getVisibility());
        assertEquals(View.GONE, tabs.tempBigLayout.getVisibility());
        assertEquals(View.GONE, tabs.adPlaceholder.getVisibility());

        AdManager.nativeSmallUnitId = "/6499/example/native-small";
        AdManager.nativeUnitId = "/6499/example/native";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals(View.GONE, tabs.bottomLayout.getVisibility());
        assertEquals(View.GONE, tabs.tempBigLayout.getVisibility());
        assertEquals(0, tabs.googleNativeBanner.getChildCount());
    }

    @Test
    public void showsLoadedSplashInterstitialOnOpenAndLoadedInterstitialOnBack() throws Exception {
        grant();
        InterstitialAd splashAd = Splash_screen.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        splashAd.setAdUnitId("/6499/example/interstitial-splash");
        splashAd.loadAd(new AdRequest.Builder().build());
        idle();
        AdManager.interUnitId = "/6499/example/interstitial";
        launch();
        assertFalse(splashAd.isLoaded());

        InterstitialAd backAd = AdManager.interstitialAd;
        assertTrue(backAd.isLoaded());
        tabs.onBackPressed();
        assertFalse(backAd.isLoaded());
        assertTrue(tabs.exitDialog.isShowing());
        idle();
        assertNotSame(backAd, AdManager.interstitialAd);
        assertFalse(AdManager.adShowing);
    }
}

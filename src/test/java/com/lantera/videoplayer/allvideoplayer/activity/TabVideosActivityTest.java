/*
 * Robolectric tests drive TabVideosActivity through its launch, its storage permission prompts,
 * the exit sheet opened by back, and its native and interstitial ads. start saves the public
 * statics of AdManager, Splash_screen and TabVideosActivity, and restore writes them back, so unit
 * ids or a splash ad set by one test never reach the next. start also writes one mp4 into
 * MediaHost and installs it, so the tabs have a video to list. Each test calls launch, which
 * builds a fresh activity and settles the counted background loads before anything is asserted.
 * answer then replays the last permission request with the results the system would return.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import static app.video.menu.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import app.ads.AdManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.lantera.videoplayer.allvideoplayer.R;
import host.media.MediaHost;
import java.lang.reflect.Field;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabVideosActivityTest {
    /**
     * Maps each saved static field to its value before the test; restore writes every entry back.
     */
    final Map<Field, Object> saved = new HashMap<>();
    /**
     * Counter handed to settle after each launch and grant, so assertions run only after the
     * activity's background loads.
     */
    AtomicInteger loads;
    ActivityController<TabVideosActivity> controller;
    TabVideosActivity tabs;

    @Before
    public void start() throws Exception {
        loads = countBackgroundLoads();
        savePublicStatics(saved, AdManager.class, Splash_screen.class, TabVideosActivity.class);
        // With no splash interstitial, launch shows none; only the last test sets one and loads
        // it.
        Splash_screen.interstitialAd = null;
        // The "none" ids give no fill, which the failed-ad test relies on; tests that want ads
        // overwrite these before launch.
        AdManager.nativeUnitId = AdManager.nativeSmallUnitId = AdManager.interUnitId = "none";
        MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        // Installed after the write, so the file is present when the activity first loads.
        MediaHost.install();
    }

    @After
    public void restore() throws Exception {
        restorePublicStatics(saved);
    }

    void launch() throws InterruptedException {
        // Each call replaces controller and tabs, so a test may launch twice, as the offline test
        // does.
        controller = Robolectric.buildActivity(TabVideosActivity.class).setup();
        tabs = controller.get();
        settle(loads);
    }

    /** Answers the last storage prompt as the system does, with write's and read's results. */
    void answer(int write, int read) {
        Intent prompt = null;
        for (Intent i; (i = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) prompt = i;
        }
        answerStoragePrompt(tabs, prompt, write, read);
    }

    void assertTabs(String... titles) {
        // Called with no titles, this checks that no tab was built, as while storage is refused.
        assertEquals(titles.length, tabs.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.tabLayout.getTabAt(i).getText().toString());
    }

    @Test
    public void showsThreeTabsUnderToolbarAndBackOpensExitSheet() throws Exception {
        // Storage is granted before launch, so the tabs build without a prompt.
        grantStorage();
        launch();
        assertTabs("Folder", "Video", "Status");
        assertSame(tabs.toolbar, tabs.findViewById(R.id.toolbar_main));
        assertEquals("Video Player", tabs.getSupportActionBar().getTitle().toString());

        tabs.onBackPressed();
        assertTrue(tabs.exitDialog.isShowing());
        // Cancel only dismisses the sheet, and the activity keeps running.
        tabs.exitDialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(tabs.exitDialog.isShowing());
        assertFalse(tabs.isFinishing());

        tabs.onBackPressed();
        // Exit dismisses the sheet and finishes the activity without an idle step.
        tabs.exitDialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(tabs.exitDialog.isShowing());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void withoutStorageAsksAndRefusalAsksAgainThenGrantBuildsTabs() throws Exception {
        launch();
        // With storage missing, launch requests it with code 100 and builds no tabs.
        assertEquals(100, shadowOf(tabs).getLastRequestedPermission().requestCode);
        assertTabs();

        // With a rationale to show, a refusal counts as a plain refusal and not a refusal for
        // good.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Write denied (-1) and read granted (0) still counts as a refusal: the toast shows and
        // the prompt repeats.
        answer(-1, 0);
        assertEquals("Please ALLOW permission to fetch videos from phone", ShadowToast.getTextOfLatestToast());
        assertAsksForStorage(tabs);
        assertTabs();

        grantStorage();
        // Once both results are granted, the tabs are built after the loads settle.
        answer(0, 0);
        settle(loads);
        assertTabs("Folder", "Video", "Status");
    }

    /** Refuses for good and taps the dialog's Settings button; returns what it started. */
    Intent refuseAndOpenSettings() {
        // No rationale is set here, so denying both counts as a refusal for good and the dialog
        // offering Settings appears.
        answer(-1, -1);
        assertFalse(answerLatestDialog(DialogInterface.BUTTON_POSITIVE).isShowing());
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void refusalForGoodOffersSettingsAndReturnFromThereAsksAgainOrBuildsTabs() throws Exception {
        launch();
        // The first return from Settings, with storage still refused, leads to a new request and
        // no tabs.
        assertSettingsThenAsksAgainOnReturn(controller, refuseAndOpenSettings());
        assertTabs();
        refuseAndOpenSettings();
        grantStorage();
        // Pause then resume stands in for coming back from Settings; with storage now granted, the
        // tabs build.
        controller.pause().resume();
        settle(loads);
        assertTabs("Folder", "Video", "Status");
    }

    @Test
    public void nativeAdsFillBannerAndExitSheet() throws Exception {
        grantStorage();
        // The unit ids are set before launch because the native ads load during launch.
        AdManager.nativeSmallUnitId = "/6499/example/native-small";
        AdManager.nativeUnitId = "/6499/example/native";
        launch();
        // Once the small native ad fills, the banner text hides and the headline comes from the ad
        // view.
        assertEquals(View.GONE, tabs.adBannerText.getVisibility());
        assertEquals("Small native test ad", text(tabs.googleNativeBanner, R.id.appinstall_headline1));
        assertEquals(View.VISIBLE, tabs.bottomLayout.getVisibility());
        assertEquals("Big native test ad", text(tabs.adPlaceholder, R.id.ad_headline));
        assertEquals(View.VISIBLE, tabs.tempBigLayout.getVisibility());
    }

    @Test
    public void failedOrOfflineNativeAdsHideTheirSpace() throws Exception {
        grantStorage();
        launch();
        // With the "none" ids nothing fills, so each ad space stays gone.
        assertEquals(View.GONE, tabs.bottomLayout.getVisibility());
        assertEquals(View.GONE, tabs.tempBigLayout.getVisibility());
        assertEquals(View.GONE, tabs.adPlaceholder.getVisibility());

        AdManager.nativeSmallUnitId = "/6499/example/native-small";
        AdManager.nativeUnitId = "/6499/example/native";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: even with real unit ids the spaces stay gone and no native view is
        // added to the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals(View.GONE, tabs.bottomLayout.getVisibility());
        assertEquals(View.GONE, tabs.tempBigLayout.getVisibility());
        assertEquals(0, tabs.googleNativeBanner.getChildCount());
    }

    @Test
    public void showsLoadedSplashInterstitialOnOpenAndLoadedInterstitialOnBack() throws Exception {
        grantStorage();
        InterstitialAd splashAd = Splash_screen.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        splashAd.setAdUnitId("/6499/example/interstitial-splash");
        // Loaded and idled before launch, so the activity finds the splash ad ready.
        splashAd.loadAd(new AdRequest.Builder().build());
        idle();
        AdManager.interUnitId = "/6499/example/interstitial";
        launch();
        // No longer loaded after launch, which shows the activity displayed it on open.
        assertFalse(splashAd.isLoaded());

        InterstitialAd backAd = AdManager.interstitialAd;
        assertTrue(backAd.isLoaded());
        tabs.onBackPressed();
        // Back shows the loaded back ad and opens the exit sheet alongside it.
        assertFalse(backAd.isLoaded());
        assertTrue(tabs.exitDialog.isShowing());
        idle();
        // After idle, AdManager holds a new interstitial and the showing flag is cleared.
        assertNotSame(backAd, AdManager.interstitialAd);
        assertFalse(AdManager.adShowing);
    }
}

/*
 * Checks that the folder screen, VideosIn_Folder_all, fills its bottom banner with a small native
 * ad, or hides the bottom space when none fills. The fields keep the small native unit id and the
 * splash interstitial as they were before each test, and restore writes them back. start grants
 * storage and writes one video, and open settles the background loads before assertions.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import static app.video.menu.ListScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import app.ads.AdManager;
import com.google.android.gms.ads.InterstitialAd;
import com.lantera.videoplayer.allvideoplayer.R;
import host.media.MediaHost;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideosInFolderAdsTest {
    /**
     * Captured when the test instance is created, before start runs, so restore puts back the
     * value from before this test.
     */
    final String savedUnit = AdManager.nativeSmallUnitId;
    final InterstitialAd savedSplashAd = Splash_screen.interstitialAd;

    AtomicInteger loads;

    @Before
    public void start() throws Exception {
        loads = countBackgroundLoads();
        // Cleared so no splash interstitial shows over the folder screen.
        Splash_screen.interstitialAd = null;
        grantStorage();
        MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        MediaHost.install();
    }

    @After
    public void restore() {
        AdManager.nativeSmallUnitId = savedUnit;
        Splash_screen.interstitialAd = savedSplashAd;
    }

    VideosIn_Folder_all open() throws InterruptedException {
        // "name" selects the folder; "Movies" holds the file written in start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosIn_Folder_all.class).putExtra("name", "Movies");
        VideosIn_Folder_all folder = Robolectric.buildActivity(VideosIn_Folder_all.class, intent).setup().get();
        settle(loads);
        return folder;
    }

    @Test
    public void bannerShowsNativeAdOrHidesItsSpaceWhenNoneFills() throws Exception {
        AdManager.nativeSmallUnitId = "/6499/example/native-small";
        VideosIn_Folder_all folder = open();
        assertEquals("Small native test ad", text(folder.googleBannerContainer, R.id.appinstall_headline1));
        assertEquals(View.GONE, folder.adBannerText.getVisibility());
        // Once the ad fills, the banner text hides and the bottom container shows.
        assertEquals(View.VISIBLE, folder.bottomContainer.getVisibility());

        // "none" gives no fill, so the second open hides the bottom space and adds no ad view.
        AdManager.nativeSmallUnitId = "none";
        folder = open();
        assertEquals(View.GONE, folder.bottomContainer.getVisibility());
        assertEquals(0, folder.googleBannerContainer.getChildCount());
    }
}

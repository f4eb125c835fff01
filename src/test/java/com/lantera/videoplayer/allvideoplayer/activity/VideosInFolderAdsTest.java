package com.lantera.videoplayer.allvideoplayer.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ads.AdManager;
import com.google.android.gms.ads.InterstitialAd;
import com.lantera.videoplayer.allvideoplayer.R;
import host.media.MediaHost;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideosInFolderAdsTest {
    final String savedUnit = AdManager.nativeSmallUnitId;
    final InterstitialAd savedSplashAd = Splash_screen.interstitialAd;

    final AtomicInteger loads = new AtomicInteger();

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
        Splash_screen.interstitialAd = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        MediaHost.install();
    }

    @After
    public void restore() {
        AdManager.nativeSmallUnitId = savedUnit;
        Splash_screen.interstitialAd = savedSplashAd;
    }

    VideosIn_Folder_all open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosIn_Folder_all.class).putExtra("name", "Movies");
        VideosIn_Folder_all folder = Robolectric.buildActivity(VideosIn_Folder_all.class, intent).setup().get();
        settle();
        return folder;
    }

    /** Passes a second (the screens wait before loading) and lets their background loads deliver. */
    void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < 10 || loads.get() > 0; i++) {
            assertTrue("loads timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void bannerShowsNativeAdOrHidesItsSpaceWhenNoneFills() throws Exception {
        AdManager.nativeSmallUnitId = "/6499/example/native-small";
        VideosIn_Folder_all folder = open();
        assertEquals("Small native test ad",
                ((TextView) folder.googleBannerContainer.findViewById(R.id.appinstall_headline1)).getText().toString());
        assertEquals(View.GONE, folder.adBannerText.getVisibility());
        assertEquals(View.VISIBLE, folder.bottomContainer.getVisibility());

        AdManager.nativeSmallUnitId = "none";
        folder = open();
        assertEquals(View.GONE, folder.bottomContainer.getVisibility());
        assertEquals(0, folder.googleBannerContainer.getChildCount());
    }
}

/*
 * Robolectric tests of AdManager's static interstitial flow against a Man_aa activity, where
 * idleFor advances the paused main looper's clock. start sets a test ad unit before each test.
 * restore puts back the unit and ad captured when the test instance was made and clears adShowing,
 * because the statics outlive a test. One test checks that a loaded ad is consumed after a
 * ProgressDialog stays up for exactly two seconds, then is replaced by a freshly loaded one. The
 * other checks the cases where nothing is shown.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.lantera.videoplayer.allvideoplayer.Man_aa;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit makes a new instance for each test, so these capture the statics before start changes
     * them.
     */
    final String savedUnit = AdManager.interUnitId;
    final InterstitialAd savedAd = AdManager.interstitialAd;
    Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Man_aa.class).setup().get();
        AdManager.interUnitId = "/6499/example/interstitial";
    }

    @After
    public void restore() {
        AdManager.interUnitId = savedUnit;
        AdManager.interstitialAd = savedAd;
        AdManager.adShowing = false;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    InterstitialAd load() {
        AdManager.loadInterstitial(activity);
        // Idling with no delay runs the queued load callbacks before the ad is returned.
        idleFor(0);
        return AdManager.interstitialAd;
    }

    @Test
    public void loadedInterstitialShowsAfterTwoSecondLoadingDialogThenReloads() {
        InterstitialAd ad = load();
        assertTrue(ad.isLoaded());
        AdManager.showInterstitial(activity, true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        // At 1999 ms the dialog is still up and the ad is untouched; one more millisecond reaches
        // 2000, and the next assertions expect both to change.
        idleFor(1999);
        assertTrue(loading.isShowing());
        assertTrue(ad.isLoaded());
        idleFor(1);
        assertFalse(loading.isShowing());
        assertFalse(ad.isLoaded());
        assertFalse(AdManager.adShowing);
        assertNotSame(ad, AdManager.interstitialAd);
        assertTrue(AdManager.interstitialAd.isLoaded());
    }

    @Test
    public void nothingShowsWithoutLoadedAdOrWhenItIsReplacedDuringTheDialog() {
        // With unit "none" the ad never reports loaded, so calls with either flag must open no
        // dialog.
        AdManager.interUnitId = "none";
        assertFalse(load().isLoaded());
        AdManager.showInterstitial(activity, true);
        AdManager.showInterstitial(activity, false);
        assertNull(ShadowDialog.getLatestDialog());

        AdManager.interUnitId = "/6499/example/interstitial";
        InterstitialAd ad = load();
        AdManager.showInterstitial(activity, true);
        // Swapping the static ad during the wait means that after 2000 ms the dialog closes but
        // the first ad stays loaded, meaning unshown.
        AdManager.interstitialAd = new InterstitialAd(activity);
        idleFor(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ad.isLoaded());
    }
}

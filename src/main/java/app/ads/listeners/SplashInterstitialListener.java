/*
 * Tracks the splash interstitial's lifecycle. Opening and closing toggle AdManager.adShowing, and
 * opening also sets the splash activity's adShown. A load success or failure is logged to
 * analytics. A failure is named splash_inter_Failed_ plus the error code, so code 3 gives
 * splash_inter_Failed_3. A successful load starts the splash native ad, so when the interstitial
 * fails this listener never requests it.
 */
package app.ads.listeners;

import android.util.Log;

import com.lantera.videoplayer.allvideoplayer.activity.MyApplication;
import com.lantera.videoplayer.allvideoplayer.activity.Splash_screen;
import com.google.android.gms.ads.AdListener;

import app.ads.AdManager;
import app.text.TextHelper;

public class SplashInterstitialListener extends AdListener {
    public final Splash_screen splashScreen;

    public SplashInterstitialListener(Splash_screen activity) {
        this.splashScreen = activity;
    }

    @Override
    public void onAdClosed() {
        Log.e(">>>>>---------ad", "Interstitial ad dismissed.");
        AdManager.adShowing = false;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.d(">>>>--- ", "splash_inter_Failed" + i);
        MyApplication.analytics.logEvent(TextHelper.concatInt("splash_inter_Failed_", i), MyApplication.eventParams);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        splashScreen.adShown = true;
        AdManager.adShowing = true;
    }

    @Override
    public void onAdLoaded() {
        Log.d(">>>>--- ", "splash_inter_Loaded");
        MyApplication.analytics.logEvent("splash_inter_Loaded", MyApplication.eventParams);
        Log.e(">>>>>---------ad", "Interstitial ad onAdLoaded.");
        Splash_screen.loadNativeAd(splashScreen);
    }

    @Override
    public void onAdClicked() {
    }
}

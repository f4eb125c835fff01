/*
 * Reports the state of the player's back-press interstitial to the activity. A load success or
 * failure sets the adLoaded or adFailedToLoad flag, and opening or closing toggles
 * AdManager.adShowing. Closing the ad also finishes the player activity, which is how the player
 * exits after an ad has been shown. Unlike AdManager's listener, it never requests a new ad.
 */
package app.ads.listeners;

import android.util.Log;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;
import com.google.android.gms.ads.AdListener;

import app.ads.AdManager;

public class VideoInterstitialAdListener extends AdListener {
    public final Video_play_maitivity activity;

    public VideoInterstitialAdListener(Video_play_maitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adLoaded = true;
        Log.e(">>>>>---------ad", "Interstitial google ad onAdLoaded.");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.adFailedToLoad = true;
        Log.e(">>>>>---------ad", "Interstitial  googl ead onAdFailedToLoad ." + i);
    }

    @Override
    public void onAdOpened() {
        AdManager.adShowing = true;
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        Log.e(">>>>>---------ad", "Interstitial ad dismissed.");
        activity.finish();
        AdManager.adShowing = false;
    }

    @Override
    public void onAdClicked() {
    }
}

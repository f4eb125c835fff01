/*
 * Presents nothing: load ignores its Context and AdRequest, and show ignores its Activity, where
 * the SDK uses them to request and display the ad; every outcome comes from AdInventory and
 * runnables posted to the main thread.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInventory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' AppOpenAd: load fills from AdInventory and reports on the main
 * thread; show reports the ad shown, then dismissed. An ad shows once; a second show reports a
 * failure to show.
 */
public final class AppOpenAd {
    private boolean shown;

    private AppOpenAd() {
    }

    /** orientation is accepted and not used. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        final boolean fills = AdInventory.find(adUnitId) != null;
        AdInventory.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    callback.onAppOpenAdLoaded(new AppOpenAd());
                } else {
                    callback.onAppOpenAdFailedToLoad(AdInventory.noFill());
                }
            }
        });
    }

    public void show(Activity activity, final FullScreenContentCallback callback) {
        final boolean again = shown;
        shown = true;
        AdInventory.post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                } else {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
        if (!again) {
            AdInventory.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        }
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}

/*
 * Shows a Google Mobile Ads app-open ad when the whole app returns to the foreground, and keeps
 * one ad loaded for the next time. The constructor registers the object for two kinds of events:
 * per-activity callbacks, which track the activity to show the ad on, and process lifecycle
 * events, which ProcessLifecycleOwner delivers through App_open_adsclass_LifecycleAdapter. onPause
 * records in AdManager.adsEnabled whether another ad was showing. onStart shows the held ad only
 * when that flag is false, and dismissing the ad clears the static field and calls loadAd again.
 */
package com.lantera.videoplayer.allvideoplayer.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lantera.videoplayer.allvideoplayer.activity.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AdManager;

import java.util.Date;

public class App_open_adsclass implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Becomes true once the ad's full-screen content has shown and goes back to false on
     * dismissal; onStart skips showing while it is true.
     */
    public static boolean isAdShowing = false;
    /**
     * The helper made by TabVideosActivity; set by the constructor, so only one is ever made.
     */
    public static App_open_adsclass instance;
    /**
     * Rebuilt on each load request; its loaded callback is what fills appOpenAd.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so every instance shares the held ad; null means no ad is ready, and loadAd only
     * sends a request in that state.
     */
    public static AppOpenAd appOpenAd = null;
    public final MyApplication application;
    /**
     * The activity the ad is shown over: set on each start and resume, and cleared when any
     * activity is destroyed, even one that is not the current one.
     */
    public Activity currentActivity;

    public App_open_adsclass(MyApplication application) {
        Log.e("llll____Final", "111...AppOpenManager: "  );
        this.application = application;
        instance = this;

        // Register activity lifecycle callbacks
        application.registerActivityLifecycleCallbacks(this);
        // Observe the whole app moving between foreground and background
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Loads an ad.
     */

    public void loadAd() {
        Log.e("llll.....", "........appOpenAd ::: " +appOpenAd);

        // Skips the request while an ad is held, so repeated onStart calls do not stack up loads.
        if (appOpenAd == null) {
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            Log.e("llll............", "onAppOpenAdLoaded: ");
                            // Stores the ad for the next onStart; nothing shows it right away.
                            appOpenAd = ad;
                            long loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                            // After a failure appOpenAd stays null, so the loadAd call in the next
                            // onStart tries again.
                            Log.e("llll____", "loadAdError :::: " +loadAdError.getMessage());
                            Log.e("llll____", "loadAdError----hhhhhhhhhhh :::: " +loadAdError );

                        }
                    };
            com.google.android.gms.ads.AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(application,AdManager.appOpenUnitId, request, 1, loadCallback);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.e("llll...App_onstart", "onPause...ads_load ::: " +AdManager.adShowing );

        // Copies AdManager.adShowing into adsEnabled, so if the app leaves the foreground while
        // another ad is on screen, adsEnabled becomes true and the next onStart will not show the
        // app-open ad.
        if (!AdManager.adShowing) {

            AdManager.adsEnabled=false;
        }else {
            AdManager.adsEnabled=true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.e("llll...App_onstart", "onResume");

    }


    /**
     * Shows the ad if one isn't already showing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("llll.....", "...onStart......::: " +isAdShowing);
        Log.e("llll.....", "...onStart......appOpenAd ::: " +appOpenAd);
        // Show the ad (if available) when the app moves to foreground.

        if (!isAdShowing && appOpenAd != null) {
            Log.e("llll=======AppOpen", "Will show ad.");
            // Only when onPause left adsEnabled false does the held ad get shown.
            if (!AdManager.adsEnabled) {
                appOpenAd.show(currentActivity, new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clear the reference so that a new ad gets loaded.
                        Log.e("llll.....", "show.......onAdDismissedFullScreenContent......");

                        // The static ad is cleared before loadAd runs, because loadAd does nothing
                        // while an ad is still held.
                        appOpenAd = null;
                        isAdShowing = false;
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        // A failed show leaves appOpenAd set and isAdShowing false, so the same ad
                        // is tried again on the next onStart.
                        Log.e("llll.....", "show.......adError......::: " +adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e("llll.....", "show.......onAdShowedFullScreenContent......");

                        isAdShowing = true;
                    }
                });
            }
            Log.e("llll..App_onstart", "onStart");

        }

        Log.e("llll=======AppOpen", "Can not show ad.");
        // Runs on every onStart, including right after a show; while appOpenAd is still held, this
        // call sends no request.
        loadAd();
        Log.e("llll...App_onstart", "onStart");

    }


}

/*
 * Holds process-wide ad state as static fields and loads and shows one shared interstitial.
 * Remote-config listeners overwrite the unit ids and the random-play bounds at run time.
 * loadInterstitial must run before showInterstitial can do anything, because showInterstitial only
 * acts on an ad that has finished loading. The interstitial's listener keeps adShowing in step
 * with the ad being open, and it requests a new ad each time one closes.
 */
package app.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    /**
     * Set to true by SplashConfigListener after a successful fetch. A failed fetch leaves it
     * false.
     */
    public static boolean configLoaded = false;

    public static boolean nativeSplashEnabled = true;
    /**
     * True between an interstitial's onAdOpened and onAdClosed. Several listeners write it, so
     * other screens can tell whether an ad is on screen.
     */
    public static boolean adShowing = false;
    public static boolean adsEnabled = true;

    /**
     * These ids are only used until a remote-config fetch replaces them with the configured
     * strings.
     */
    public static String appOpenUnitId = "ca-app-pub-3940256099942544/3419835294--";
    public static String nativeUnitId = "/6499/example/native--";
    public static String nativeSplashUnitId = "/6499/example/native--";
    public static String nativeSmallUnitId = "/6499/example/native--";
    public static String splashInterUnitId = "/6499/example/interstitial--";
    public static String interUnitId = "/6499/example/interstitial--";
    public static String videoBackInterUnitId = "/6499/example/interstitial--";

    /**
     * Held as strings and parsed as a nextInt bound when used. For example, "2" gives one chance
     * in two.
     */
    public static String randomVideoPlay = "2";
    public static String randomVideoPlayBack = "2";

    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {
        Log.e("fi----", "google_nativekkk---");
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // onAdClosed reloads with the same context, so each closed ad is replaced by a fresh
        // request tied to that context.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adShowing = false;
                loadInterstitial(context);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("fi----", "google_native---4444" + i);
            }

            @Override
            public void onAdOpened() {
                adShowing = true;
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * With isLoading true, an indeterminate progress dialog shows for 2000 ms and the ad follows.
     * With false, the ad shows at once. In both cases nothing happens unless an ad is already
     * loaded.
     */
    public static void showInterstitial(Context context, boolean isLoading) {
        final ProgressDialog progressDialog;
        if (isLoading) {
            Log.d("i----","req");
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    Log.d("i----","req");
                    progressDialog = ProgressDialog.show(context, "Ads is Loading", "Please wait...", true);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Checked again because the shared field may have been replaced, or
                            // the ad already shown, during the 2000 ms wait.
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    }, 2000);
                }
            }
        } else {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
    }
}

/*
 * Handles the splash screen's remote-config fetch result. On success it activates the fetched
 * values and copies each ad unit id and the random_vp bound into AdManager. It reads
 * google_native_splash_bool through a manual active-then-default lookup, then starts loading the
 * splash interstitial with the new id. A failed fetch changes nothing here, so AdManager keeps its
 * built-in ids and configLoaded, and no splash interstitial is requested. The interstitial's
 * listener later starts the native ad load once the interstitial is ready.
 */
package app.ads.listeners;

import android.util.Log;

import com.lantera.videoplayer.allvideoplayer.activity.Splash_screen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ads.AdManager;
import app.text.TextHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

public class SplashConfigListener implements OnCompleteListener<Void> {
    public final Splash_screen splashScreen;

    public SplashConfigListener(Splash_screen activity) {
        this.splashScreen = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // Activation has to come before the reads below, because getString and
            // activatedConfigs return only the active values.
            splashScreen.remoteConfig.activateFetched();
            // A local result for the boolean lookup below. It is copied to AdManager only once the
            // lookup has finished.
            boolean nativeSplashEnabled = true;
            AdManager.configLoaded = true;
            // Each startBuilder("").append(...).toString() yields the config string unchanged. So
            // for an absent key, the built-in default is still replaced by whatever getString
            // returns for it.
            AdManager.nativeUnitId = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("google_native")).toString();
            AdManager.nativeSplashUnitId = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("google_native_splash")).toString();
            AdManager.nativeSmallUnitId = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("google_native_small")).toString();
            AdManager.videoBackInterUnitId = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("google_inter_videoback")).toString();
            AdManager.appOpenUnitId = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("appopen")).toString();
            AdManager.splashInterUnitId = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("google_inter_splash")).toString();
            AdManager.interUnitId = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("google_inter")).toString();
            // Only random_vp is read here. random_vp_back is read by
            // VideoInterstitialConfigListener.
            AdManager.randomVideoPlay = TextHelper.startBuilder("").append(splashScreen.remoteConfig.getString("random_vp")).toString();
            // Boolean lookup: the active value first, then the default value
            ConfigGetParameterHandler parameterHandler = splashScreen.remoteConfig.getHandler;
            String activeValue = ConfigGetParameterHandler.getStringFromCache(parameterHandler.activatedConfigs, "google_native_splash_bool");
            // Starts out true and ends false unless a value matches TRUE_REGEX. When the active
            // value matches neither pattern, the default value decides; a missing or unmatched
            // default also logs through logParameterValueDoesNotExist.
            readBoolean:
            {
                // Example: an active value "true" keeps true and "false" gives false. Any other
                // active value, such as "maybe", falls through to the default value.
                if (activeValue != null) {
                    if (ConfigGetParameterHandler.TRUE_REGEX.matcher(activeValue).matches()) {
                        break readBoolean;
                    }
                    if (ConfigGetParameterHandler.FALSE_REGEX.matcher(activeValue).matches()) {
                        nativeSplashEnabled = false;
                        break readBoolean;
                    }
                }
                String defaultValue = ConfigGetParameterHandler.getStringFromCache(parameterHandler.defaultConfigs, "google_native_splash_bool");
                if (defaultValue != null) {
                    if (!ConfigGetParameterHandler.TRUE_REGEX.matcher(defaultValue).matches()) {
                        if (!ConfigGetParameterHandler.FALSE_REGEX.matcher(defaultValue).matches()) {
                            ConfigGetParameterHandler.logParameterValueDoesNotExist("google_native_splash_bool", "Boolean");
                        }
                        nativeSplashEnabled = false;
                    }
                } else {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist("google_native_splash_bool", "Boolean");
                    nativeSplashEnabled = false;
                }
            }
            // Written on every successful fetch, so the field's initial true is always replaced by
            // the outcome of the lookup.
            AdManager.nativeSplashEnabled = nativeSplashEnabled;
            Log.d(">>>> slash", TextHelper.startBuilder(" google_native :- ").append(AdManager.nativeUnitId).toString());
            Log.d(">>>> slash", " google_native_splash :- " + AdManager.nativeSplashUnitId);
            Log.d(">>>> slash", " google_native_small :- " + AdManager.nativeSmallUnitId);
            Log.d(">>>> slash", " google_inter_videoback :- " + AdManager.videoBackInterUnitId);
            Log.d(">>>> slash", " appopen :- " + AdManager.appOpenUnitId);
            Log.d(">>>> slash", " google_inter_splash :- " + AdManager.splashInterUnitId);
            Log.d(">>>> slash", " google_inter :- " + AdManager.interUnitId);
            Log.d(">>>> slash", " random_vp :- " + AdManager.randomVideoPlay);
            Log.d(">>>> slash", " google_native_splash_bool :- " + AdManager.nativeSplashEnabled);
            Log.e("kkk..", "..........isConnected........");
            Log.e(">>>>>---------ad", "Interstitial ad loadAdmobINter.");
            // Stored in Splash_screen's static field, not in AdManager.interstitialAd, so
            // AdManager.showInterstitial never sees this ad.
            Splash_screen.interstitialAd = new InterstitialAd(splashScreen);
            Splash_screen.interstitialAd.setAdUnitId(AdManager.splashInterUnitId);
            Splash_screen.interstitialAd.loadAd(new AdRequest.Builder().build());
            // The listener's onAdLoaded calls Splash_screen.loadNativeAd, which chains the native
            // ad load onto this interstitial.
            Splash_screen.interstitialAd.setAdListener(new SplashInterstitialListener(splashScreen));
        }
    }
}

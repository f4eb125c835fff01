/*
 * Ad listener for the splash screen. A failed load hides both the large native container and the
 * small ad container so neither leaves an empty block. Other callbacks keep the AdListener
 * defaults.
 */
package app.ads.listeners;

import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.Splash_screen;
import com.google.android.gms.ads.AdListener;

public class SplashBannerAdListener extends AdListener {
    public final Splash_screen splashScreen;

    public SplashBannerAdListener(Splash_screen activity) {
        this.splashScreen = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        splashScreen.nativeAdContainer.setVisibility(View.GONE);
        splashScreen.smallAdContainer.setVisibility(View.GONE);
    }
}

/*
 * Shows a loaded native ad on the tab screen. It inflates google_native_ad without a parent and
 * fills it through TabVideosActivity.populateAppInstallAdView. It then hides the adBannerText
 * placeholder and puts the new view in googleNativeBanner.
 */
package app.ads.listeners;

import android.view.View;

import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.TabVideosActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class TabNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final TabVideosActivity activity;

    public TabNativeAdLoadedListener(TabVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.google_native_ad, null);
        TabVideosActivity.populateAppInstallAdView(unifiedNativeAd, adView);
        activity.adBannerText.setVisibility(View.GONE);
        // Removing the old views first leaves only one ad in the banner, even when several loads
        // complete.
        activity.googleNativeBanner.removeAllViews();
        activity.googleNativeBanner.addView(adView);
    }
}

/*
 * Puts a freshly loaded native ad into the folder screen's banner slot. It inflates
 * google_native_ad without a parent and lets the activity's static populateNativeAd fill that view
 * from the ad. It then hides the adBannerText placeholder and puts the new view in
 * googleBannerContainer.
 */
package app.ads.listeners;

import android.view.View;

import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class FolderNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final VideosIn_Folder_all folderActivity;

    public FolderNativeAdLoadedListener(VideosIn_Folder_all folderActivity) {
        this.folderActivity = folderActivity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) folderActivity.getLayoutInflater()
                .inflate(R.layout.google_native_ad, null);
        VideosIn_Folder_all.populateNativeAd(unifiedNativeAd, adView);
        folderActivity.adBannerText.setVisibility(View.GONE);
        // Clearing first keeps at most one ad view in the container when several ads load one
        // after another.
        folderActivity.googleBannerContainer.removeAllViews();
        folderActivity.googleBannerContainer.addView(adView);
    }
}

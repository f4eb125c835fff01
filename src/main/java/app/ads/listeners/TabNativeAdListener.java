/*
 * Ad listener for the tab screen's large native ad. A failed load logs the error code and hides
 * both tempBigLayout and adPlaceholder, so neither the ad area nor its placeholder stays visible.
 */
package app.ads.listeners;

import android.util.Log;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.TabVideosActivity;
import com.google.android.gms.ads.AdListener;

public class TabNativeAdListener extends AdListener {
    public final TabVideosActivity activity;

    public TabNativeAdListener(TabVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.d(">>>>", "error cod native google" + i);
        activity.tempBigLayout.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.GONE);
    }
}

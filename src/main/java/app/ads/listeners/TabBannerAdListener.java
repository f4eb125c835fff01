/*
 * Ad listener for the tab screen's bottom ad. A failed load hides bottomLayout and logs it, and
 * the other AdListener callbacks keep their defaults.
 */
package app.ads.listeners;

import android.util.Log;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.TabVideosActivity;
import com.google.android.gms.ads.AdListener;

public class TabBannerAdListener extends AdListener {
    public final TabVideosActivity activity;

    public TabBannerAdListener(TabVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.bottomLayout.setVisibility(View.GONE);
        Log.e("native small", "........not load native banner.......");
    }
}

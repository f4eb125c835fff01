/*
 * Runs after a delay before leaving the player. It dismisses the waiting dialog, then shows the
 * activity's interstitial if it has loaded; otherwise it calls exitPlayer at once. When the ad
 * does show, leaving is handled by VideoInterstitialAdListener, whose onAdClosed finishes the
 * activity.
 */
package app.ads.listeners;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

import androidx.appcompat.app.AlertDialog;

public class VideoAdDelayRunnable implements Runnable {
    public final Video_play_maitivity activity;
    public final AlertDialog dialog;

    public VideoAdDelayRunnable(Video_play_maitivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A failed dismiss is caught so the ad or exit step still runs.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.interstitialAd != null) {
            if (activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            } else {
                activity.exitPlayer();
            }
        } else {
            activity.exitPlayer();
        }
    }
}

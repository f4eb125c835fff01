package app.ads.listeners;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

import c.b.k.g_2;

public class VideoAdDelayRunnable implements Runnable {
    public final Video_play_maitivity activity;
    public final g_2 dialog;

    public VideoAdDelayRunnable(Video_play_maitivity activity, g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed first and its errors are swallowed, so the ad or the exit still
     * happens. When no ad is ready, the player exits right away.
     */
    @Override
    public void run() {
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

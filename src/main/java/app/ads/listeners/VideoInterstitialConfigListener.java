/*
 * Handles the player screen's remote-config fetch. On success it activates the fetched values and
 * refreshes AdManager's native, small native, back-press and general interstitial ids and the
 * random_vp_back bound. It then draws a random number to decide whether to load a back-press
 * interstitial into the activity. A failed fetch leaves AdManager and the activity's
 * interstitialAd unchanged.
 */
package app.ads.listeners;

import android.util.Log;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ads.AdManager;
import app.text.TextHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Random;

public class VideoInterstitialConfigListener implements OnCompleteListener<Void> {
    public final Video_play_maitivity activity;

    public VideoInterstitialConfigListener(Video_play_maitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // Activated first, so that the getString calls below read the newly fetched values.
            activity.remoteConfig.activateFetched();
            AdManager.nativeUnitId = TextHelper.startBuilder("").append(activity.remoteConfig.getString("google_native")).toString();
            AdManager.nativeSmallUnitId = TextHelper.startBuilder("").append(activity.remoteConfig.getString("google_native_small")).toString();
            AdManager.videoBackInterUnitId = TextHelper.startBuilder("").append(activity.remoteConfig.getString("google_inter_videoback")).toString();
            AdManager.randomVideoPlayBack = TextHelper.startBuilder("").append(activity.remoteConfig.getString("random_vp_back")).toString();
            AdManager.interUnitId = TextHelper.startBuilder("").append(activity.remoteConfig.getString("google_inter")).toString();
            Log.d(">>>> slash", TextHelper.startBuilder(" google_native :- ").append(AdManager.nativeUnitId).toString());
            Log.d(">>>> slash", " google_native_small :- " + AdManager.nativeSmallUnitId);
            Log.d(">>>> slash", " google_inter_videoback :- " + AdManager.videoBackInterUnitId);
            Log.d(">>>> slash", " random_vp_back :- " + AdManager.randomVideoPlayBack);
            Log.d(">>>> slash", " google_inter :- " + AdManager.interUnitId);
            Log.e("kkk..", "..........isConnected........");
            // nextInt(n) returns 0 to n-1, so "2" gives a 50% chance. A value that is missing, not
            // a number, or 0 or below loads no ad.
            int rand = -1;
            try {
                // NumberFormatException from parseInt is an IllegalArgumentException, and so is
                // the error nextInt raises for a bound of 0 or below. One catch therefore covers
                // both, and rand stays -1.
                rand = new Random().nextInt(Integer.parseInt(AdManager.randomVideoPlayBack));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            Log.d(">>>>>>r ", rand + " video play randome-= " + AdManager.randomVideoPlayBack);
            // Example: with random_vp_back "3", rand is 0, 1 or 2, so an ad is loaded about one
            // time in three.
            if (rand == 0) {
                Log.e(">>>>>---------ad", "Interstitial ad loadAdmobINter.");
                // Only here is the activity's field replaced. On any other draw it keeps its
                // value, and VideoAdDelayRunnable exits without an ad if it is still null.
                activity.interstitialAd = new InterstitialAd(activity);
                activity.interstitialAd.setAdUnitId(AdManager.videoBackInterUnitId);
                activity.interstitialAd.loadAd(new AdRequest.Builder().build());
                activity.interstitialAd.setAdListener(new VideoInterstitialAdListener(activity));
            }
        }
    }
}

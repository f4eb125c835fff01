/*
 * Dialog button handler that dismisses its dialog, which does not fire a cancel listener, and then
 * passes control to the player's onConfirmDialog.
 */
package app.ads.listeners;

import android.content.DialogInterface;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

public class VideoDismissClickListener implements DialogInterface.OnClickListener {
    public final Video_play_maitivity activity;

    public VideoDismissClickListener(Video_play_maitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onConfirmDialog();
    }
}

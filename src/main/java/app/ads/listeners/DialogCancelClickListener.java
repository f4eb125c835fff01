/*
 * Dialog button handler that cancels its dialog, so any cancel listener on that dialog also fires,
 * rather than just dismissing it.
 */
package app.ads.listeners;

import android.content.DialogInterface;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

public class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public final Video_play_maitivity activity;

    public DialogCancelClickListener(Video_play_maitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler that closes the dialog and opens the system screen for granting the
 * draw-over-other-apps permission. A package: URI with this app's name points that screen at this
 * app.
 */
package app.ads.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final Video_play_maitivity activity;

    public OverlayPermissionClickListener(Video_play_maitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String packageName = activity.getPackageName();
        Intent i = new Intent(
                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + packageName));
        // The which value of the clicked button doubles as the request code.
        activity.startActivityForResult(i, which);
    }
}

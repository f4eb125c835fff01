/*
 * Cancel listener for dialogs opened from the folder video grid. Cancelling only writes a log
 * line, and the constructor does not keep the adapter it is given.
 */
package app.ads.listeners;

import android.content.DialogInterface;
import android.util.Log;

import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public DialogCancelListener(VideosIn_Folder_all.VideoGridAdapter adapter) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e("kkk...", ".....onCancel......");
    }
}

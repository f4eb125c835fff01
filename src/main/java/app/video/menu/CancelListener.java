/*
 * Writes an error-level log line each time the dialog it is set on is cancelled, and does nothing
 * else.
 */
package app.video.menu;

import android.content.DialogInterface;
import android.util.Log;

public class CancelListener implements DialogInterface.OnCancelListener {
    public CancelListener(VideoListFragment.VideoAdapter adapter) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e("kkk...",".....onCancel......");
    }
}

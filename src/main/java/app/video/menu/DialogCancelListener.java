/*
 * Cancel listener for the per-item bottom sheet; its constructor ignores the adapter it is given,
 * and cancelling only writes a log line.
 */
package app.video.menu;

import android.content.DialogInterface;
import android.util.Log;

import app.video.menu.VideoListFragment2.VideoListAdapter;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
   public DialogCancelListener(VideoListAdapter adapter) {
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      Log.e("kkk...", ".....onCancel......");
   }
}

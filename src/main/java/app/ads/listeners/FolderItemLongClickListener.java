/*
 * Starts or extends multi-select in the folder video grid on a long press. The first long press
 * vibrates for 100 ms, sets isSelecting and opens the action mode if none is active. Every long
 * press then sets the delete item's visibility from the pressed video's path, toggles that
 * position's selection and redraws the grid.
 */
package app.ads.listeners;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;
import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter;

public class FolderItemLongClickListener implements View.OnLongClickListener {
    public final VideoGridAdapter adapter;
    public final int position;

    public FolderItemLongClickListener(VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        try {

            if (!adapter.activity.isSelecting) {
                Vibrator vibrator = (Vibrator) adapter.activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(100);
                }

                adapter.activity.isSelecting = true;

                if (adapter.activity.actionMode == null) {
                    adapter.activity.startActionMode(adapter.activity.actionModeCallback);
                }
            }
            // On API 19 and later, delete is hidden when the path lacks /storage/emulated/. For
            // example, "/storage/ABCD-1234/a.mp4" hides it and "/storage/emulated/0/a.mp4" shows
            // it. Below API 19 it is always shown.
            if (Build.VERSION.SDK_INT >= 19 && !adapter.activity.displayedVideos.get(position).path.contains(
                    "/storage/emulated/")) {
                adapter.activity.menuItem = adapter.activity.actionModeMenu.findItem(
                        R.id.action_delete);
                adapter.activity.menuItem.setVisible(false);
            } else {
                adapter.activity.menuItem = adapter.activity.actionModeMenu.findItem(
                        R.id.action_delete);
                adapter.activity.menuItem.setVisible(true);
            }
            // If anything above throws, for example because actionModeMenu is still null, the
            // catch below skips this toggle and the redraw.
            adapter.activity.toggleSelection(position);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case, which consumes the long press so no ordinary click follows
        // it.
        return true;
    }
}

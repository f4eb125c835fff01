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

    /**
     * Always returns true, which consumes the long press even when an exception was swallowed.
     */
    @Override
    public boolean onLongClick(View v) {
        try {

            // Only the first long press vibrates, enters selection mode and starts the action
            // mode; later ones just toggle.
            if (!adapter.folderActivity.isSelecting) {
                Vibrator vibrator = (Vibrator) adapter.folderActivity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(100);
                }

                adapter.folderActivity.isSelecting = true;

                if (adapter.folderActivity.actionMode == null) {
                    adapter.folderActivity.startActionMode(adapter.folderActivity.actionModeCallback);
                }
            }
            // Delete is shown only for paths under /storage/emulated/. Below API 19 it is always
            // shown. This relies on actionModeMenu already being set by the action mode.
            if (Build.VERSION.SDK_INT >= 19 && !adapter.folderActivity.displayedVideos.get(position).path.contains(
                    "/storage/emulated/")) {
                adapter.folderActivity.menuItem = adapter.folderActivity.actionModeMenu.findItem(
                        R.id.action_delete);
                adapter.folderActivity.menuItem.setVisible(false);
            } else {
                adapter.folderActivity.menuItem = adapter.folderActivity.actionModeMenu.findItem(
                        R.id.action_delete);
                adapter.folderActivity.menuItem.setVisible(true);
            }
            adapter.folderActivity.toggleSelection(position);
            // Redraws every item so that selection marks stay in step.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}

/*
 * Starts or extends multi-selection on a long press. The press that begins selection vibrates
 * briefly, sets the activity's isSelecting flag and opens the action mode if none is open. Every
 * long press then shows or hides the mode's delete action, depending on where the pressed video
 * lives, and toggles that item's selection.
 */
package app.ads.listeners;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.R;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter;
    public final int position;

    public ItemLongClickListener(com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            if (!adapter.activity.isSelecting) {
                Vibrator vibrator = (Vibrator) adapter.activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // vibrate(100) is a 100 ms buzz, given only when selection mode is first
                    // entered.
                    vibrator.vibrate(100);
                }
                adapter.activity.isSelecting = true;
                if (adapter.activity.actionMode == null) {
                    adapter.activity.startActionMode(adapter.activity.actionModeCallback);
                }
            }
            // From API 19 on, delete is only offered for videos on the primary storage
            if (Build.VERSION.SDK_INT < 19 || adapter.activity.displayedVideos.get(position).path.contains("/storage/emulated/")) {

                // The delete action's visibility follows only the item most recently long-pressed,
                // not the whole selection.
                adapter.activity.menuItem = adapter.activity.actionModeMenu.findItem(R.id.action_delete);
                adapter.activity.menuItem.setVisible(true);

            } else {
                com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all mainActivity=adapter.activity;
                mainActivity.menuItem = mainActivity.actionModeMenu.findItem(R.id.action_delete);
                mainActivity.menuItem.setVisible(false);
            }
            // Toggling comes after the menu update, so the press that opens selection mode also
            // selects its own item.
            adapter.activity.toggleSelection(position);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure here, such as a null actionModeMenu or a position outside the list, is
            // only logged; returning true still consumes the long press.
            e.printStackTrace();
        }
        return true;
    }


}

/*
 * A long press on a list row enters the fragment's multi-select mode, vibrating and starting the
 * action mode on the first such press. It then shows delete only when the pressed video qualifies,
 * toggles the row's selection and redraws the list. It works only on shared fragment state reached
 * through the adapter: multiSelectEnabled, filteredList, multiSelectMenu, menuItem and the static
 * actionMode.
 */
package app.video.menu;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.R;

public class VideoLongClickListener implements View.OnLongClickListener {

    public final VideoListFragment.VideoAdapter adapter;
    /**
     * This is the index into fragment.filteredList, fixed when the listener is made.
     */
    public final int position;

    public VideoLongClickListener(VideoListFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            if (!adapter.fragment.multiSelectEnabled) {
                Vibrator v = (Vibrator) adapter.fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(100);
                }
                adapter.fragment.multiSelectEnabled = true;
                if (VideoListFragment.actionMode == null) {
                    // Once multiSelectEnabled is set, later presses skip this block, so the action
                    // mode is not started twice.
                    adapter.fragment.getActivity().startActionMode(adapter.fragment.actionModeCallback);
                }
            }
            // Delete is offered only for videos on the emulated (internal) storage
            if (Build.VERSION.SDK_INT < 19 || adapter.fragment.filteredList.get(position).path.contains("/storage/emulated/")) {
                adapter.fragment.menuItem = adapter.fragment.multiSelectMenu.findItem(R.id.action_delete);
                // Below API 19 the path is not checked, so delete is always shown.
                adapter.fragment.menuItem.setVisible(true);
            } else {
                adapter.fragment.menuItem = adapter.fragment.multiSelectMenu.findItem(R.id.action_delete);
                // The item reflects only the most recently pressed row.
                adapter.fragment.menuItem.setVisible(false);
            }
            adapter.fragment.toggleSelection(position);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Failures, such as a stale position, are printed and the press is still reported as
            // handled.
            e.printStackTrace();
        }
        // Returning true keeps a click from also firing after the long press.
        return true;
    }
}

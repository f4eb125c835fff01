/*
 * Handles a tap on one video row at the position fixed when the listener was made. It either
 * toggles that row's selection or starts Video_play_maitivity on the tapped entry of filteredList.
 */
package app.video.menu;

import android.content.Intent;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

public class VideoClickListener implements View.OnClickListener {
    public final VideoListFragment.VideoAdapter adapter;
    public final int position;
    public VideoClickListener(VideoListFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        // in selection mode a tap toggles the item instead of playing it
        if (adapter.fragment.multiSelectEnabled) {
            adapter.fragment.toggleSelection(position);
            // The whole list is redrawn so the changed selection shows.
            adapter.notifyDataSetChanged();
        } else {
            // The player's static videoList is set to the shown list before launch; it holds the
            // same list object the adapter shows, not a copy.
            Video_play_maitivity.videoList = adapter.fragment.filteredList;
            Intent intent = new Intent(adapter.fragment.getActivity(), Video_play_maitivity.class);
            intent.putExtra("path", adapter.fragment.filteredList.get(position).path);
            intent.putExtra("position", position);
            intent.putExtra("pathList", adapter.fragment.filteredList);
            adapter.fragment.getActivity().startActivity(intent);
        }
    }
}

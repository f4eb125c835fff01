/*
 * A tap on a video row does one of two things. In multi-select mode it toggles the row's
 * selection. Otherwise it opens Video_play_maitivity on that video.
 */
package app.video.menu;

import android.content.Intent;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

public class VideoRowClickListener implements View.OnClickListener {

    public final VideoListFragment.VideoAdapter adapter;
    public final int position;

    public VideoRowClickListener(VideoListFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragment.multiSelectEnabled) {
            adapter.fragment.toggleSelection(position);
            adapter.notifyDataSetChanged();
            // Returning here keeps a tap made during multi-select from also opening the player.
            return;
        }
        // The player gets the filtered list both through the static field and as an extra;
        // position indexes into that same list.
        Video_play_maitivity.videoList = adapter.fragment.filteredList;
        Intent intent = new Intent(adapter.fragment.getActivity(), Video_play_maitivity.class);
        // path is the entry at position, the same index the player's playAt later steps from.
        intent.putExtra("path", adapter.fragment.filteredList.get(position).path);
        intent.putExtra("position", position);
        intent.putExtra("pathList", adapter.fragment.filteredList);
        adapter.fragment.getActivity().startActivity(intent);

    }
}

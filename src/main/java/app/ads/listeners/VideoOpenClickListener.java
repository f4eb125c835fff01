/*
 * Handles a tap that opens a video unless selection mode is on. In selection mode it toggles the
 * item's selection and redraws the grid. Otherwise it starts Video_play_maitivity with the tapped
 * video's path, its index and the displayed list.
 */
package app.ads.listeners;

import android.content.Intent;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;
import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;

public class VideoOpenClickListener implements View.OnClickListener {
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter;
    public final int position;

    public VideoOpenClickListener(com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.isSelecting) {
            adapter.activity.toggleSelection(position);
            adapter.notifyDataSetChanged();
        } else {
            // Unlike ItemClickListener, the static Video_play_maitivity.videoList is not set here;
            // only the intent extras carry the list.
            Intent intent = new Intent(adapter.activity, Video_play_maitivity.class);
            intent.putExtra("path", adapter.activity.displayedVideos.get(position).path);
            intent.putExtra("position", position);
            intent.putExtra("pathList", adapter.activity.displayedVideos);
            adapter.activity.startActivity(intent);
        }
    }
}

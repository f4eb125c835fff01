/*
 * Handles a tap on a video grid item, with the behaviour set by the activity's isSelecting flag.
 * In selection mode it flips that item's selection and redraws the grid. Otherwise it starts
 * Video_play_maitivity on the tapped video, passing its path, its index and the displayed list.
 */
package app.ads.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.video.model.VideoModel;
import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;
import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;

public class ItemClickListener implements View.OnClickListener {
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter;
    public final int position;

    public ItemClickListener(com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.d(">>>>_hhhhh "," view holder click rmain = - ");
        // isSelecting is switched on by a long press in ItemLongClickListener; while it is set,
        // taps select items instead of playing them.
        if (adapter.activity.isSelecting) {
            adapter.activity.toggleSelection(position);
            adapter.notifyDataSetChanged();
        } else {
            // The player's static videoList is pointed at the same list object the pathList extra
            // is built from, so both refer to the activity's current displayedVideos.
            Video_play_maitivity.videoList = adapter.activity.displayedVideos;
            Intent intent = new Intent(adapter.activity, Video_play_maitivity.class);
            VideoModel videoModel = adapter.activity.displayedVideos.get(position);
            intent.putExtra("path", adapter.activity.displayedVideos.get(position).path);
            intent.putExtra("position", position);
            intent.putExtra("pathList", adapter.activity.displayedVideos);
            adapter.activity.startActivity(intent);
        }
    }
}

/*
 * Opens the player activity for one row of the filtered list. It passes the tapped item's path and
 * position, and hands over the whole filtered list twice: as an extra and through a static field
 * on the player activity.
 */
package app.video.menu;

import android.content.Intent;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;

import app.video.menu.VideoListFragment2.VideoListAdapter;

public class VideoItemClickListener implements View.OnClickListener {
   private final VideoListAdapter adapter;
   private final int position;

   public VideoItemClickListener(VideoListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      // The static field gets the adapter's own list object, not a copy, so position indexes the
      // same items the player reads.
      Video_play_maitivity.videoList = adapter.filteredItems;
      Intent intent = new Intent(adapter.fragment.getActivity(), Video_play_maitivity.class);
      intent.putExtra("path", adapter.filteredItems.get(position).path);
      intent.putExtra("position", position);
      intent.putExtra("pathList", adapter.filteredItems);
      adapter.fragment.getActivity().startActivity(intent);
   }
}

/*
 * Forwards a tap on a row's more button to the adapter's showItemMenu. It passes the position
 * fixed at construction and the holder's title view, which is read at the time of the tap.
 */
package app.video.menu;

import android.view.View;

public class VideoMoreClickListener implements View.OnClickListener {

    public final VideoListFragment.VideoAdapter adapter;
    public final VideoListFragment.VideoAdapter.VideoViewHolder holder;
    public final int position;

    public VideoMoreClickListener(VideoListFragment.VideoAdapter adapter, int position,VideoListFragment.VideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.showItemMenu(position, holder.titleText);
    }
}

/*
 * Opens the item menu for one row: a tap passes the position fixed when the listener was made, and
 * the row holder's title view, to the adapter's showItemMenu.
 */
package app.video.menu;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final VideoListFragment.VideoAdapter adapter;
    public final int position;
    public final VideoListFragment.VideoAdapter.VideoViewHolder holder;

    public ActionClickListener(VideoListFragment.VideoAdapter adapter, int position, VideoListFragment.VideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.showItemMenu(position, this.holder.titleText);
    }
}

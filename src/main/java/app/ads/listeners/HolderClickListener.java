/*
 * Turns a click on a grid item's view into the adapter's popup menu for that item. It passes the
 * position and the holder's titleText, both captured when the listener was built.
 */
package app.ads.listeners;

import android.view.View;

public class HolderClickListener implements View.OnClickListener {
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter;
    public final int position;
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter.ViewHolder holder;

    public HolderClickListener(com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter, int position, com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is the one fixed at construction and is not read again from the holder at
        // click time.
        adapter.showPopupMenu(position, holder.titleText);
    }
}

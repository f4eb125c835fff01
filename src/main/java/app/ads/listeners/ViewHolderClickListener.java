/*
 * Opens the adapter's popup menu for one grid item, as HolderClickListener does, and also writes a
 * debug log line on every click.
 */
package app.ads.listeners;

import android.util.Log;
import android.view.View;

public class ViewHolderClickListener implements View.OnClickListener {
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter;
    public final int position;
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter.ViewHolder holder;

    public ViewHolderClickListener(com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter, int position, com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Log.d(">>>>_hhhhh "," view holder click = - ");
        // Position and titleText were captured when the listener was built, so a holder bound to a
        // new row needs a new listener.
        adapter.showPopupMenu(position, holder.titleText);
    }
}

/*
 * Opens the folder at a fixed adapter position in a new activity. It first flags the fragment, so
 * that the fragment's onActivityResult reloads the folder list when request code 200 comes back.
 */
package app.video.menu;

import android.content.Intent;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;

import java.util.ArrayList;

public class FolderOpenListener implements View.OnClickListener {

    public final VideoFolderFragment.FolderAdapter adapter;
    public final int position;

    public FolderOpenListener(VideoFolderFragment.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.folderOpened = true;
        adapter.fragment.selectedPosition = position;
        // Replaces that activity's static video list before launch, so the list starts empty.
        VideosIn_Folder_all.allVideos = new ArrayList<>();
        Intent intent = new Intent(adapter.fragment.getActivity(), VideosIn_Folder_all.class);
        // The name is read from filteredFolders, so the position must index the filtered list that
        // the row was bound from.
        intent.putExtra("name", adapter.fragment.filteredFolders.get(position).folder);
        adapter.fragment.startActivityForResult(intent, 200);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.enter_animation_start, R.anim.enter_animation_end);
    }
}

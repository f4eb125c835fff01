/*
 * Narrows the adapter's folder list to the entries whose bucket name contains the typed text,
 * ignoring case, and hands the result to the fragment's filteredFolders, which the adapter counts
 * and binds from. performFiltering builds the list of matches, and publishResults swaps it in and
 * redraws.
 */
package app.video.menu;

import android.widget.Filter;

import app.video.model.VideoModel;

import java.util.ArrayList;

/**
 * Filters the folder list by name. The worker-thread step only builds the matches; the UI-thread
 * step puts them in the fragment's filteredFolders.
 */
public class FolderFilter extends Filter {

    public final VideoFolderFragment.FolderAdapter adapter;

    public FolderFilter(VideoFolderFragment.FolderAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // An empty query returns the adapter's own folders list rather than a copy, so
        // filteredFolders then shares one instance with allFolders.
        String charString = constraint.toString();
        FilterResults filterResults = new FilterResults();
        if (charString.isEmpty()) {
            filterResults.values = adapter.folders;
        } else {
            ArrayList<VideoModel> filteredList = new ArrayList<>();
            for (int i = 0; i < adapter.folders.size(); i++) {
                // Both sides are lowercased, so the query "cam" matches a folder named "Camera".
                if (adapter.folders.get(i).folder.toLowerCase().contains(charString.toLowerCase())) {
                    filteredList.add(adapter.folders.get(i));
                }
            }
            filterResults.values = filteredList;
        }
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        adapter.fragment.filteredFolders = (ArrayList<VideoModel>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}

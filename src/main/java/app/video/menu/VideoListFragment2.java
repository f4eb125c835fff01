/*
 * Shows the .mp4 files found in a fixed folder under external storage as a vertical list, newest
 * first. Each row shows its name without the extension, a duration read from the file's metadata,
 * and a thumbnail. loadVideoFiles fills items from disk, and setAdapterData wraps items in a fresh
 * VideoListAdapter; onCreateView runs them in that order once the views exist. The search box
 * drives the adapter's Filter, which narrows the shown list by name. Pull to refresh shuffles
 * items, the menu's refresh rescans the folder, and a message with what 1 sent to handler detaches
 * and re-attaches the fragment.
 */
package app.video.menu;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.model.VideoModel;


import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lantera.videoplayer.allvideoplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class VideoListFragment2 extends Fragment {

    public View rootView;
    public EditText searchEdit;
    public ImageView  closeButton;
    /**
     * Created in onCreateView; its callback runs on the main thread and acts only on what 1.
     */
    public Handler handler;
    /**
     * Kept from onCreateOptionsMenu so the view-change item can swap the icon of the menu's first
     * item.
     */
    public Menu menu;
    /**
     * The listed videos. loadVideoFiles empties and refills it, and each new adapter is given this
     * same list, not a copy.
     */
    public ArrayList<VideoModel> items = new ArrayList<>();
    /**
     * Replaced on every setAdapterData call; null until the first one succeeds, which the search
     * watcher checks.
     */
    public VideoListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Matching files from the last scan, in sorted order; emptied at the start of each scan.
     */
    public ArrayList<File> files = new ArrayList<>();
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Appended to the external storage root path to give the folder that is scanned.
     */
    public String statusesPath = "/WhatsApp/Media/.Statuses";

    /**
     * Builds a new adapter over items and attaches it, so the list redraws from the current
     * contents and order of items. recyclerView must already be set by onCreateView.
     */
    public void setAdapterData() {

        try {
            Log.e("kkk...", "........SetAdapterData......");
            adapter = new VideoListAdapter(getActivity(), items);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rescans the folder and rebuilds items on the calling thread, opening each file to read its
     * duration, so the time taken grows with the number of videos.
     */
    public void loadVideoFiles() {
        // Both lists are emptied first, so a missing or empty folder leaves an empty list rather
        // than a stale one.
        files.clear();
        items.clear();
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + statusesPath);

        // This is null when the path is not a directory or can't be read; in that case no files
        // are added.
        File[] listFile = folder.listFiles();
        if (listFile != null) {
            // FileDateComparator puts the most recently modified file first; a single file needs
            // no sort.
            if (listFile.length > 1) {
                Arrays.sort(listFile, new FileDateComparator(this));
            }
            for (File file : listFile) {
                // The suffix test is case-sensitive: "a.mp4" is kept and "a.MP4" is not. The
                // contains check skips a file that was already added.
                if (file.getName().endsWith(".mp4") && !files.contains(file)) {
                    files.add(file);
                }
            }

        }
        if (files!=null && files.size()>0) {
            for (File file : files) {
                // A fresh retriever is made for each file and released below, whether or not the
                // read worked.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                long timeInMillisec = 0;
                try {
                    mmr.setDataSource(getActivity(), Uri.fromFile(new File(file.getAbsolutePath())));
                    String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Milliseconds, stored as is in duration; 0 for a file that is corrupt or has none.
                    timeInMillisec = Long.parseLong(durationStr);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Declared to throw IOException from API 29 on.
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("kkk...","....timeInMillisec......"+timeInMillisec);
                Log.e("kkk...","....file......"+file.getName());

                // One model is made per file in sorted order, so items matches files index for
                // index.
                VideoModel videoModel = new VideoModel();
                videoModel.name=file.getName();
                videoModel.path=file.getAbsolutePath();
                videoModel.duration=timeInMillisec;

                items.add(videoModel);
            }

        }

    }

    /**
     * Adapter over the videos. allItems is the full list given at construction and filteredItems
     * is what is shown; the filter switches filteredItems between allItems and a narrowed copy.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> implements Filterable {

        public ArrayList<VideoModel> allItems;
        public ArrayList<VideoModel> filteredItems;
        public final VideoListFragment2 fragment = VideoListFragment2.this;
        public BottomSheetDialog bottomSheetDialog;

        /**
         * Looks up the row's views once from video_row_line, so binding doesn't search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail, moreButton;
            public TextView durationText, titleText;
            public RelativeLayout listLayout,mainLayout,placeLayout;

            public ViewHolder(View view) {
                super(view);
                listLayout = view.findViewById(R.id.llListView);
                mainLayout = view.findViewById(R.id.llMain);
                placeLayout = view.findViewById(R.id.view_place);
                thumbnail = view.findViewById(R.id.lvVideoImage);
                moreButton = view.findViewById(R.id.more_details);
                durationText = view.findViewById(R.id.duration);
                titleText = view.findViewById(R.id.gallery_title);
            }
        }


        /**
         * Both fields point at the list passed in. Before any search, the adapter shows that list
         * itself, including any later in-place changes to it.
         */
        public VideoListAdapter(Context context, ArrayList<VideoModel> data) {
            Log.e("kkk...","........WpVideoAdapter......");
            this.filteredItems = data;
            this.allItems = data;
            Log.e("kkk...","........data......"+filteredItems.size());
        }

        @Override
        public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The row is inflated with the parent for its layout parameters but not attached,
            // because RecyclerView attaches rows itself.
            return new VideoListAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_row_line, viewGroup, false));
        }



        /**
         * Fills a row from filteredItems at position: title, formatted duration and thumbnail. It
         * then sets the row's two click listeners, each made with this adapter and the position.
         */
        @Override
        public void onBindViewHolder(VideoListAdapter.ViewHolder viewHolder, final int position) {
            Log.e("kkk...","........onBindViewHolder......");
            try {

                Long duration = filteredItems.get(position).duration;
                String name = filteredItems.get(position).name;
                // Cuts at the last dot, e.g. "a.b.mp4" becomes "a.b"; every name here ends in ".mp4".
                name = name.substring(0, name.lastIndexOf("."));
                Log.e("kkk...","........name......"+name);


                viewHolder.titleText.setText(name);
                viewHolder.durationText.setText(formatDuration(duration));

                // Glide loads an image from the file path into the thumbnail; getActivity() ties
                // the request to the hosting activity.
                Glide.with(getActivity()).load(filteredItems.get(position).path).into(viewHolder.thumbnail);

                viewHolder.mainLayout.setOnClickListener(new VideoItemClickListener(this,position));

                viewHolder.moreButton.setOnClickListener(new VideoMenuClickListener(this,position,viewHolder));

            } catch (Exception e) {
                // A failure while binding is printed, and the row keeps whatever it showed before,
                // which can be a recycled row's content.
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }




        /**
         * Turns milliseconds into clock text, dropping any part below a second. 65000 gives 65 s
         * and so "01:05"; 3725000 gives 3725 s, which is 1 h 2 min 5 s, and so "1:02:05"; 0 gives
         * "00:00".
         */
        public String formatDuration(long millis) {

            long totalSeconds = millis / 1000;
            long secs = (totalSeconds % 60);
            long mins = ((totalSeconds / 60) % 60);
            long hours = (totalSeconds / 3600);
            // Seconds and minutes are padded to two digits. Hours are not padded and appear only
            // when there is at least one.
            StringBuilder seconds = secs < 10 ? new StringBuilder().append("0") : new StringBuilder().append("");
            seconds.append(secs);
            StringBuilder minutes = mins < 10 ? new StringBuilder().append("0") : new StringBuilder().append("");
            minutes.append(mins);
            String hoursText = "" + hours;
            if (hours > 0) {
                return hoursText + ":" + minutes + ":" + seconds;
            } else {
                return minutes + ":" + seconds;
            }
        }

        /**
         * Counts the shown list, so the row count shrinks while a search is active.
         */
        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public Filter getFilter() {
            return new VideoFilter(this);
        }

        public class VideoFilter extends Filter {
            public final VideoListAdapter adapter;

            public VideoFilter(VideoListAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            /**
             * Keeps names containing the text anywhere, ignoring case and including the extension:
             * "CLIP" keeps "my_clip.mp4", and "mp4" keeps every item. It always reads allItems, so
             * each search starts from the full list rather than from the last result.
             */
            @Override
            public Filter.FilterResults performFiltering(CharSequence charSequence) {

                String filterPattern = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query gives back the full list itself, which is how the close button
                // and the clearing on a visibility change undo a search.
                if (filterPattern.isEmpty()) {
                    filterResults.values = allItems;
                    Log.e("kkk...",".....mFilteredList....."+allItems);

                } else {

                    ArrayList<VideoModel> filteredList = new ArrayList<>();
                    for (VideoModel standardModel : allItems) {

                        if (standardModel.name.toLowerCase().contains(filterPattern.toLowerCase())) {
                            filteredList.add(standardModel);
                        }
                    }

                    filterResults.values = filteredList;
                }

                // Built on the worker thread; only publishResults, on the UI thread, swaps it in.
                return filterResults;
            }

            /**
             * results.values is either allItems or the new ArrayList built above, so the cast to
             * ArrayList<VideoModel> holds.
             */
            @Override
            public void publishResults(CharSequence charSequence, FilterResults results) {
                // Applied on the UI thread before the views are refreshed.
                filteredItems = (ArrayList<VideoModel>) results.values;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // calls.
        setHasOptionsMenu(true);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        // Inflates folder_menu into the given menu, using the activity's inflater rather than the
        // one passed in.
        getActivity().getMenuInflater().inflate(R.menu.folder_menu, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the view, creates the handler, loads the videos and sets the first adapter, then
     * hooks up refresh, search and close. It runs again whenever the fragment is re-attached, so
     * each re-attach rescans the folder.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        this.rootView = layoutInflater.inflate(R.layout.wp_videostatus_fragment, viewGroup, false);

        this.swipeRefresh = this.rootView.findViewById(R.id.swipeRefresh);
        this.recyclerView = this.rootView.findViewById(R.id.recyclerView);
        // Vertical and not reversed, so the newest file sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                Log.e("kkk...",".......handler....."+message.what);
                // The message code is reset to 0 once it has been read.
                if (message.what == 1) {
                    message.what = 0;
                    // detach and re-attach this fragment so its list is rebuilt
                    Fragment fragment = VideoListFragment2.this;
                    FragmentManager fragmentManager = fragment
                            .getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.detach(fragment);
                        // Attaching again recreates the view through onCreateView, which reloads
                        // items from disk.
                        transaction.attach(fragment);
                        transaction.commit();

                    } else {
                        throw null;
                    }
                }
                // Returning false lets the Handler's own handleMessage run after the callback.
                return false;
            }
        };
         handler = new Handler(callback);

        // Loading first means the adapter is built over an already filled items list.
        loadVideoFiles();
        setAdapterData();

       swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reorders items in place at random, with a clock-based seed, and the new adapter
                // shows that order. The new adapter also starts unfiltered, whatever the search
                // box holds.
                Collections.shuffle(items, new Random(System.currentTimeMillis()));
                setAdapterData();

                // Stops the spinner at once, since the work above runs synchronously.
                swipeRefresh.setRefreshing(false);
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires onTextChanged with an empty string, which restores the
                // full list.
                searchEdit.getText().clear();

            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setUserVisibleHint hides the cursor; a tap on the box shows it again.
                searchEdit.setCursorVisible(true);
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


                if (adapter != null) {

                    // Each keystroke asks for a new asynchronous filter from the full list;
                    // requests not yet run are dropped in favour of the newer one. The call is
                    // skipped while no adapter exists.
                    adapter.getFilter().filter(charSequence);

                }


            }

            public void afterTextChanged(Editable editable) {
            }
        });

        return this.rootView;

    }

    /**
     * Handles four menu ids; any other id does nothing here, and each path ends by returning the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.itemViewChange: {

                // Rebuilds the adapter over items as they stand and puts the list icon on the
                // first menu item.
                setAdapterData();
                menu.getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_list));
            }
            break;
            case R.id.refresh: {

                // The folder is rescanned only while the pull-to-refresh spinner is not showing.
                if (this.swipeRefresh != null && !this.swipeRefresh.isRefreshing()) {
                    loadVideoFiles();
                    setAdapterData();
                }
            }
            break;
            case R.id.share: {
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");

                    // Shares plain text: the app's share message followed by a store page address
                    // built from the package name.
                    intent.putExtra("android.intent.extra.TEXT", ("\n" + getResources().getString(R.string.share_app) + "\n\n") + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(intent, "Share Via:"));
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            break;
            case R.id.rate: {
                try {
                    // Opens the app's store page through the market: scheme. If no app handles
                    // that scheme, the web address is opened instead.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }

            break;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Called when the fragment's visibility hint changes, such as when paging to or away from it.
     * It does anything only after onCreateView has set searchEdit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("kkk...","setUserVisibleHint: " );
        if (searchEdit != null) {
            Log.e("kkk...","....edit_search.............  ::: ");
            // Clearing the text also resets the filter through the text watcher.
            searchEdit.getText().clear();
            searchEdit.setCursorVisible(false);
            if (getActivity() != null) {
                // Hides the keyboard using the root view's window token; "input_method" is the
                // input method service name.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
                View view = rootView;
                inputMethodManager.hideSoftInputFromWindow( view.getApplicationWindowToken(), 0);
            }
        }
    }
}

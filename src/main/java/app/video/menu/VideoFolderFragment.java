/*
 * Shows the device's video folders as a list or a grid, one row per media bucket, with a search
 * box that filters them by name. LoadFoldersTask scans MediaStore off the UI thread, then fills
 * allFolders and calls setViewMode, which installs the layout manager and a fresh FolderAdapter
 * over allFolders. FolderFilter swaps filteredFolders, which the adapter counts and binds from. A
 * scan starts from onCreateView when permission is already held, from pull-to-refresh and the
 * refresh menu item, and from onActivityResult after a folder opened by FolderOpenListener
 * returns. seenNames is shared scan state and is cleared after each scan.
 */
package app.video.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.text.TextHelper;
import app.video.model.VideoModel;
import app.video.player.PlayerFlags;

import util.media.MediaUtils;

import com.bumptech.glide.Glide;
import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.service.FloatNotification_Osm;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoFolderFragment extends Fragment {

    /**
     * 8 dp converted to pixels, set in onCreateView.
     */
    public float screenScale;
    public ImageView clearButton;


    /**
     * Holds the task started by onCreateView or onActivityResult; the refresh paths start tasks
     * without storing them here.
     */
    public VideoFolderFragment.LoadFoldersTask loadTask;

    public EditText searchEdit;
    public FolderAdapter folderAdapter;
    /**
     * The list the adapter counts and binds from. Each adapter constructor points it at
     * allFolders, and FolderFilter replaces it with its list of matches.
     */
    public ArrayList<VideoModel> filteredFolders = new ArrayList<>();
    /**
     * Read in onCreateView from the isFirstRun preference, default true; onActivityResult may set
     * that preference to false but leaves this field unchanged.
     */
    public boolean firstRun;
    public ArrayList<VideoModel> folderList = new ArrayList<>();
    /**
     * FolderOpenListener sets this true; while it is true, onCreateView skips its initial scan and
     * a request code 200 result triggers a rescan.
     */
    public boolean folderOpened = false;
    public int selectedPosition;
    public SharedPreferences prefs;
    public Menu menu;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Cleared in LoadFoldersTask's onPreExecute and filled from its scan in onPostExecute, both on
     * the UI thread. Each new adapter gets this same instance as its unfiltered source.
     */
    public final ArrayList<VideoModel> allFolders = new ArrayList<>();
    /**
     * Number of grid columns, from 3 to 6, chosen from the screen width in onCreateView.
     */
    public int columnCount = 3;
    /**
     * Bucket names that already have an entry in the current scan; doInBackground fills it and
     * onPostExecute clears it.
     */
    public ArrayList<String> seenNames = new ArrayList<>();
    public View rootView;

    /**
     * Stores the mode in PlayerFlags.mode: 0 gives a vertical list and any other value a grid of
     * columnCount columns. It then builds a new adapter over allFolders, which resets
     * filteredFolders to the full list and so drops any active search filter. Exceptions are
     * printed, not thrown.
     */
    @SuppressLint("WrongConstant")
    public void setViewMode(int mode) {
        try {
            PlayerFlags.mode = mode;
            if (PlayerFlags.mode == 0) {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            } else {
                this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), this.columnCount));
            }
            this.recyclerView.setHasFixedSize(true);
            this.folderAdapter = new FolderAdapter(getActivity(), this.allFolders, this.folderList);
            this.recyclerView.setAdapter(this.folderAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the MediaStore videos whose bucket_display_name equals folderName and returns the
     * count as text, so 12 matching rows give "12 Videos" and a null cursor gives "0 Videos". The
     * cursor is closed before returning.
     */
    public String countVideos(Context context, String folderName) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_data", "bucket_display_name", "date_modified"};
        String selection = "bucket_display_name = ?";
        String[] selectionArgs = {folderName};
        ContentResolver contentResolver = context.getContentResolver();
        // A one-element array lets the anonymous Runnable assign the cursor, because the locals it
        // captures must be effectively final.
        final Cursor[] cursor = {null};
        try {

            cursor[0] = contentResolver.query(uri, projection, selection, selectionArgs, null);
        } catch (Exception e2) {

            cursor[0] = contentResolver.query(uri, projection, selection, selectionArgs,
                    null);

            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    cursor[0] = contentResolver.query(uri, projection, selection, selectionArgs, null);
                }
            });
        }
        String videos = (cursor[0] == null ? 0 : cursor[0].getCount()) + " Videos";
        if (cursor[0] != null) {
            cursor[0].close();
        }
        return videos;
    }

    /**
     * Enables onCreateOptionsMenu for this fragment.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * Only a return with request code 200, after FolderOpenListener has set folderOpened, triggers
     * a rescan. On a first run it then searches the running services for FloatNotification_Osm by
     * class name.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && folderOpened) {
            VideoFolderFragment.LoadFoldersTask loadFoldersTask = new LoadFoldersTask();
            this.loadTask = loadFoldersTask;
            loadFoldersTask.execute(new String[0]);
            if (firstRun) {
                boolean serviceRunning = false;
                // "activity" is the value of Context.ACTIVITY_SERVICE.
                ActivityManager manager = (ActivityManager) getActivity().getSystemService("activity");
                if (manager != null) {
                    // Integer.MAX_VALUE asks for every running service rather than a capped
                    // number.
                    Iterator it = manager.getRunningServices(Integer.MAX_VALUE).iterator();

                    while (it.hasNext()) {
                        if (FloatNotification_Osm.class.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName())) {
                            serviceRunning = true;
                            break;
                        }
                    }
                }
                // The first run ends once the float service is not running and overlays are allowed
                if (!serviceRunning) {
                    // On API 23 and up, the overlay permission must also be granted. Below 23
                    // there is no such permission check, so the flag is cleared directly.
                    if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getActivity())) {
                        this.prefs.edit().putBoolean("isFirstRun", false).apply();
                    } else if (Build.VERSION.SDK_INT < 23) {
                        this.prefs.edit().putBoolean("isFirstRun", false).apply();
                    }
                }
            }
        }
        // super is called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("WrongConstant")
    public void onCreateOptionsMenu(Menu menu2, MenuInflater menuInflater) {
        // Inflates folder_menu with the activity's inflater rather than the one passed in. The
        // menu is kept so that onOptionsItemSelected can change item 0's icon.
        getActivity().getMenuInflater().inflate(R.menu.folder_menu, menu2);
        this.menu = menu2;
        super.onCreateOptionsMenu(menu2, menuInflater);
    }

    /**
     * Inflates the layout, reads preferences and picks the grid width. It then either requests
     * storage permission or starts the first scan, and wires the refresh, clear and search
     * listeners.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        this.rootView = inflater.inflate(R.layout.fragment_all_folder_show, container, false);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.recyclerView = this.rootView.findViewById(R.id.galleryFolderGridView);
        Log.e("kkk....", "onCreateView: ");
        this.searchEdit = this.rootView.findViewById(R.id.edit_search);
        this.clearButton = this.rootView.findViewById(R.id.close);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.prefs = defaultSharedPreferences;
        this.firstRun = defaultSharedPreferences.getBoolean("isFirstRun", true);
        // Screen width in dp decides the grid column count
        float widthDp = ((float) getResources().getDisplayMetrics().widthPixels) / (((float) getActivity().getResources().getDisplayMetrics().densityDpi) / 160.0f);
        // Width in dp is pixels / (dpi / 160). For example, 1080 px at 420 dpi gives about 411 dp,
        // which falls in the 4-column band.
        if (widthDp < 380.0f) {
            this.columnCount = 3;
        } else if (widthDp < 480.0f) {
            this.columnCount = 4;
        } else if (((double) widthDp) < 580.0d) {
            this.columnCount = 5;
        } else {
            this.columnCount = 6;
        }
        this.screenScale = MediaUtils.dpToPx(8.0f, getActivity());
        Math.round(this.screenScale);
        String[] permission = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Without both storage permissions, only the request with code 1 is made and no scan
        // starts here. With them, a scan starts unless a folder was opened; in that case
        // onActivityResult does the rescan.
        if (!MediaUtils.hasPermissions(getActivity(), permission)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        } else if (!this.folderOpened) {
            VideoFolderFragment.LoadFoldersTask loadFoldersTask = new LoadFoldersTask();
            this.loadTask = loadFoldersTask;
            loadFoldersTask.execute(new String[0]);
        }
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Each pull starts a new task without storing it in loadTask; that task's
                // onPostExecute stops the spinner.
                new LoadFoldersTask().execute(new String[0]);
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which filters with an empty query and so
                // restores every folder.
                VideoFolderFragment.this.searchEdit.getText().clear();
            }
        });
        this.searchEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFolderFragment.this.searchEdit.setCursorVisible(true);
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No adapter exists until setViewMode first runs, so text typed earlier is not
                // filtered. Each change builds a new FolderFilter; Filter.filter runs
                // performFiltering on a worker thread and publishResults on the UI thread.
                if (VideoFolderFragment.this.folderAdapter != null) {
                    FolderAdapter adapter = VideoFolderFragment.this.folderAdapter;
                    if (adapter == null)
                        throw null;
                    new FolderFilter(adapter).filter(s);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        Log.e("kkk...", ".......onDestroy..........");
    }


    /**
     * itemViewChange toggles between list mode (0) and grid mode, and sets item 0's icon to show
     * the mode it would switch to next.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.itemViewChange:
                if (PlayerFlags.mode != 0) {
                    setViewMode(0);
                    this.menu.getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_grid_layout));
                } else {
                    setViewMode(1);
                    this.menu.getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_list));
                }
                break;
            case R.id.rate:
                // Tries the market: scheme first; if no activity handles it, the
                // ActivityNotFoundException branch opens the store's web page instead.
                try {
                    String packageName = getActivity().getPackageName();
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                    return super.onOptionsItemSelected(item);
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(TextHelper.startBuilder("https://play.google.com/store/apps/details?id=").append(getActivity().getPackageName()).toString())));
                    return super.onOptionsItemSelected(item);
                }
            case R.id.refresh:
                // Skipped while the spinner shows, which covers the span from onPreExecute to
                // onPostExecute of a running scan.
                if (this.swipeRefresh != null && !this.swipeRefresh.isRefreshing()) {
                    new LoadFoldersTask().execute(new String[0]);
                }
                break;
            case R.id.share:
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    // The shared text is the share_app string between blank lines, followed by the
                    // store page address for this package.
                    String sAux = ("\n" + getResources().getString(R.string.share_app) + "\n\n");
                    shareIntent.putExtra("android.intent.extra.TEXT", sAux + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share Via:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void onPause() {
        Log.e("kkk...", ".......onPause..........");
        super.onPause();
    }

    public void onResume() {

        super.onResume();
        Log.e("kkk...", ".......onResume..........");
    }

    /**
     * On any change of the visibility hint, this empties the search, which refilters to the full
     * list, hides the cursor and closes the keyboard. searchEdit is null before onCreateView, so
     * earlier calls do nothing beyond super.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("kkk...", "setUserVisibleHint: ");
        if (this.searchEdit != null) {
            Log.e("kkk...", "....edit_search.............  ::: ");
            this.searchEdit.getText().clear();
            this.searchEdit.setCursorVisible(false);
            if (getActivity() != null) {
                ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.rootView.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * Scans all videos newest first (datetaken DESC). The first existing file of each bucket
     * becomes that folder's entry, and its path the entry's path (the row's thumbnail).
     */
    public class LoadFoldersTask extends AsyncTask<String, Void, String> {
        /** The scan's entries, built on the worker thread; onPostExecute shows them. */
        public final ArrayList<VideoModel> found = new ArrayList<>();

        public LoadFoldersTask() {
        }

        /**
         * Returns an empty string on every path, because results travel through found instead.
         * With no activity or a null cursor, found stays empty and onPostExecute shows no folders.
         */
        public String doInBackground(String... query) {
            Uri allVideosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_data", "bucket_display_name", "_id", "_data", "_display_name", "duration", "_size", "date_modified"};
            // Runs off the UI thread; a fragment detached by now has no activity, and scans nothing.
            Activity activity = VideoFolderFragment.this.getActivity();
            if (activity == null) return "";
            ContentResolver cr = activity.getContentResolver();
            String vFpath = null;
            String sorts = "datetaken DESC";
            Cursor cursor = cr.query(allVideosUri, projection, null, null, sorts);
            if (cursor == null) return "";
            int column_index_data = cursor.getColumnIndexOrThrow("_data");
            int column_index_title = cursor.getColumnIndexOrThrow("bucket_display_name");
            // One entry per bucket: a video is added only when its bucket name is not seen yet
            while (cursor.moveToNext()) {
                Log.e("kkk...", TextHelper.startBuilder("........2222..arrayList...").append(VideoFolderFragment.this.seenNames).toString());
                // While no names have been seen, the else branch takes the first existing video
                // directly; both branches add an entry the same way.
                if (!VideoFolderFragment.this.seenNames.isEmpty()) {
                    ArrayList<String> words = VideoFolderFragment.this.seenNames;
                    String input = cursor.getString(column_index_title);
                    Log.e("kkkk...", "...........words............" + words);
                    Log.e("kkk...", "......input..........." + input);
                    boolean match = false;
                    // A linear scan of seenNames, so each row costs one comparison per folder
                    // found so far. If the bucket name is null, equals throws, the exception is
                    // printed, and the row counts as unmatched.
                    for (String s : words) {
                        Log.e("kkk...", "......s..........." + s);
                        Log.e("kkk...", "......words..........." + words);
                        try {
                            if (input.equals(s)) {
                                Log.e("kkk...", "......input....1111......." + input);
                                match = true;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!match) {
                        Log.e("kkk...", "...111....query.getString(column_index_data)........" + cursor.getString(column_index_data));
                        // Rows whose file is missing on disk are skipped without recording their
                        // bucket, so a later existing video from the same bucket can still become
                        // its entry.
                        if (new File(cursor.getString(column_index_data)).exists()) {
                            VideoFolderFragment.this.seenNames.add(cursor.getString(column_index_title));
                            Log.e("kkk...", "...111....query.getString(column_index_title)........" + cursor.getString(column_index_title));
                            VideoModel videoFolder = new VideoModel();
                            vFpath = cursor.getString(column_index_data);
                            vFpath = new File(vFpath).getParent();
                            Log.e("kkk...", ".....111.else....column_index_data..." + column_index_data);
                            Log.e("kkk...", "...111...else....vFpath..." + vFpath);
                            videoFolder.path = cursor.getString(column_index_data);
                            videoFolder.folder = cursor.getString(column_index_title);
                            Log.e("kkk...", "....111..else....column_index_title..." + column_index_title);
                            // countVideos runs one extra MediaStore query per new folder, here on
                            // the worker thread.
                            videoFolder.size = VideoFolderFragment.this.countVideos(activity, cursor.getString(column_index_title));
                            found.add(videoFolder);
                            Log.e("kkk...", "...111..arrayList.....albumList..." + VideoFolderFragment.this.seenNames);
                        }
                    } else {
                        continue;
                    }
                } else {
                    vFpath = cursor.getString(column_index_data);
                    if (new File(cursor.getString(column_index_data)).exists()) {
                        VideoFolderFragment.this.seenNames.add(cursor.getString(column_index_title));
                        VideoModel videoFolder2 = new VideoModel();
                        vFpath = new File(vFpath).getParent();
                        Log.e("kkk...", "..........column_index_data..." + column_index_data);
                        Log.e("kkk...", "..........vFpath..." + vFpath);
                        videoFolder2.path = cursor.getString(column_index_data);
                        videoFolder2.folder = cursor.getString(column_index_title);
                        Log.e("kkk...", "..........column_index_title..." + column_index_title);
                        videoFolder2.size = VideoFolderFragment.this.countVideos(activity, cursor.getString(column_index_title));
                        found.add(videoFolder2);
                        Log.e("kkk...", "..........arrayList..." + VideoFolderFragment.this.seenNames);
                    }
                }
            }
            cursor.close();
            return "";
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the scan. allFolders is the list the current adapter
            // holds, so it is emptied in place and the adapter told.
            VideoFolderFragment.this.allFolders.clear();
            if (VideoFolderFragment.this.folderAdapter != null) VideoFolderFragment.this.folderAdapter.notifyDataSetChanged();
            // The spinner stays on until onPostExecute.
            VideoFolderFragment.this.swipeRefresh.setRefreshing(true);
        }

        public void onPostExecute(String result) {
            try {
                // seenNames is cleared only after the scan, so the next scan starts with no names
                // seen.
                VideoFolderFragment.this.seenNames.clear();
                VideoFolderFragment.this.swipeRefresh.setRefreshing(false);
                // This scan's entries are appended to allFolders, which onPreExecute emptied, and
                // setViewMode then builds a fresh adapter over it.
                VideoFolderFragment.this.allFolders.addAll(found);
                VideoFolderFragment.this.setViewMode(PlayerFlags.mode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds from the fragment's filteredFolders, not from its own folders field, so counts and
     * rows follow whatever list the filter last published. folders stays the unfiltered source
     * that FolderFilter searches.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{
        public final VideoFolderFragment fragment = VideoFolderFragment.this;
        public Activity activity;
        public ArrayList<VideoModel> folders;

        /**
         * Points filteredFolders and folders at the same albums list, so a new adapter starts
         * unfiltered, and stores folders2 in the fragment's folderList.
         */
        public FolderAdapter(Activity activity2, ArrayList<VideoModel> albums, ArrayList<VideoModel> folders2) {
            this.activity = activity2;
            VideoFolderFragment.this.filteredFolders = albums;
            this.folders = albums;
            VideoFolderFragment.this.folderList = folders2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_folders_row, parent, false));
        }

        @Override
        public int getItemCount() {
            return VideoFolderFragment.this.filteredFolders.size();
        }

        /**
         * Any exception while binding a row is printed, and the row keeps the views it had before.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            try {
                // The list row is always shown and the grid row hidden.
                // Grid mode only changes the layout manager.
                folderViewHolder.listLayout.setVisibility(View.VISIBLE);
                folderViewHolder.gridLayout.setVisibility(View.GONE);

                String folderSize = VideoFolderFragment.this.filteredFolders.get(position).size;

                folderViewHolder.titleText.setText(VideoFolderFragment.this.filteredFolders.get(position).folder);
                folderViewHolder.countText.setText(folderSize);

                // Glide loads the entry's video file itself as the thumbnail source.
                Glide.with(VideoFolderFragment.this.getActivity())
                        .load(new File(VideoFolderFragment.this.filteredFolders.get(position).path))
                        .into(folderViewHolder.thumbnail);

                // Each bind creates a new listener that captures the bound position, which indexes
                // filteredFolders as it stood at bind time.
                folderViewHolder.mainLayout.setOnClickListener(new FolderOpenListener(this, position));
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        public Filter getFilter() {
            // Each call returns a new filter; the search box builds its own FolderFilter instead
            // of calling this.
            return new FolderFilter(this);
        }


        /**
         * Looks up both the list views and the grid views of video_folders_row; binding uses
         * listLayout, gridLayout, mainLayout, thumbnail, titleText and countText.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout gridLayout;
            public ImageView thumbnail;
            public TextView countText, countText1;

            public LinearLayout listLayout, mainLayout, altLayout;
            public TextView titleText, titleText1;

            public RelativeLayout placeLayout;

            public FolderViewHolder(View itemView) {
                super(itemView);
                this.gridLayout = itemView.findViewById(R.id.llGridView);
                this.listLayout = itemView.findViewById(R.id.llListView);
                this.mainLayout = itemView.findViewById(R.id.llMain);
                this.placeLayout = itemView.findViewById(R.id.view_place);
                this.thumbnail = itemView.findViewById(R.id.galleryImage);
                this.countText = itemView.findViewById(R.id.gallery_count);
                this.titleText = itemView.findViewById(R.id.gallery_title);

                this.altLayout = itemView.findViewById(R.id.llMain1);
                this.countText1 = itemView.findViewById(R.id.gallery_count1);
                this.titleText1 = itemView.findViewById(R.id.gallery_title1);


            }
        }
    }
}

/*
 * Shows the device's videos, read from MediaStore on a background task, in a RecyclerView that
 * switches between a list and a two-column grid, with search filtering, multi-select delete and
 * share through a contextual action mode, and an options menu. The fragment and its inner
 * VideoAdapter share state: the static allVideos list, filteredList (what the adapter counts and
 * binds), selectedItems and the multiSelectEnabled flag. A load runs loadVideos, then
 * LoadVideosTask, whose onPostExecute calls setLayoutType to build a fresh adapter. A delete goes
 * from the confirmation dialog to finishing the action mode, then to onDestroyActionMode, which
 * reads actionDone to choose between clearing the selection and running deleteSelectedVideos.
 */
package app.video.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.media.MediaUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lantera.videoplayer.allvideoplayer.R;

import app.sheet.BottomSheetMenuBuilder;

import app.video.model.VideoModel;
import app.video.player.PlayerFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Order matters here: onCreateView finds the views and starts the first load before any adapter
 * exists, so the early code paths that touch adapter check it for null until onPostExecute builds
 * one.
 */
public class VideoListFragment extends Fragment {
    /**
     * Static, so every instance of the fragment sees the same list; onPreExecute clears the old
     * list and onPostExecute replaces the reference with a fresh one on each load.
     */
    public static ArrayList<VideoModel> allVideos = new ArrayList<>();
    /**
     * Static handle on the live contextual action mode, set by the callback on create and prepare
     * and nulled on destroy; toggleSelection does nothing while it is null.
     */
    public static ActionMode actionMode;
    public RecyclerView recyclerView;
    /**
     * Built in onCreateView; a message with what == 1 rebuilds the fragment's view.
     */
    public Handler reloadHandler;
    public SwipeRefreshLayout swipeRefresh;
    public VideoAdapter adapter;
    public EditText searchEdit;
    public ImageView closeButton;
    public Menu optionsMenu;
    public Runnable deleteRunnable;
    /**
     * The list the adapter counts and binds. The adapter constructor and deleteRunnable point it
     * at allVideos, the search filter at a subset, and toggleSelection back at allVideos after
     * each tap.
     */
    public ArrayList<VideoModel> filteredList;
    public View rootView;
    /**
     * Read by onBindViewHolder to hide the play icon and show selection overlays; set back to
     * false when a selection ends.
     */
    public boolean multiSelectEnabled = false;
    public MenuItem menuItem;
    public Menu multiSelectMenu;
    /**
     * Drives the contextual bar for selected videos: delete and share in onActionItemClicked, and
     * cleanup in onDestroyActionMode, which runs whenever the mode finishes, whether from an
     * action, an empty selection or the back key.
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            // Exceptions from either action are printed and the item is reported as not handled.
            try {
                switch (menuItem.getItemId()) {
                    case R.id.action_delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                        // The prompt names the count, so two selected videos give "Do you want to
                        // delete 2 videos?".
                        if (selectedItems.size() == 1) {
                            builder.setMessage("Do you want to delete this video?");
                        } else {
                            builder.setMessage("Do you want to delete " + selectedItems.size() + " videos?");
                        }
                        builder.setCancelable(true);
                        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, final int which) {
                                // Files are only handed on here: each existing path is scanned,
                                // and the scan callback deletes the returned content URI through
                                // the resolver, so removal from MediaStore happens later in the
                                // scanner's callback, not within this loop.
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    try {
                                        final File file = new File(String.valueOf(selectedItems.get(i).path));
                                        if (file.exists()) {
                                            try {
                                                MediaScannerConnection.scanFile(getActivity(), new String[]{String.valueOf(selectedItems.get(i).path)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                    public void onScanCompleted(String str, Uri uri) {
                                                        getActivity().getContentResolver().delete(uri, null, null);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        // An exception here returns at once, skipping the toast,
                                        // the dismiss and the finish below.
                                        return;
                                    }
                                }
                                // false tells onDestroyActionMode, which the finish below
                                // triggers, to run deleteSelectedVideos rather than just clearing
                                // the selection.
                                actionDone = false;
                                Toast.makeText(getActivity(), "Delete Successfully", Toast.LENGTH_SHORT).show();
                                dialogInterface.dismiss();
                                actionMode.finish();
                            }
                        };
                        builder.setPositiveButton("Delete", deleteListener);
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    dialogInterface.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        builder.setNegativeButton("Cancle", cancelListener);
                        Dialog create = builder.create();

                        // The window behind the prompt is dimmed to 80 percent; the check covers a
                        // dialog that has no window.
                        if (create.getWindow() != null) {
                            create.getWindow().setDimAmount(0.8f);
                        }
                        create.show();
                        return true;
                    case R.id.action_share:
                        Uri fromFile;
                        ArrayList arrayList = new ArrayList();
                        // Below API 21 plain file URIs are shared; from 21 on,
                        // FileProvider.getUriForFile resolves each path against the provider
                        // registered under the app's authority and gives content URIs.
                        if (Build.VERSION.SDK_INT < 21) {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                fromFile = Uri.fromFile(new File(String.valueOf(selectedItems.get(i).path)));
                                arrayList.add(fromFile);
                            }
                        } else {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                fromFile = FileProvider.getUriForFile(getActivity(), "com.lantera.videoplayer.allvideoplayer.fileprovider", new File(String.valueOf(selectedItems.get(i).path)));
                                arrayList.add(fromFile);
                            }
                        }
                        // SEND_MULTIPLE with the URI list as EXTRA_STREAM lets the chooser offer
                        // apps that accept several videos at once.
                        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                        intent.setType("video/*");
                        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                        startActivity(Intent.createChooser(intent, "Share via"));
                        // true makes onDestroyActionMode only clear the selection, since nothing
                        // was removed.
                        actionDone = true;
                        actionMode.finish();
                        return true;
                    default:
                        // Any other menu id is not handled and leaves the mode open.
                        return false;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
            // Stored in the static field so toggleSelection can retitle and finish the mode.
            VideoListFragment.actionMode = actionMode;
            actionMode.getMenuInflater().inflate(R.menu.multi_select, menu);
            multiSelectMenu = menu;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            try {
                VideoListFragment.actionMode = null;
                // After a share, a back press or an empty selection, actionDone is true, so the
                // selection is dropped and rows rebind without overlays; after a confirmed delete
                // it is false and deleteSelectedVideos takes over, itself clearing the selection
                // and restoring actionDone when its progress fills.
                if (actionDone) {
                    multiSelectEnabled = false;

                    selectedItems = new ArrayList<VideoModel>();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    deleteSelectedVideos();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
            VideoListFragment.actionMode = actionMode;
            return true;
        }
    };
    /**
     * Videos picked in the action mode, matched with contains and remove and so by VideoModel's
     * equals. The adapter reads this same field, so replacing it with a new list, as the end of a
     * selection does, is seen on the next bind.
     */
    public ArrayList<VideoModel> selectedItems = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment; deleteRunnable is posted on it.
     */
    public final Handler handler = new Handler();
    /**
     * Starts true; only the delete confirmation sets it to false, and deleteRunnable or a share
     * sets it back to true.
     */
    public boolean actionDone = true;

    @SuppressLint("WrongConstant")
    public void setLayoutType(int i) {
        try {
            PlayerFlags.mode = i;
            if (i == 0) {
                Log.e("kkk...", "......layoutType.......");
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            } else {
                Log.e("kkk...", "......else....sss...");
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }
            adapter = new VideoAdapter(getActivity(), allVideos, selectedItems);
            recyclerView.setAdapter(adapter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The spinner shows at once and the task starts 500 ms later on a Handler bound to the calling
     * thread, so this must run on a thread with a looper, as the main thread is. The shuffle
     * reorders the old list, which onPreExecute then clears before the query fills a new one.
     */
    public void loadVideos() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Logs the top ten frames of the calling stack to show what started the load.
        for (int i = 0; i < 10; i++) {
            Log.d(">>>>>>_......", "video_fragement_callData" + i + " : " + stackTrace[i].toString());
        }
        try {
            swipeRefresh.setRefreshing(true);
            Collections.shuffle(allVideos, new Random(System.currentTimeMillis()));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new LoadVideosTask().execute(new String[0]);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress bar with one step per selected video and removes those
     * videos from the in-memory list when it fills; the files themselves were already handed to
     * the media scanner by the delete confirmation.
     */
    public void deleteSelectedVideos() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.NumberProgressBar_Default);
        progressDialog.setMax(selectedItems.size());
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();
        // Advances the progress one step every 500 ms, then drops the selected videos from the list
        deleteRunnable = new Runnable() {
            public void run() {
                // With three selected, the runs at 0, 500 and 1000 ms raise progress to 3, and the
                // run at 1500 ms finds it at max and finishes; with none selected, max is 0 and
                // the first run finishes at once.
                if (progressDialog.getProgress() != progressDialog.getMax()) {
                    progressDialog.incrementProgressBy(1);
                    handler.postDelayed(this, 500);
                    return;
                }
                handler.removeCallbacks(this);
                progressDialog.dismiss();
                for (int i = 0; i < selectedItems.size(); i++) {
                    // Removal uses VideoModel's equals; filteredList is pointed at allVideos so
                    // the adapter counts the shortened list.
                    allVideos.remove((VideoModel) selectedItems.get(i));
                    filteredList = allVideos;
                }
                multiSelectEnabled = false;
                selectedItems = new ArrayList<VideoModel>();
                adapter.notifyDataSetChanged();
                // Restores the default, so the next time the action mode closes without a delete
                // it only clears the selection.
                actionDone = true;
            }
        };
        // A zero delay still goes through the handler, so the first step runs after the current
        // message on that looper completes.
        handler.postDelayed(deleteRunnable, 0);
    }

    /**
     * Flips whether the video at filteredList position i is picked and retitles the bar with the
     * count, for example "2  items". When the last pick is removed it finishes the mode, which
     * clears the selection through onDestroyActionMode.
     */
    public void toggleSelection(int i) {
        try {
            Log.e("kkk...", ".............imageList.get(i)......");
            Log.e("kkk...", "..........actionMode........." + actionMode);
            if (actionMode != null) {
                // i is an index into filteredList, the shown list.
                if (selectedItems.contains(filteredList.get(i))) {
                    Log.e("kkk...", "./............imageList.get(i)......" + filteredList.get(i));
                    selectedItems.remove(filteredList.get(i));
                } else {
                    Log.e("kkk...", ".....else........imageList.get(i)......" + filteredList.get(i));
                    selectedItems.add(filteredList.get(i));
                }
                Log.e("kkk...", "..............multiSelectItems.size()......" + selectedItems.size());
                if (selectedItems.size() > 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(selectedItems.size());
                    sb.append("  items");
                    actionMode.setTitle(sb.toString());
                } else if (selectedItems.size() == 1) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(selectedItems.size());
                    sb2.append("  item");
                    actionMode.setTitle(sb2.toString());
                } else if (selectedItems.size() == 0) {
                    actionMode.finish();
                }
                // Points the shown list back at the full list after every toggle.
                filteredList = allVideos;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Declares an options menu, so onCreateOptionsMenu and onOptionsItemSelected are called for
     * this fragment.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
    }

    @SuppressLint("WrongConstant")
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is kept so onOptionsItemSelected can swap the icon of its first item.
        getActivity().getMenuInflater().inflate(R.menu.folder_menu, menu);
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * The views must be found before loadVideos, which drives swipeRefresh, and before the
     * listeners are attached; the search listener tolerates a missing adapter, since the first one
     * is only built when the load finishes.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_all_video, viewGroup, false);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < 10; i++) {
            Log.d(">>>>>>_......", "video_fragement_onCreateView" + i + " : " + stackTrace[i].toString());
        }
        // Message 1 detaches and re-attaches this fragment to rebuild its view
        reloadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    Fragment fragment = VideoListFragment.this;
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    // Without a fragment manager the handler throws a NullPointerException instead
                    // of rebuilding.
                    if (fragmentManager == null) {
                        throw null;
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Detaching and then attaching in one transaction tears down the view and
                    // recreates it through onCreateView, which starts a fresh load.
                    transaction.detach(fragment);
                    transaction.attach(fragment);
                    transaction.commit();
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
        try {
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.galleryFolderGridView);
            searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
            closeButton = (ImageView) rootView.findViewById(R.id.close);
            // Screen width in dp decides the number of columns
            float widthPx = getResources().getDisplayMetrics().widthPixels;
            // densityDpi / 160 is the px-per-dp factor. For example, 1080 px wide at 420 dpi gives
            // 2.625, so 1080 / 2.625 ≈ 411 dp and columns becomes 4.
            float pxPerDp = getActivity().getResources().getDisplayMetrics().densityDpi / 160.0f;
            float widthDp = widthPx / pxPerDp;
            float innerWidthDp = widthDp - 8.0f;
            float columns = 3.0f;
            // Under 380 dp stays at 3 columns; 380 to 479 dp gives 4, 480 to 579 dp gives 5, and
            // 580 dp or more gives 6.
            if (widthDp >= 380.0f) {
                if (widthDp < 480.0f) {
                    columns = 4.0f;
                } else if (widthDp < 580.0f) {
                    columns = 5.0f;
                } else {
                    columns = 6.0f;
                }
            }
            // The argument is the width per column in dp after an 8 dp margin: at 411 dp, (411 −
            // 8) / 4 ≈ 100.75.
            MediaUtils.dpToPx(innerWidthDp / columns, getActivity());
            loadVideos();
            // A pull reloads through loadVideos, so the list is shuffled and the task starts after
            // the 500 ms delay.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadVideos();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires onTextChanged with an empty query, which restores
                    // the full list.
                    searchEdit.getText().clear();
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (adapter != null) {
                        // Each change runs a new filter on the current adapter; an empty query
                        // gives back that adapter's whole list.
                        adapter.new VideoFilter().filter(charSequence);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.itemViewChange:
                // Switches PlayerFlags.mode between list and grid, rebuilding the layout manager
                // and the adapter. The icon shows the layout the next tap switches to.
                if (PlayerFlags.mode != 0) {
                    setLayoutType(0);
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_grid_layout));
                } else {
                    setLayoutType(1);
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_list));
                }
                break;
            // The menu refresh skips the shuffle and the delay, and starts no second task while
            // the spinner already shows a load.
            case R.id.refresh:
                SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    new LoadVideosTask().execute(new String[0]);
                }
                break;
            // The market: scheme opens the store app; if nothing handles it,
            // ActivityNotFoundException falls back to the same page over https.
            case R.id.rate:
                try {
                    String packageName = getActivity().getPackageName();
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                    break;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    break;
                }
            // Shares the app's share_app text, with blank lines around it, followed by its store
            // link.
            case R.id.share:
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    StringBuilder sb = new StringBuilder();
                    sb.append("\n");
                    sb.append(getResources().getString(R.string.share_app));
                    sb.append("\n\n");
                    intent.putExtra("android.intent.extra.TEXT", (sb.toString() + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                    startActivity(Intent.createChooser(intent, "Share Via:"));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }
        // Every case breaks to here, so the superclass result is returned even for items handled
        // above.
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on each visibility change, shown or hidden: it clears the search, which resets the
     * filter, hides the cursor and closes the soft keyboard. The searchEdit check skips all of
     * this before onCreateView has run.
     */
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        Log.e("kkk...", "setUserVisibleHint: ");
        if (searchEdit != null) {
            Log.e("kkk...", "....edit_search.............  ::: ");
            searchEdit.getText().clear();
            searchEdit.setCursorVisible(false);
            // input_method is the name of the InputMethodManager service; getActivity is checked
            // because the hint can change while the fragment is detached.
            if (getActivity() != null) {
                ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * Queries MediaStore for videos off the main thread; onPreExecute and onPostExecute run on the
     * main thread around it, so allVideos is only changed there.
     */
    public class LoadVideosTask extends AsyncTask {
        private LoadVideosTask() {
        }

        public Object doInBackground(Object[] objArr) {
            String[] strArr = (String[]) objArr;
            // Built on the worker thread; onPostExecute puts it in allVideos on the main thread
            // and builds a new adapter over it through setLayoutType.
            ArrayList<VideoModel> found = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Each VideoModel gets only path, name and duration from these columns.
            String[] projection = {"_data", "bucket_display_name", "_display_name", "_id", "_data", "duration", "artist"};
            // A fragment detached by now has no activity: nothing is found.
            if (getActivity() == null) return found;
            // Rows come newest first by date taken.
            Cursor query = getActivity().getContentResolver().query(uri, projection, null, null, "datetaken DESC");
            Log.e("kkk...", ".......query.." + query);
            if (query == null) return found;
            int nameColumn = query.getColumnIndex("_display_name");
            int durationColumn = query.getColumnIndex("duration");
            int dataColumn = query.getColumnIndex("_data");
            query.getColumnIndex("_size");
            int artistColumn = query.getColumnIndex("artist");
            // One VideoModel per row; no rows give an empty list and an empty screen.
            while (query.moveToNext()) {
                VideoModel videoModel = new VideoModel();
                videoModel.path = query.getString(dataColumn);
                videoModel.name = query.getString(nameColumn);
                videoModel.duration = query.getLong(durationColumn);
                query.getString(artistColumn);
                found.add(videoModel);
                Log.e("kkk...", ".......albuname....111.." + artistColumn);
                Log.e("kkk...", ".......column_index_data....111.." + dataColumn);
                Log.e("kkk...", ".......albumList.size()......" + found.size());
            }
            // The cursor is closed on the normal path before the list is returned.
            query.close();
            return found;
        }

        public void onPostExecute(Object obj) {
            // Replaces the static list with the new one; setLayoutType then builds an adapter over
            // it in the current mode, so the new rows show and filteredList points at them.
            allVideos = (ArrayList<VideoModel>) obj;
            Log.e("kkk...", "......onPostExecute.......");
            setLayoutType(PlayerFlags.mode);
            swipeRefresh.setRefreshing(false);
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query and empties the list the current adapter
            // still points at, telling the adapter.
            allVideos.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            Log.d(">>>>>_", "load albm imagesss");
            swipeRefresh.setRefreshing(true);
        }
    }

    /**
     * Binds both list and grid cells from one row layout, counting and reading the fragment's
     * filteredList and selectedItems fields directly rather than keeping its own copies, so
     * changes made by the fragment show on the next notify.
     */
    public class VideoAdapter extends RecyclerView.Adapter implements Filterable {
        public final VideoListFragment fragment = VideoListFragment.this;
        public BottomSheetDialog bottomSheetDialog;
        public Activity activity;
        /**
         * The full list given at construction; the search always filters this, not the current
         * filtered view.
         */
        public ArrayList<VideoModel> items;

        /**
         * Matches a query against the names in items, ignoring case.
         */
        public class VideoFilter extends Filter {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charSequence2 = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                Log.e("kkk...", ".....charSequence2....." + charSequence2);
                if (charSequence2.isEmpty()) {
                    filterResults.values = items;
                    Log.e("kkk...", ".....mFilteredList....." + items);
                } else {
                    ArrayList arrayList = new ArrayList();
                    for (VideoModel videoModel : items) {
                        // Substring match: "TRIP" keeps "my.trip.mp4" and drops "beach.mp4".
                        if (videoModel.name.toLowerCase().contains(charSequence2.toLowerCase())) {
                            Log.e("kkk...", ".....videoModel....." + videoModel);
                            arrayList.add(videoModel);
                        }
                    }
                    filterResults.values = arrayList;
                }
                // Filter runs performFiltering on a worker thread and passes the result to
                // publishResults on the main thread, which alone swaps the shown list.
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the shown list changes; items and allVideos stay whole.
                filteredList = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        }

        /**
         * Holds the views of both the list cell (rlMain) and the grid cell (rlMainGrid) in the
         * same inflated row; onBindViewHolder shows one and hides the other by PlayerFlags.mode.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView gridTimeText;
            public TextView gridTitleText;
            public RelativeLayout gridLayout;
            public ImageView gridThumbnail;
            public ImageView gridMoreButton;
            public LinearLayout gridSelectedLayout;
            public TextView timeText;
            public TextView titleText;
            public ImageView moreButton;
            public ImageView thumbnail;
            public TextView srtBadge;
            public RelativeLayout mainLayout;
            public ImageView playIcon;
            public RelativeLayout placeholderLayout;
            public RelativeLayout selectedLayout;

            public VideoViewHolder(View view) {
                super(view);
                srtBadge = (TextView) view.findViewById(R.id.tvSrtGrid);
                timeText = (TextView) view.findViewById(R.id.tvVideoTime);
                titleText = (TextView) view.findViewById(R.id.tvVideoTitle);
                mainLayout = (RelativeLayout) view.findViewById(R.id.rlMain);
                placeholderLayout = (RelativeLayout) view.findViewById(R.id.view_place);
                selectedLayout = (RelativeLayout) view.findViewById(R.id.selected_view);
                thumbnail = (ImageView) view.findViewById(R.id.galleryImage);
                playIcon = (ImageView) view.findViewById(R.id.video_icon);
                moreButton = (ImageView) view.findViewById(R.id.more);
                gridTimeText = (TextView) view.findViewById(R.id.tvVideoTime1);
                gridTitleText = (TextView) view.findViewById(R.id.tvVideoTitle1);
                gridLayout = (RelativeLayout) view.findViewById(R.id.rlMainGrid);
                gridThumbnail = (ImageView) view.findViewById(R.id.galleryImage1);
                gridMoreButton = (ImageView) view.findViewById(R.id.more1);
                gridSelectedLayout = (LinearLayout) view.findViewById(R.id.selected_view1);
            }
        }

        /**
         * Also sets the fragment's filteredList and selectedItems fields, since the adapter has
         * none of its own; setLayoutType passes the fragment's own selection, so that one stays in
         * place.
         */
        public VideoAdapter(Activity activity, ArrayList<VideoModel> arrayList, ArrayList<VideoModel> arrayList2) {
            this.activity = activity;
            filteredList = arrayList;
            items = arrayList;
            selectedItems = arrayList2;
        }

        /**
         * Dismisses any sheet already shown so only one is open, then builds the video_list_item
         * menu as an expanded bottom sheet whose clicks go to VideoMenuListener with position i
         * and the row's text view; a tap outside cancels it.
         */
        public void showItemMenu(int i, TextView textView) {
            try {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                BottomSheetMenuBuilder bottomSheetMenuBuilder = new BottomSheetMenuBuilder(getActivity(), R.style.AppTheme_BottomSheetDialog_Custom);
                bottomSheetMenuBuilder.setMode(0);
                bottomSheetMenuBuilder.setMenu(R.menu.video_list_item);
                bottomSheetMenuBuilder.expandOnStart = true;
                bottomSheetMenuBuilder.itemClickListener = new VideoMenuListener(this, i, textView);
                bottomSheetDialog = bottomSheetMenuBuilder.createDialog();
                bottomSheetDialog.setOnCancelListener(new CancelListener(this));
                bottomSheetDialog.setCanceledOnTouchOutside(true);
                bottomSheetDialog.show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        /**
         * Each call gives a new filter over items.
         */
        public Filter getFilter() {
            return new VideoFilter();
        }

        public int getItemCount() {
            // Counts the shown list, not items, so a search or a removal changes the row count.
            return filteredList.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            try {
                String path = filteredList.get(i).path;
                // For "/v/clip.mp4" this checks "/v/clip.srt"; the badge is hidden when that file
                // exists.
                if (path != null && path.contains(".")) {
                    if (path.length() > 0) {
                        int lastIndexOf = path.lastIndexOf(".");
                        if (lastIndexOf != -1) {
                            File file = new File(path.substring(0, lastIndexOf) + ".srt");
                            if (file.exists()) {
                                videoViewHolder.srtBadge.setVisibility(View.GONE);
                            } else {
                                videoViewHolder.srtBadge.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    new File(path).exists();
                }
                String name = new File(path).getName();
                // The title is the file name up to its last dot, so "my.trip.mp4" shows "my.trip".
                String title = MediaUtils.titleOf(name);
                // duration is the millisecond value read from MediaStore; it passes through a
                // string and back to a long before formatting.
                String durationText = MediaUtils.formatShortDuration(Long.parseLong(String.valueOf(filteredList.get(i).duration)));
                videoViewHolder.timeText.setText(durationText);
                videoViewHolder.titleText.setText(title);
                videoViewHolder.gridTimeText.setText(durationText);
                videoViewHolder.gridTitleText.setText(title);
                // Glide loads a frame of the video file into both the list and the grid thumbnail,
                // since either may be shown.
                Glide.with(getActivity()).load(new File(path)).into(videoViewHolder.thumbnail);
                Glide.with(getActivity()).load(new File(path)).into(videoViewHolder.gridThumbnail);
                // Each listener gets this adapter and the bound position i, an index into
                // filteredList like the one toggleSelection takes.
                videoViewHolder.mainLayout.setOnLongClickListener(new VideoLongClickListener(this, i));
                videoViewHolder.mainLayout.setOnClickListener(new VideoRowClickListener(this, i));
                videoViewHolder.moreButton.setOnClickListener(new VideoMoreClickListener(this, i, videoViewHolder));
                videoViewHolder.gridLayout.setOnLongClickListener(new VideoGridLongClickListener(this, i));
                videoViewHolder.gridLayout.setOnClickListener(new VideoClickListener(this, i));
                videoViewHolder.gridMoreButton.setOnClickListener(new ActionClickListener(this, i, videoViewHolder));
                // In list mode the play icon shows outside multi-select; in multi-select a picked
                // row shows the selected overlay and an unpicked row shows neither.
                if (PlayerFlags.mode == 0) {
                    videoViewHolder.mainLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.gridLayout.setVisibility(View.GONE);
                    if (!multiSelectEnabled || !selectedItems.contains(filteredList.get(i))) {
                        if (multiSelectEnabled) {
                            videoViewHolder.selectedLayout.setVisibility(View.GONE);
                            videoViewHolder.playIcon.setVisibility(View.GONE);
                        } else {
                            videoViewHolder.selectedLayout.setVisibility(View.GONE);
                            videoViewHolder.playIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        videoViewHolder.playIcon.setVisibility(View.GONE);
                        videoViewHolder.selectedLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // In grid mode the list overlay is always hidden, and the grid overlay shows
                    // only for a picked video in multi-select.
                    videoViewHolder.mainLayout.setVisibility(View.GONE);
                    videoViewHolder.gridLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.selectedLayout.setVisibility(View.GONE);
                    if (!multiSelectEnabled || !selectedItems.contains(filteredList.get(i))) {
                        if (multiSelectEnabled) {
                            videoViewHolder.gridSelectedLayout.setVisibility(View.GONE);
                        } else {
                            videoViewHolder.gridSelectedLayout.setVisibility(View.GONE);
                        }
                    } else {
                        videoViewHolder.gridSelectedLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        /**
         * Every row uses the same layout, whatever the view type, since each row holds both cells.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.videos_item_row, viewGroup, false));
        }
    }
}

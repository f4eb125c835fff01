/*
 * Lists the videos of one media folder, named by the intent extra "name", with search, a list or
 * grid layout, multi-select share and delete, and a native ad at the bottom. refreshVideos shows
 * the spinner and starts LoadVideosTask, which queries MediaStore off the main thread and swaps
 * its result into the static allVideos. onPostExecute then calls setViewMode, which builds a new
 * adapter; that adapter's constructor points the activity's sourceVideos, displayedVideos and
 * selectedVideos fields at the lists it is given. Searching replaces displayedVideos through the
 * adapter's filter. To delete, the confirm dialog asks MediaStore to remove each file, clears
 * shouldResetSelection and finishes the action mode, so onDestroyActionMode runs
 * deleteSelectedVideos to show progress and prune the list.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.media.MediaUtils;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lantera.videoplayer.allvideoplayer.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.AdManager;
import app.ads.listeners.DialogCancelListener;
import app.ads.listeners.FolderBannerAdListener;
import app.ads.listeners.FolderItemLongClickListener;
import app.ads.listeners.FolderNativeAdLoadedListener;
import app.ads.listeners.HolderClickListener;
import app.ads.listeners.ItemClickListener;
import app.ads.listeners.ItemLongClickListener;
import app.ads.listeners.MenuItemClickListener;
import app.ads.listeners.VideoOpenClickListener;
import app.sheet.BottomSheetMenuBuilder;
import app.ads.listeners.ViewHolderClickListener;
import app.video.model.VideoModel;
import app.video.player.PlayerFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State lives in public fields shared by the inner adapter, its filter, the action-mode callback
 * and the listener objects built with the adapter; the adapter reads these fields on every bind
 * rather than holding lists of its own.
 */
public class VideosIn_Folder_all extends AppCompatActivity {

    /**
     * Replaced by every setViewMode call and null until the first load finishes, which is why the
     * search watcher checks it for null before filtering.
     */
    public VideoGridAdapter adapter;
    /**
     * Non-null only while the multi-select bar is open; onDestroyActionMode clears it, and
     * toggleSelection ignores taps while it is null.
     */
    public ActionMode actionMode;
    public Menu actionModeMenu;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public Toolbar toolbar;
    public Menu optionsMenu;
    /**
     * Read on bind: while true, rows hide the play icon and show the selected overlay only on
     * entries found in selectedVideos.
     */
    public boolean isSelecting = false;
    /**
     * The list the search filter scans; the adapter constructor, toggleSelection and the delete
     * step all point it back at allVideos.
     */
    public ArrayList<VideoModel> sourceVideos = null;
    /**
     * Static, so it outlives this activity instance; each finished load replaces it with a newly
     * built list rather than appending to it.
     */
    public static ArrayList<VideoModel> allVideos = new ArrayList<>();
    /**
     * The list the adapter shows and that row positions index; it is either the same object as
     * sourceVideos or a filtered copy made by the search.
     */
    public ArrayList<VideoModel> displayedVideos = new ArrayList<>();
    /**
     * Entries picked in the action mode, matched with contains and remove, so by VideoModel's
     * equals.
     */
    public ArrayList<VideoModel> selectedVideos = new ArrayList<>();
    /**
     * Created while the activity is being built on the main thread, so the delete progress steps
     * it runs can touch the dialog and the adapter.
     */
    public final Handler handler = new Handler();
    public Runnable deleteProgressRunnable;
    /**
     * Decides what closing the action mode does: true only clears the selection, false runs
     * deleteSelectedVideos. The delete confirm sets it to false and the finished deletion sets it
     * back to true.
     */
    public boolean shouldResetSelection = true;
    /**
     * Filled from the intent in onCreate and passed as the bucket_display_name argument of the
     * MediaStore query.
     */
    public String folderName = "";
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Keeps the field pointing at the live mode so the delete and share handlers can
            // finish it.
            VideosIn_Folder_all.this.actionMode = actionMode;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            try {
                switch (menuItem.getItemId()) {
                    case R.id.action_share:
                        ArrayList<Uri> sharingUri = new ArrayList<>();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            for (int i = 0; i < selectedVideos.size(); i++) {
                                File mediaStorageDir = new File(String.valueOf(selectedVideos.get(i).path));
                                Uri videoURI = Uri.fromFile(mediaStorageDir);
                                sharingUri.add(videoURI);
                            }
                        } else {
                            for (int i = 0; i < selectedVideos.size(); i++) {
                                File mediaStorageDir = new File(String.valueOf(selectedVideos.get(i).path));
                                Uri videoURI = FileProvider.getUriForFile(VideosIn_Folder_all.this, "com.lantera.videoplayer.allvideoplayer.fileprovider", mediaStorageDir);
                                sharingUri.add(videoURI);
                            }
                        }
                        // One chooser sends all URIs together; EXTRA_STREAM carries the list for
                        // ACTION_SEND_MULTIPLE.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("video/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sharingUri);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                        // Leaves the flag true so finishing the mode only clears the selection and
                        // keeps every entry in the list.
                        shouldResetSelection = true;
                        VideosIn_Folder_all.this.actionMode.finish();
                        break;
                    case R.id.action_delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(VideosIn_Folder_all.this, R.style.AlertDialogCustom);
                        // The count is worded into the message: one entry asks about "this video",
                        // three ask "Do you want to delete 3 videos?".
                        builder.setMessage(selectedVideos.size() == 1 ? "Do you want to delete this video?" : "Do you want to delete " + selectedVideos.size() + " videos?");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int id) {
                                // For each selected file that still exists, a media scan is
                                // requested so MediaStore hands back a content Uri, and the row is
                                // deleted through the content resolver in the callback. The scans
                                // finish asynchronously, so this loop ends before files are gone.
                                for (int i = 0; i < selectedVideos.size(); i++) {
                                    try {
                                        File file = new File(String.valueOf(selectedVideos.get(i).path));
                                        if (file.exists()) {
                                            try {
                                                MediaScannerConnection.scanFile(
                                                        getApplicationContext(),
                                                        new String[]{
                                                                String.valueOf(selectedVideos.get(i).path)
                                                        }, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                            @Override
                                                            public void onScanCompleted(String path, Uri uri) {
                                                                // A failed scan gives no uri, and the file stays.
                                                                if (uri != null) getApplicationContext().getContentResolver().delete(uri, null, null);
                                                            }
                                                        });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // An exception while building a File returns at once,
                                        // leaving the dialog, the action mode and the selection as
                                        // they were.
                                        return;
                                    }
                                }
                                // Must be set before finish below: onDestroyActionMode reads it
                                // and, seeing false, keeps the selection and runs
                                // deleteSelectedVideos.
                                shouldResetSelection = false;
                                // Shown once every scan has been requested, not once the deletes
                                // are done.
                                Toast.makeText(VideosIn_Folder_all.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                VideosIn_Folder_all.this.actionMode.finish();
                            }
                        });
                        // Only closes the dialog; the action mode and the selection stay as they
                        // are.
                        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        Dialog alertDialog = builder.create();
                        // The window is dimmed to 0.8 only when the created dialog has one.
                        if (alertDialog.getWindow() != null) {
                            alertDialog.getWindow().setDimAmount(0.8f);
                        }
                        alertDialog.show();
                        break;
                    default:
                        // Unknown item ids return false so the system may handle them.
                        return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any error while handling an item reports it as not handled.
                return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            VideosIn_Folder_all.this.actionMode = actionMode;
            // The multi_select menu provides the share and delete items handled above.
            actionMode.getMenuInflater().inflate(R.menu.multi_select, menu);
            actionModeMenu = menu;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            try {
                // Brings back the toolbar that toggleSelection hid while the mode was open.
                toolbar.setVisibility(View.VISIBLE);
                actionMode = null;
                // Clearing path: the new empty list is assigned to the field the adapter reads, so
                // the rebind drops every overlay.
                if (shouldResetSelection) {
                    isSelecting = false;
                    selectedVideos = new ArrayList<>();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                // Deletion path: the selection is kept so the progress step can check each
                // selected file for existence.
                deleteSelectedVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    public SwipeRefreshLayout swipeRefresh;
    public FrameLayout googleBannerContainer;
    public NativeAdLayout fbBannerLayout;
    public TextView adBannerText;
    public FrameLayout bottomContainer;
    public MenuItem menuItem;
    public ImageView clearSearchButton;
    public AppCompatActivity activityContext;


    /**
     * Each row inflates both a list layout and a grid layout and shows one of them according to
     * PlayerFlags.mode, so changing mode needs only a new layout manager and adapter.
     */
    public class VideoGridAdapter extends RecyclerView.Adapter implements Filterable {

        public final VideosIn_Folder_all activity = VideosIn_Folder_all.this;
        /**
         * Only one item sheet is open at a time; showPopupMenu dismisses the earlier one before
         * building the next.
         */
        public BottomSheetDialog bottomSheetDialog;

        public class VideoFilter extends Filter {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the filter's worker thread. For example, the query "CLIP" matches a file
                // "my.clip.mp4" whose title is "my.clip".
                String charString = charSequence.toString();
                // An empty query shows the whole source list; otherwise names are matched
                // case-insensitively on the lowered file name and query. The shown list is left
                // to publishResults, on the main thread.
                ArrayList<VideoModel> shown;
                if (charString.isEmpty()) {
                    shown = sourceVideos;
                } else {
                    ArrayList<VideoModel> filteredList = new ArrayList<>();
                    // Scans sourceVideos, not displayedVideos, so each query starts from the full
                    // folder list rather than narrowing the previous result.
                    for (int i = 0; i < sourceVideos.size(); i++) {
                        File file = new File(sourceVideos.get(i).path);
                        String name = file.getName();
                        // The title is the file name up to its last dot, as its row shows it.
                        String title = MediaUtils.titleOf(name);
                        if (title.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(sourceVideos.get(i));
                        }
                    }
                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // From here row positions refer to the filtered list, so positions bound into
                // listeners after this call index the new list.
                displayedVideos = (ArrayList<VideoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        }

        /**
         * Holds the views of both the list row and the grid cell from videos_item_row; the grid
         * ones carry the suffix 1 in their ids.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView timeText;
            public TextView titleText;
            public RelativeLayout listItemLayout;
            public RelativeLayout placeholderLayout;
            public RelativeLayout selectedOverlay;
            public ImageView thumbnail;
            public ImageView videoIcon;
            public ImageView moreButton;
            public TextView gridTimeText;
            public TextView gridTitleText;
            public RelativeLayout gridItemLayout;
            public ImageView gridThumbnail;
            public ImageView gridMoreButton;
            public LinearLayout gridSelectedOverlay;
            public TextView srtIndicatorGrid;

            public ViewHolder(View itemView) {
                super(itemView);
                // Indicator shown when a same-named .srt file sits beside the video.
                srtIndicatorGrid = (TextView) itemView.findViewById(R.id.tvSrtGrid);
                timeText = (TextView) itemView.findViewById(R.id.tvVideoTime);
                titleText = (TextView) itemView.findViewById(R.id.tvVideoTitle);
                listItemLayout = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                placeholderLayout = (RelativeLayout) itemView.findViewById(R.id.view_place);
                selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.selected_view);
                thumbnail = (ImageView) itemView.findViewById(R.id.galleryImage);
                videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
                moreButton = (ImageView) itemView.findViewById(R.id.more);
                gridTimeText = (TextView) itemView.findViewById(R.id.tvVideoTime1);
                gridTitleText = (TextView) itemView.findViewById(R.id.tvVideoTitle1);
                gridItemLayout = (RelativeLayout) itemView.findViewById(R.id.rlMainGrid);
                gridThumbnail = (ImageView) itemView.findViewById(R.id.galleryImage1);
                gridMoreButton = (ImageView) itemView.findViewById(R.id.more1);
                gridSelectedOverlay = (LinearLayout) itemView.findViewById(R.id.selected_view1);
            }
        }

        /**
         * Makes sourceVideos and displayedVideos the same passed list, so an unfiltered adapter
         * shows allVideos directly and any earlier search result is dropped.
         */
        public VideoGridAdapter(AppCompatActivity activityContext, ArrayList<VideoModel> allVideosList, ArrayList<VideoModel> selectedList) {
            VideosIn_Folder_all.this.activityContext = activityContext;
            VideosIn_Folder_all.this.sourceVideos = allVideosList;
            VideosIn_Folder_all.this.displayedVideos = allVideosList;
            VideosIn_Folder_all.this.selectedVideos = selectedList;
        }

        /**
         * Each call creates a new filter over the current sourceVideos.
         */
        public Filter getFilter() {
            return new VideoFilter();
        }

        /**
         * One layout serves both modes; onBindViewHolder hides the unused half.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.videos_item_row, viewGroup, false));
        }

        /**
         * Builds the item sheet from the video_list_item menu, opened fully expanded; the position
         * and title view go to the click listener for the chosen action, and a touch outside
         * cancels it.
         */
        public void showPopupMenu(int index, TextView titleText) {
            try {
                if (this.bottomSheetDialog != null) {
                    this.bottomSheetDialog.dismiss();
                }
                BottomSheetMenuBuilder sheetMenuBuilder = new BottomSheetMenuBuilder(VideosIn_Folder_all.this, R.style.AppTheme_BottomSheetDialog_Custom);
                sheetMenuBuilder.setMode(0);
                sheetMenuBuilder.setMenu(R.menu.video_list_item);
                sheetMenuBuilder.expandOnStart = true;
                sheetMenuBuilder.itemClickListener = new MenuItemClickListener(this, index, titleText);
                this.bottomSheetDialog = sheetMenuBuilder.createDialog();
                this.bottomSheetDialog.setOnCancelListener(new DialogCancelListener(this));
                this.bottomSheetDialog.setCanceledOnTouchOutside(true);
                this.bottomSheetDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds the entry at position i of displayedVideos; any error is caught and logged,
         * leaving the row as it was last bound.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ViewHolder viewHolder = (ViewHolder) holder;
            try {
                String path = displayedVideos.get(i).path;
                // The .srt check runs only for paths with a dot: "/v/a.mp4" looks for "/v/a.srt".
                // For other paths the indicator keeps the visibility the holder last had.
                if (path != null && path.contains(".")) {
                    if (path.length() > 0) {
                        int index = path.lastIndexOf(".");
                        if (index != -1) {
                            String srtFilePath = path.substring(0, index) + ".srt";
                            if (new File(srtFilePath).exists()) {
                                viewHolder.srtIndicatorGrid.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.srtIndicatorGrid.setVisibility(View.GONE);
                            }
                        }
                    }
                    new File(path).exists();
                }
                // A null path makes this File constructor throw, and the catch below leaves the
                // row unbound.
                File file = new File(path);
                String name = file.getName();
                // Titles are cut at the last dot, so "my.clip.mp4" shows as "my.clip"; a name
                // without a dot shows whole.
                String title = MediaUtils.titleOf(name);
                // The stored duration is formatted by MediaUtils before being shown in both layouts.
                String duration = MediaUtils.formatShortDuration(Long.parseLong(String.valueOf(displayedVideos.get(i).duration)));
                // The same title and duration fill the list and grid views so switching mode needs
                // no rebind of text.
                viewHolder.timeText.setText(duration);
                viewHolder.titleText.setText(title);
                viewHolder.gridTimeText.setText(duration);
                viewHolder.gridTitleText.setText(title);
                // Glide loads a preview from the video file into both thumbnails.
                Glide.with(VideosIn_Folder_all.this).load(new File(path)).into(viewHolder.thumbnail);
                Glide.with(VideosIn_Folder_all.this).load(new File(path)).into(viewHolder.gridThumbnail);
                // Every listener captures the adapter and the bind-time position i, which indexes
                // displayedVideos as it stood at bind.
                viewHolder.listItemLayout.setOnLongClickListener(new FolderItemLongClickListener(this, i));
                viewHolder.listItemLayout.setOnClickListener(new ItemClickListener(this, i));
                viewHolder.moreButton.setOnClickListener(new ViewHolderClickListener(this, i, viewHolder));
                viewHolder.gridItemLayout.setOnLongClickListener(new ItemLongClickListener(this, i));
                viewHolder.gridItemLayout.setOnClickListener(new VideoOpenClickListener(this, i));
                viewHolder.gridMoreButton.setOnClickListener(new HolderClickListener(this, i, viewHolder));
                // Mode 0 is the list layout; any other value uses the grid layout.
                if (PlayerFlags.mode == 0) {
                    viewHolder.listItemLayout.setVisibility(View.VISIBLE);
                    viewHolder.gridItemLayout.setVisibility(View.GONE);
                    // Three cases: selecting and picked shows the overlay without the icon;
                    // selecting and not picked shows neither; not selecting shows only the play
                    // icon.
                    if (isSelecting && selectedVideos.contains(displayedVideos.get(i))) {
                        viewHolder.videoIcon.setVisibility(View.GONE);
                        viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    } else if (isSelecting) {
                        viewHolder.selectedOverlay.setVisibility(View.GONE);
                        viewHolder.videoIcon.setVisibility(View.GONE);
                    } else {
                        viewHolder.selectedOverlay.setVisibility(View.GONE);
                        viewHolder.videoIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.listItemLayout.setVisibility(View.GONE);
                    viewHolder.gridItemLayout.setVisibility(View.VISIBLE);
                    // The list overlay is hidden here too, since the holder may have been bound in
                    // list mode before.
                    viewHolder.selectedOverlay.setVisibility(View.GONE);
                    if (isSelecting && selectedVideos.contains(displayedVideos.get(i))) {
                        viewHolder.gridSelectedOverlay.setVisibility(View.VISIBLE);
                    } else if (isSelecting) {
                        viewHolder.gridSelectedOverlay.setVisibility(View.GONE);
                    } else {
                        viewHolder.gridSelectedOverlay.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tracks displayedVideos, so the count shrinks while a search is active.
         */
        public int getItemCount() {
            return displayedVideos.size();
        }

    }


    /**
     * Wires the asset views by id, fills headline, body and button text, then hands the ad to the
     * view. A missing icon is made INVISIBLE, so it keeps its space.
     */
    public static void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        List<NativeAd.Image> images = nativeAd.getImages();
        // With no images the image view keeps whatever it already showed.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Called last, after every asset view is set, so the ad is registered with a fully wired
        // view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Stores the mode in PlayerFlags.mode, which every bind reads, picks a single-column list or a
     * 2-column grid, and rebuilds the adapter over allVideos and the current selection. Because
     * the constructor resets displayedVideos, any search filter is lost until the text changes
     * again.
     */
    public void setViewMode(int mode) {
        try {
            PlayerFlags.mode = mode;
            if (mode == 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            }
            Log.d(">>>>_hhhhh ", " set videolist adapter = - ");
            adapter = new VideoGridAdapter(this, allVideos, selectedVideos);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the swipe gesture and the menu item come here; the menu path skips it while already
     * refreshing, but the swipe path does not.
     */
    public void refreshVideos() {

        try {
            swipeRefresh.setRefreshing(true);
            // Loading starts 500 ms after the spinner is shown; each call queues its own task.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The task needs a non-null argument array: doInBackground stops reading rows
                    // when strings is null.
                    new LoadVideosTask().execute(new String[0]);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress bar whose maximum is the selection size and steps it every 500 ms. With 3
     * selected, steps at 0, 500 and 1000 ms raise it to 3, and the run at 1500 ms finishes. With
     * none selected the first run finishes at once.
     */
    public void deleteSelectedVideos() {
        final ProgressDialog dialog = new ProgressDialog(this, R.style.NumberProgressBar_Default);
        dialog.setMax(selectedVideos.size());
        dialog.setMessage("Deleting...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgress(0);
        dialog.show();

        // Advances the progress one step every 500 ms, then drops the deleted videos from the list
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialog.getProgress() == dialog.getMax()) {
                    // Drops any pending post of this step before the list is pruned.
                    handler.removeCallbacks(this);
                    dialog.dismiss();
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        // Entries whose files are gone are removed by object equality from the
                        // static list, and the source list is pointed back at it so filtering sees
                        // the reduced set.
                        if (!new File(selectedVideos.get(i).path).exists()) allVideos.remove(selectedVideos.get(i));

                        sourceVideos = allVideos;
                    }
                    // Clears the selection, redraws, and restores the flag so the next close of an
                    // action mode only clears the selection.
                    isSelecting = false;
                    selectedVideos = new ArrayList<>();
                    adapter.notifyDataSetChanged();
                    shouldResetSelection = true;
                    return;
                }
                // Not done yet: one more step, and the runnable posts itself again.
                dialog.incrementProgressBy(1);
                handler.postDelayed(this, 500);
            }
        };

        deleteProgressRunnable = runnable;
        // A zero delay still runs the first step on a later turn of the main loop, after the
        // dialog is shown.
        handler.postDelayed(runnable, 0L);
    }

    /**
     * Adds or removes the entry at this position of displayedVideos while an action mode is open.
     * The title becomes "1  item" or "2  items"; reaching zero finishes the mode, which with the
     * flag at true clears the selection.
     */
    public void toggleSelection(int position) {
        try {
            if (actionMode != null) {
                toolbar.setVisibility(View.GONE);
                // The position is looked up in the shown list, which a search may have filtered.
                if (selectedVideos.contains(displayedVideos.get(position))) {
                    selectedVideos.remove(displayedVideos.get(position));
                } else {
                    selectedVideos.add(displayedVideos.get(position));
                }
                if (selectedVideos.size() > 1) {
                    actionMode.setTitle(selectedVideos.size() + "  items");
                } else if (selectedVideos.size() == 1) {
                    actionMode.setTitle(selectedVideos.size() + "  item");
                } else if (selectedVideos.size() == 0) {
                    actionMode.finish();
                }
                // Points the filter's source back at the full static list.
                sourceVideos = allVideos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller, then closes with the exit animation.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
    }

    public class LoadVideosTask extends AsyncTask<String, Integer, String> {
        /**
         * Filled in the background and read by onPostExecute on the main thread.
         */
        public ArrayList<VideoModel> loaded;

        public void onPreExecute() {
            super.onPreExecute();
            // Each load fills a list of its own, which replaces the static list on the main
            // thread once done, so a refresh never appends to earlier results.
            loaded = new ArrayList<>();
        }

        public String doInBackground(String[] strings) {
            getContentResolver();
            // Reads path, size and duration for videos whose bucket_display_name equals
            // folderName, in the provider's default order.
            Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_modified", "_size", "duration"}, "bucket_display_name = ?", new String[]{String.valueOf(folderName)}, null);

            while (true) {
                // Loops until the cursor runs out, then closes it and returns; onPostExecute
                // ignores the returned string.
                if (strings != null && videoCursor.moveToNext()) {
                    String videoPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow("_data"));
                    videoCursor.getString(videoCursor.getColumnIndexOrThrow("date_modified"));
                    String size = videoCursor.getString(videoCursor.getColumnIndexOrThrow("_size"));
                    Long videoDuration = videoCursor.getLong(videoCursor.getColumnIndexOrThrow("duration"));
                    try {
                        // Keeps files over 20480 bytes, so a 20480-byte file is skipped and a
                        // 20481-byte one kept. A null or non-numeric size makes parseLong throw,
                        // and the row is skipped.
                        if (Long.parseLong(size) > 20480) {
                            VideoModel videoInfo = new VideoModel();
                            videoInfo.path = videoPath;
                            // The duration stays a Long; onBindViewHolder formats it for display.
                            videoInfo.duration = Long.valueOf(videoDuration);
                            loaded.add(videoInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (videoCursor != null) {
                        videoCursor.close();
                    }
                    return "";
                }
            }
        }

        public void onPostExecute(String result) {
            // The adapter is rebuilt over the new static list in whatever layout mode is
            // current, then the refresh spinner is stopped.
            allVideos = loaded;
            setViewMode(PlayerFlags.mode);
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            optionsMenu = menu;
            getMenuInflater().inflate(R.menu.video_list_menu, menu);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId != R.id.itemViewChange) {
            if (itemId == R.id.refresh) {
                if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                    refreshVideos();
                }
            }
        } else if (PlayerFlags.mode == 0) {
            setViewMode(1);
            optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list));
        } else {
            setViewMode(0);
            optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_layout));
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);

            // Logs frames 2 to 4 of the current call stack.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (int i = 2; i < 5; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                Log.d(">>>>>>>>>>>....thread..", i + " : " + stackTraceElement.toString());
            }

            // Shows the interstitial kept by Splash_screen if it has loaded, and logs an analytics
            // event.
            if (Splash_screen.interstitialAd != null && Splash_screen.interstitialAd.isLoaded()) {
                Splash_screen.interstitialAd.show();
                Log.d(">>>>--- ", "splash_inter_show_videoFolder_act");
                MyApplication.analytics.logEvent("splash_inter_show_videoFolder_act", MyApplication.eventParams);
            }

            setContentView(R.layout.videos_grid_view);
            Log.d(">>>>--- ", "oncreate_video_folder_act");
            MyApplication.analytics.logEvent("oncreate_video_folder_act", MyApplication.eventParams);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.back_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            setSupportActionBar(toolbar);
            // The folder name both titles the toolbar and selects the MediaStore rows to load.
            folderName = getIntent().getStringExtra("name");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(folderName);
            }
            Log.d(">>>>_hhhhh ", " set gallery view find = - ");
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
            recyclerView = (RecyclerView) findViewById(R.id.galleryGridView);
            searchInput = (EditText) findViewById(R.id.edit_search);
            clearSearchButton = (ImageView) findViewById(R.id.close);


            // Screen width in dp, split into 3 to 6 columns depending on the width
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Converts the screen width to dp. For example, 1080 px at 480 dpi is 1080 / 3 = 360
            // dp; that is under 380, so the 352 usable dp split into 3 columns of about 117 dp.
            float widthDp = (float) displayMetrics.widthPixels / ((float) getApplicationContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
            float usableWidthDp = (widthDp - 8.0f);
            float columnWidth;
            if (widthDp < 380.0f) {
                columnWidth = usableWidthDp / 3.0f;
            } else if (widthDp < 480.0f) {
                columnWidth = usableWidthDp / 4.0f;
            } else if (widthDp < 580.0f) {
                columnWidth = usableWidthDp / 5.0f;
            } else {
                columnWidth = usableWidthDp / 6.0f;
            }
            MediaUtils.dpToPx(columnWidth, getApplicationContext());

            // Starts the first load; the task runs 500 ms later on the main looper, after the rest
            // of onCreate has set up the views it uses.
            refreshVideos();

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshVideos();
                }
            });

            googleBannerContainer = (FrameLayout) findViewById(R.id.google_native_banner);
            fbBannerLayout = (NativeAdLayout) findViewById(R.id.fb_native_banner);
            adBannerText = (TextView) findViewById(R.id.ad_banner_txt);
            bottomContainer = (FrameLayout) findViewById(R.id.bottom);

            // Without an available, connected network the bottom ad area is hidden; otherwise a
            // native ad is requested with listeners that get this activity.
            boolean isConnected = false;
            try {
                NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    isConnected = true;
                }
            } catch (Exception e) {
                Log.e("Connectivity Exception", e.getMessage());
            }

            if (isConnected) {
                AdLoader.Builder adBuilder = new AdLoader.Builder(this, AdManager.nativeSmallUnitId);
                adBuilder.forUnifiedNativeAd(new FolderNativeAdLoadedListener(this));
                adBuilder.withAdListener(new FolderBannerAdListener(this)).build().loadAd(new AdRequest.Builder().build());
            } else {
                bottomContainer.setVisibility(View.GONE);
            }

            // Clearing the text fires onTextChanged with an empty query, which restores the whole
            // list.
            clearSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchInput.getText().clear();
                }
            });

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Filters on every keystroke; before the first load there is no adapter, and
                    // the adapter built later shows the whole list.
                    if (adapter != null) {
                        adapter.getFilter().filter(charSequence);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Reports RESULT_OK to the caller here as well as on back.
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

/*
 * Robolectric tests drive the folder screen VideosIn_Folder_all over a prepared "Movies" folder.
 * They cover listing, search, the list and grid switch, refresh and swipe, opening the player,
 * multi-selection with share and delete, and the per-item sheet with share, details, delete and
 * rename. start must run first in each test, because it writes the files and opens the screen;
 * rows, row, menu and sheet then act on its recycler view and toolbar. Several steps wait on the
 * background loads with waitFor or hold them with holdBackgroundLoads, because the list updates
 * off the main thread.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import static android.os.Looper.getMainLooper;
import static app.video.menu.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.video.model.VideoModel;
import app.video.player.PlayerFlags;
import com.lantera.videoplayer.allvideoplayer.R;
import host.media.MediaHost;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideosIn_Folder_allTest {
    VideosIn_Folder_all a;
    File movies;

    /** Opens "Movies" as FolderOpenListener does. */
    void start() throws Exception {
        movies = new File(MediaHost.externalStorage(), "Movies");
        // Arguments are duration in ms and size in bytes: 65000 ms shows as "01:05" and 30000
        // bytes as 29.30 KB.
        MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        MediaHost.writeMp4("Movies/b.mp4", 5000, 40000);
        // Exactly 20480 bytes, 20 KB, so it stays out of the list, which holds only a and b.
        MediaHost.writeMp4("Movies/tiny.mp4", 1000, 20480);
        // An .srt beside a.mp4 makes a's subtitle marker visible.
        new File(movies, "a.srt").createNewFile();
        // Lies in another folder, so it never appears in Movies.
        MediaHost.writeMp4("Other/c.mp4", 1000, 30000);
        MediaHost.install();
        clearFileProviderCache();
        // Starts in list mode (0); the view change sets 1 for the grid.
        PlayerFlags.mode = 0;
        VideosIn_Folder_all.allVideos = new ArrayList<>();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideosIn_Folder_all.class).putExtra("name", "Movies");
        a = Robolectric.buildActivity(VideosIn_Folder_all.class, open).setup().get();
        // The list is ready once the adapter exists and the refresh spinner has stopped.
        waitFor(() -> a.adapter != null && !a.swipeRefresh.isRefreshing());
    }

    List<String> rows() {
        return videoRows(a.recyclerView);
    }

    View row(String title, int part) {
        return videoRow(a.recyclerView, title, part);
    }

    void menu(int id) {
        tapMenuItem(a.toolbar, id);
    }

    void sheet(String title, String item) {
        videoSheet(a.recyclerView, title, item);
    }

    @Test
    public void listsTheFolderVideosOver20KbWithTitleAndDuration() throws Exception {
        start();
        assertEquals("Movies", a.getSupportActionBar().getTitle());
        // Rows read as "title mm:ss", so 65000 ms gives "a 01:05" and 5000 ms gives "b 00:05".
        assertEquals(List.of("a 01:05", "b 00:05"), rows());
        assertEquals(View.VISIBLE, row("a", R.id.tvSrtGrid).getVisibility());   // a.srt lies beside it
        assertEquals(View.GONE, row("b", R.id.tvSrtGrid).getVisibility());
    }

    @Test
    public void searchSwitchRefreshSwipeAndBack() throws Exception {
        start();
        // The upper-case "B" still matches b.
        a.searchInput.setText("B");
        waitFor(() -> rows().equals(List.of("b 00:05")));
        a.clearSearchButton.performClick();
        waitFor(() -> rows().size() == 2);

        menu(R.id.itemViewChange);
        assertEquals(1, PlayerFlags.mode);
        assertTrue(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_list, shadowOf(a.optionsMenu.getItem(0).getIcon()).getCreatedFromResId());
        assertEquals(List.of("a 01:05", "b 00:05"), rows());
        menu(R.id.itemViewChange);
        assertEquals(0, PlayerFlags.mode);
        assertEquals(R.drawable.ic_grid_layout, shadowOf(a.optionsMenu.getItem(0).getIcon()).getCreatedFromResId());

        MediaHost.writeMp4("Movies/d.mp4", 1000, 30000);
        MediaHost.scan();
        // The held loads let the test check the list before each refresh completes; load 0 serves
        // the menu refresh and load 1 the swipe.
        List<Runnable> loads = holdBackgroundLoads();
        menu(R.id.refresh);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // While the load is held, the two old rows stay; running it adds d.
        assertEquals(2, rows().size());   // shown as they were while it loads
        loads.get(0).run();
        waitFor(() -> !a.swipeRefresh.isRefreshing() && rows().size() == 3);
        new File(movies, "d.mp4").delete();
        MediaHost.scan();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(a.swipeRefresh, "mListener").onRefresh();   // a swipe
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        loads.get(1).run();
        waitFor(() -> !a.swipeRefresh.isRefreshing() && rows().size() == 2);

        a.onBackPressed();
        // Back returns RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapOpensThePlayerOnTheShownListInListAndGrid() throws Exception {
        start();
        a.searchInput.setText("b");
        waitFor(() -> rows().equals(List.of("b 00:05")));
        row("b", R.id.rlMain).performClick();
        assertPlayer(shadowOf(a).getNextStartedActivity());
        // The player's static list holds only the shown, filtered rows.
        assertEquals(List.of(new File(movies, "b.mp4").getPath()), paths(Video_play_maitivity.videoList));
        menu(R.id.itemViewChange);
        a.searchInput.setText("b");
        waitFor(() -> rows().equals(List.of("b 00:05")));
        row("b", R.id.rlMainGrid).performClick();
        assertPlayer(shadowOf(a).getNextStartedActivity());
    }

    /** The player opens on b, the first of the shown list [b]. */
    void assertPlayer(Intent i) {
        assertEquals(Video_play_maitivity.class.getName(), i.getComponent().getClassName());
        assertEquals(new File(movies, "b.mp4").getPath(), i.getStringExtra("path"));
        assertEquals(0, i.getIntExtra("position", -1));
        // The path, position 0 and pathList all come from the filtered list [b], not from the full
        // folder.
        assertEquals(List.of(i.getStringExtra("path")), paths((List<VideoModel>) i.getSerializableExtra("pathList")));
    }

    static List<String> paths(List<VideoModel> videos) {
        List<String> out = new ArrayList<>();
        for (VideoModel v : videos) out.add(v.path);
        return out;
    }

    @Test
    public void selectionFromASearchCountsSharesAndDeletes() throws Exception {
        start();
        a.searchInput.setText("b");
        waitFor(() -> rows().equals(List.of("b 00:05")));
        row("b", R.id.rlMain).performLongClick();   // the first of the shown list, the second of the full one
        // The title holds two spaces before the unit, as rendered.
        assertEquals("1  item", a.actionMode.getTitle().toString());
        a.clearSearchButton.performClick();
        waitFor(() -> rows().size() == 2);
        // The selection survives clearing the search; tapping a toggles it, 2 then 1 then 2 items.
        row("a", R.id.rlMain).performClick();
        assertEquals("2  items", a.actionMode.getTitle().toString());
        row("a", R.id.rlMain).performClick();
        assertEquals("1  item", a.actionMode.getTitle().toString());
        row("a", R.id.rlMain).performClick();

        tapMenuItem(a.actionModeMenu, R.id.action_share);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Sharing sends every selected file and ends the action mode.
        assertEquals(List.of("a.mp4", "b.mp4"), sharedNames(send));
        assertNull(a.actionMode);

        menu(R.id.itemViewChange);   // the grid views
        row("a", R.id.rlMainGrid).performLongClick();
        row("b", R.id.rlMainGrid).performClick();
        tapMenuItem(a.actionModeMenu, R.id.action_delete);
        // Declining the delete dialog keeps the files.
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(movies, "a.mp4").exists());
        File hide = new File(movies, ".nomedia");
        hide.createNewFile();   // the scanner skips the folder: nothing is deleted
        tapMenuItem(a.actionModeMenu, R.id.action_delete);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Both rows remain after the delete the scanner ignored.
        assertEquals(2, rows().size());
        hide.delete();
        row("a", R.id.rlMainGrid).performLongClick();
        row("b", R.id.rlMainGrid).performClick();
        tapMenuItem(a.actionModeMenu, R.id.action_delete);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // With .nomedia gone, the delete removes both files and empties the list.
        waitFor(() -> rows().isEmpty());
        assertFalse(new File(movies, "a.mp4").exists());
        assertFalse(new File(movies, "b.mp4").exists());
    }

    @Test
    public void itemMenuSharesShowsDetailsDeletesAndRenames() throws Exception {
        // Written before start so the .m4v is listed with a and b.
        MediaHost.writeMp4("Movies/d.m4v", 2000, 30000);
        start();
        sheet("a", "Share");
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.lantera.videoplayer.allvideoplayer.fileprovider/external/Movies/a.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        sheet("a", "Details");
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("a.mp4", text(d, R.id.tvName));
        assertEquals(new File(movies, "a.mp4").getAbsolutePath(), text(d, R.id.tvLocation));
        assertEquals("0:01:05", text(d, R.id.tvDuration));
        // 30000 bytes / 1024 = 29.296..., shown as "29.30 KB".
        assertEquals("29.30 KB", text(d, R.id.tvSize));
        ShadowMediaMetadataRetriever.reset();   // no duration to read
        sheet("a", "Details");
        // With the retriever reset, no duration can be read and the details show zero.
        assertEquals("0:00:00", dialogText(R.id.tvDuration));

        sheet("a", "Rename");
        renameTo("b");   // taken
        assertEquals("Couldn't Rename File", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(movies, "a.mp4").exists());
        // The failed rename leaves b.mp4 at its original 40000 bytes.
        assertEquals(40000, new File(movies, "b.mp4").length());

        sheet("a", "Delete");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(movies, "a.mp4").exists());
        // d at 2000 ms shows "00:02" after a is deleted.
        assertEquals(List.of("b 00:05", "d 00:02"), rows());

        menu(R.id.itemViewChange);   // the grid views
        sheet("d", "Rename");
        // The rename field holds the name without its extension, and the rename keeps ".m4v".
        assertEquals("d", dialogText(R.id.et_text));
        renameTo("z");
        assertTrue(new File(movies, "z.m4v").exists());
        assertFalse(new File(movies, "d.m4v").exists());
    }
}

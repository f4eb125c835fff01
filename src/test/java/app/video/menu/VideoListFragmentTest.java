/*
 * Drives the all-videos tab (page 1) over three videos in two folders, using the row and sheet
 * helpers shared with the other list tests. start() writes the files, resets the static view mode
 * and action mode, grants storage and installs the test media store. It then waits until the
 * adapter exists and refreshing has stopped. The tests cover search, refresh by menu and by swipe,
 * list/grid switching, opening the player from either layout, multi-select share and delete
 * started from a search, and the per-item sheet, including a rename onto a taken name.
 */
package app.video.menu;

import static app.video.menu.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.video.model.VideoModel;
import app.video.player.PlayerFlags;
import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.TabVideosActivity;
import com.lantera.videoplayer.allvideoplayer.activity.Video_play_maitivity;
import host.media.MediaHost;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    TabVideosActivity tabs;
    VideoListFragment videos;
    File movies;

    /** The tabs with the Video tab shown. */
    void start() throws Exception {
        movies = new File(MediaHost.externalStorage(), "Movies");
        MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        MediaHost.writeMp4("Movies/b.mp4", 5000, 30000);
        // 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05 once a video reaches an hour.
        MediaHost.writeMp4("DCIM/c.mp4", 3725000, 30000);
        PlayerFlags.mode = 0;
        // actionMode is static, so a selection left by an earlier test would change the titles and
        // clicks here.
        VideoListFragment.actionMode = null;
        grantStorage();
        MediaHost.install();
        clearFileProviderCache();
        tabs = Robolectric.buildActivity(TabVideosActivity.class).setup().get();
        videos = (VideoListFragment) TabVideosActivity.pagerAdapter.getItem(1);
        tabs.viewPager.setCurrentItem(1);
        waitFor(() -> videos.adapter != null && !videos.swipeRefresh.isRefreshing());
    }

    List<String> rows() {
        return videoRows(videos.recyclerView);
    }

    View row(String title, int part) {
        return videoRow(videos.recyclerView, title, part);
    }

    void menu(int id) {
        tapMenuItem(tabs.toolbar, id);
    }

    void sheet(String title, String item) {
        videoSheet(videos.recyclerView, title, item);
    }

    @Test
    public void listsEveryVideoAndSearchFiltersByName() throws Exception {
        start();
        assertEquals(List.of("a 01:05", "b 00:05", "c 1:02:05"), rows());
        // Direct filtering only computes results. The adapter still holds 3 items until the search
        // text publishes them below.
        videos.adapter.new VideoFilter().performFiltering("B.MP");   // a device runs it on a worker
        assertEquals(3, videos.adapter.getItemCount());
        // "B.MP" matches b.mp4 regardless of case.
        videos.searchEdit.setText("B.MP");
        waitFor(() -> rows().equals(List.of("b 00:05")));
        videos.closeButton.performClick();
        waitFor(() -> rows().size() == 3);
    }

    @Test
    public void refreshSwipeAndListGrid() throws Exception {
        start();
        MediaHost.writeMp4("Movies/d.mp4", 1000, 30000);
        MediaHost.scan();
        List<Runnable> held = holdBackgroundLoads();
        int[] changes = countChanges(videos.adapter);
        menu(R.id.refresh);
        // The refresh tap notifies the adapter exactly once before its background load runs.
        assertEquals(1, changes[0]);
        held.get(0).run();
        assertSame(VideoListFragment.allVideos, videos.filteredList);   // replaced on the UI thread
        ShadowPausedAsyncTask.reset();
        idle();
        waitFor(() -> !videos.swipeRefresh.isRefreshing() && rows().size() == 4);
        // Removing d and swiping reloads the list back to 3 rows.
        new File(movies, "d.mp4").delete();
        MediaHost.scan();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(videos.swipeRefresh, "mListener").onRefresh();   // a swipe
        waitFor(() -> !videos.swipeRefresh.isRefreshing() && rows().size() == 3);

        menu(R.id.itemViewChange);
        assertTrue(videos.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // The grid shows the same rows as the list.
        assertEquals(List.of("a 01:05", "b 00:05", "c 1:02:05"), rows());
        menu(R.id.itemViewChange);
        // After switching back, the icon offers the grid again.
        assertEquals(R.drawable.ic_grid_layout, shadowOf(videos.optionsMenu.getItem(0).getIcon()).getCreatedFromResId());
    }

    @Test
    public void tapOpensThePlayerInListAndGrid() throws Exception {
        start();
        // This is the adapter position of b's list row, and the grid row must open the player at
        // the same position.
        int pos = videos.recyclerView.getChildAdapterPosition((View) row("b", R.id.rlMain).getParent());
        row("b", R.id.rlMain).performClick();
        assertPlayer(shadowOf(tabs).getNextStartedActivity(), pos);
        menu(R.id.itemViewChange);
        row("b", R.id.rlMainGrid).performClick();
        assertPlayer(shadowOf(tabs).getNextStartedActivity(), pos);
    }

    void assertPlayer(Intent i, int pos) {
        assertEquals(Video_play_maitivity.class.getName(), i.getComponent().getClassName());
        assertEquals(new File(movies, "b.mp4").getPath(), i.getStringExtra("path"));
        assertEquals(pos, i.getIntExtra("position", -1));
        List<VideoModel> list = (List<VideoModel>) i.getSerializableExtra("pathList");
        assertEquals(3, list.size());
        // The path extra and the entry at that position in pathList must name the same file,
        // b.mp4, in a list of all 3.
        assertEquals(i.getStringExtra("path"), list.get(pos).path);
    }

    @Test
    public void selectionFromASearchCountsSharesAndDeletes() throws Exception {
        start();
        videos.searchEdit.setText("a");   // the newest first: a is not the full list's first
        waitFor(() -> rows().equals(List.of("a 01:05")));
        // Selection starts on the first item of the filtered list, which must be a and not the
        // full list's first item.
        row("a", R.id.rlMain).performLongClick();   // the first of the shown list
        // The title uses two spaces, with "item" for one selection and "items" for more.
        assertEquals("1  item", VideoListFragment.actionMode.getTitle().toString());
        videos.closeButton.performClick();
        waitFor(() -> rows().size() == 3);
        row("b", R.id.rlMain).performClick();
        assertEquals("2  items", VideoListFragment.actionMode.getTitle().toString());
        row("c", R.id.rlMain).performClick();
        // A second click on c deselects it, so the count returns to 2.
        row("c", R.id.rlMain).performClick();
        assertEquals("2  items", VideoListFragment.actionMode.getTitle().toString());

        tapMenuItem(videos.multiSelectMenu, R.id.action_share);
        Intent send = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The share holds both chosen files, including a, which was picked from the search.
        // Sharing ends the action mode.
        assertEquals(List.of("a.mp4", "b.mp4"), sharedNames(send));
        assertNull(VideoListFragment.actionMode);

        menu(R.id.itemViewChange);   // the grid views
        // Selection works the same way from grid rows.
        row("a", R.id.rlMainGrid).performLongClick();
        row("b", R.id.rlMainGrid).performClick();
        tapMenuItem(videos.multiSelectMenu, R.id.action_delete);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes both files and leaves only c.
        waitFor(() -> rows().equals(List.of("c 1:02:05")));
        assertFalse(new File(movies, "a.mp4").exists());
        assertFalse(new File(movies, "b.mp4").exists());
    }

    @Test
    public void itemMenuSharesShowsDetailsDeletesAndRenames() throws Exception {
        start();
        sheet("a", "Share");
        Intent send = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.lantera.videoplayer.allvideoplayer.fileprovider/external/Movies/a.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        sheet("c", "Details");
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("c.mp4", text(d, R.id.tvName));
        assertEquals("1:02:05", text(d, R.id.tvDuration));
        // 30000 bytes / 1024 = 29.296875, shown as 29.30 KB.
        assertEquals("29.30 KB", text(d, R.id.tvSize));
        ShadowMediaMetadataRetriever.reset();   // no duration to read
        sheet("c", "Details");
        // With no readable metadata, the dialog shows a zero duration.
        assertEquals("0:00:00", dialogText(R.id.tvDuration));

        sheet("a", "Rename");
        // b.mp4 already exists, so the rename fails with a toast and neither file changes: b keeps
        // its 30000 bytes.
        renameTo("b");   // taken
        assertEquals("Couldn't Rename File", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(movies, "a.mp4").exists());
        assertEquals(30000, new File(movies, "b.mp4").length());

        sheet("a", "Delete");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(movies, "a.mp4").exists());
        assertEquals(List.of("b 00:05", "c 1:02:05"), rows());

        menu(R.id.itemViewChange);   // the grid views
        sheet("b", "Rename");
        renameTo("z");
        // Renaming from the grid reloads the list, so the test waits for a new adapter, for
        // refreshing to stop and for the row z.
        waitFor(() -> videos.adapter != null && !videos.swipeRefresh.isRefreshing() && rows().contains("z 00:05"));
        assertFalse(new File(movies, "b.mp4").exists());
    }
}

/*
 * Drives the status tab (page 2) over one folder under external storage. The folder holds three
 * status videos with set modification times, a .nomedia marker and a photo. start() writes them,
 * installs the test media store, clears the file provider cache and shows the tab. rows() reads
 * "title time" from top to bottom, row() finds a part of a titled row, and sheet() taps an entry
 * in a row's more-details sheet. The tests cover ordering, search, swipe and menu refresh, opening
 * the player, and the per-item sheet.
 */
package app.video.menu;

import static app.video.menu.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.video.model.VideoModel;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragment2Test {
    /**
     * The path is relative to external storage, and both start() and later writes build on it.
     */
    static final String STATUSES = "WhatsApp/Media/.Statuses/";
    TabVideosActivity tabs;
    VideoListFragment2 statuses;
    File dir;

    /** The tabs with the Status tab shown; its folder also holds a .nomedia and a photo. */
    void start() throws Exception {
        dir = new File(MediaHost.externalStorage(), STATUSES);
        // The set times give the newest-first order s3 (1_300_000_000), s2, s1. s2's 62000 ms
        // shows as 01:02.
        MediaHost.writeMp4(STATUSES + "s1.mp4", 1000, 30000).setLastModified(1_000_000_000L);
        MediaHost.writeMp4(STATUSES + "s3.mp4", 3000, 30000).setLastModified(1_300_000_000L);
        MediaHost.writeMp4(STATUSES + "s2.mp4", 62000, 30000).setLastModified(1_200_000_000L);
        // Neither file is an mp4, so neither appears as a row.
        new File(dir, ".nomedia").createNewFile();
        new File(dir, "photo.jpg").createNewFile();
        grantStorage();
        MediaHost.install();
        clearFileProviderCache();
        tabs = Robolectric.buildActivity(TabVideosActivity.class).setup().get();
        statuses = (VideoListFragment2) TabVideosActivity.pagerAdapter.getItem(2);
        tabs.viewPager.setCurrentItem(2);
        idle();
    }

    /** "title time" of each shown row, top to bottom. */
    List<String> rows() {
        return rowTexts(statuses.recyclerView, R.id.gallery_title, " ", R.id.duration);
    }

    View row(String title, int part) {
        return rowPart(statuses.recyclerView, R.id.gallery_title, title, part, this::rows);
    }

    void sheet(String title, String item) {
        tapSheetItem(row(title, R.id.more_details), item);
    }

    @Test
    public void listsStatusMp4sNewestFirstAndSearchFilters() throws Exception {
        start();
        assertEquals(List.of("s3 00:03", "s2 01:02", "s1 00:01"), rows());
        // Filtering called directly changes nothing on screen: the adapter keeps 3 items until
        // results are published.
        statuses.adapter.new VideoFilter(statuses.adapter).performFiltering("S2.");   // a device runs it on a worker
        assertEquals(3, statuses.adapter.getItemCount());
        // "S2." matches s2.mp4 regardless of case.
        statuses.searchEdit.setText("S2.");
        waitFor(() -> rows().equals(List.of("s2 01:02")));
        statuses.closeButton.performClick();
        waitFor(() -> rows().size() == 3);
    }

    @Test
    public void swipeReordersAndRefreshRescans() throws Exception {
        start();
        RecyclerView.Adapter<?> before = statuses.recyclerView.getAdapter();
        // The swipe builds a new adapter and ends the refresh indicator at once. It shuffles the
        // order, so the rows are sorted before comparing.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(statuses.swipeRefresh, "mListener").onRefresh();   // a swipe
        assertNotSame(before, statuses.recyclerView.getAdapter());
        assertFalse(statuses.swipeRefresh.isRefreshing());
        List<String> shuffled = rows();
        shuffled.sort(null);
        assertEquals(List.of("s1 00:01", "s2 01:02", "s3 00:03"), shuffled);

        MediaHost.writeMp4(STATUSES + "s4.mp4", 4000, 30000).setLastModified(1_400_000_000L);
        new File(dir, "s1.mp4").delete();
        // bad.mp4 is empty and newest, so it heads the list with 00:00. Deleting s1 drops its row.
        new File(dir, "bad.mp4").createNewFile();   // no duration
        MediaHost.scan();
        // The refresh finishes within this call, since the next line asserts without waiting.
        tabs.toolbar.getMenu().performIdentifierAction(R.id.refresh, 0);
        assertEquals(List.of("bad 00:00", "s4 00:04", "s3 00:03", "s2 01:02"), rows());
    }

    @Test
    public void tapOpensThePlayer() throws Exception {
        start();
        row("s2", R.id.llMain).performClick();
        Intent i = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Video_play_maitivity.class.getName(), i.getComponent().getClassName());
        assertEquals(new File(dir, "s2.mp4").getPath(), i.getStringExtra("path"));
        // s2 is second in the newest-first list, so its position is 1, and the same three-item
        // list goes along as pathList.
        assertEquals(1, i.getIntExtra("position", -1));
        List<VideoModel> list = (List<VideoModel>) i.getSerializableExtra("pathList");
        assertEquals(3, list.size());
        assertEquals(i.getStringExtra("path"), list.get(1).path);
    }

    @Test
    public void itemMenuSharesShowsDetailsDeletesAndRenames() throws Exception {
        start();
        sheet("s3", "Share");
        Intent send = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is shared through the app's file provider, whose "external" root maps to
        // external storage.
        assertEquals(Uri.parse("content://com.lantera.videoplayer.allvideoplayer.fileprovider/external/" + STATUSES + "s3.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        sheet("s2", "Details");
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("s2.mp4", text(d, R.id.tvName));
        // 62000 ms gives 0:01:02, and 30000 bytes / 1024 = 29.296875, shown as 29.30 KB.
        assertEquals("0:01:02", text(d, R.id.tvDuration));
        assertEquals("29.30 KB", text(d, R.id.tvSize));

        sheet("s3", "Delete");
        // Confirming removes both the file and its row.
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "s3.mp4").exists());
        assertEquals(List.of("s2 01:02", "s1 00:01"), rows());

        sheet("s1", "Rename");
        renameTo("z");
        assertFalse(new File(dir, "s1.mp4").exists());
        // The renamed row keeps its place after s2.
        assertEquals(List.of("s2 01:02", "z 00:01"), rows());

        // With no readable metadata, the details dialog shows a zero duration.
        ShadowMediaMetadataRetriever.reset();   // no duration to read
        sheet("s2", "Details");
        assertEquals("0:00:00", dialogText(R.id.tvDuration));
    }
}

/*
 * Drives the folder tab of the tabbed video screen under Robolectric, against files written to
 * emulated storage and indexed by a test media store. start() writes three videos in two folders,
 * resets the static list/grid mode, grants storage, installs the store and waits until the first
 * load stops refreshing. Each test then reads rows back through rows() and acts through toolbar
 * items via menu(). The tests cover listing and opening a folder, search, the view switch and
 * refresh, the shared rate and share items, and grouping by bucket name.
 */
package app.video.menu;

import static app.video.menu.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import app.video.player.PlayerFlags;
import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.activity.TabVideosActivity;
import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;
import android.database.Cursor;
import host.media.MediaHost;
import host.media.MediaStoreProvider;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragmentTest {
    TabVideosActivity tabs;
    VideoFolderFragment folders;
    MediaStoreProvider store;

    void start() throws Exception {
        // The second argument is the duration in ms and the third the size in bytes. Rows name a
        // folder by its last path part, so these three files give Camera with 1 video and Movies
        // with 2.
        MediaHost.writeMp4("Movies/a.mp4", 65000, 30000);
        MediaHost.writeMp4("Movies/b.mp4", 5000, 30000);
        MediaHost.writeMp4("DCIM/Camera/c.mp4", 5000, 30000);
        // mode is a static field, so without this reset an earlier test's grid switch would carry
        // over into this one.
        PlayerFlags.mode = 0;
        grantStorage();
        store = MediaHost.install();
        tabs = Robolectric.buildActivity(TabVideosActivity.class).setup().get();
        // Page 0 of the shared pager adapter is the folder tab.
        folders = (VideoFolderFragment) TabVideosActivity.pagerAdapter.getItem(0);
        waitFor(() -> !folders.swipeRefresh.isRefreshing());
    }

    /** "title / count" of each shown row, sorted. */
    List<String> rows() {
        List<String> out = rowTexts(folders.recyclerView, R.id.gallery_title, " / ", R.id.gallery_count);
        // Sorting keeps the assertions independent of the adapter's order.
        out.sort(null);
        return out;
    }

    void menu(int id) {
        tapMenuItem(tabs.toolbar, id);
    }

    @Test
    public void listsFoldersOpensOneAndReloadsOnReturn() throws Exception {
        start();
        assertEquals(List.of("Camera / 1 Videos", "Movies / 2 Videos"), rows());
        // Every cursor the test store handed out during the first load must be closed by the time
        // the rows appear.
        assertTrue(store.cursors.stream().allMatch(Cursor::isClosed));
        // The Glide target tag on the Movies row's image holds the pending load, and the next line
        // reads its model field by reflection.
        Object load = rowPart(folders.recyclerView, R.id.gallery_title, "Movies", R.id.galleryImage, this::rows).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(((File) ReflectionHelpers.getField(load, "model")).isFile());   // a video's thumbnail
        rowPart(folders.recyclerView, R.id.gallery_title, "Movies", R.id.llMain, this::rows).performClick();
        ShadowActivity.IntentForResult started = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(VideosIn_Folder_all.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Movies", started.intent.getStringExtra("name"));
        // A request started from a fragment keeps its own code in the low 16 bits, so the mask
        // recovers the folder tab's 200.
        assertEquals(200, started.requestCode & 0xffff);

        // A video is added while the folder screen is open, so returning with RESULT_OK must
        // reload the list and show 3 in Movies.
        MediaHost.writeMp4("Movies/d.mp4", 5000, 30000);
        MediaHost.scan();
        shadowOf(tabs).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows().contains("Movies / 3 Videos"));
    }

    @Test
    public void searchFiltersByNameAndClearResets() throws Exception {
        start();
        // Calling performFiltering directly only computes a result. The adapter keeps both folders
        // until results are published, which setting the search text does below.
        new FolderFilter(folders.folderAdapter).performFiltering("CAM");   // a device runs it on a worker
        assertEquals(2, folders.folderAdapter.getItemCount());
        // Matching ignores case, so "CAM" finds Camera.
        folders.searchEdit.setText("CAM");
        waitFor(() -> rows().equals(List.of("Camera / 1 Videos")));
        folders.clearButton.performClick();
        waitFor(() -> rows().size() == 2);
    }

    @Test
    public void menuSwitchesListAndGridAndRefreshes() throws Exception {
        start();
        // One tap switches to the grid (mode 1) and shows the list icon for the way back. A second
        // tap undoes both.
        menu(R.id.itemViewChange);
        assertEquals(1, PlayerFlags.mode);
        assertTrue(folders.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_list, shadowOf(folders.menu.getItem(0).getIcon()).getCreatedFromResId());
        menu(R.id.itemViewChange);
        assertEquals(0, PlayerFlags.mode);
        assertFalse(folders.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_grid_layout, shadowOf(folders.menu.getItem(0).getIcon()).getCreatedFromResId());

        MediaHost.writeMp4("Music/e.mp4", 5000, 30000);
        MediaHost.scan();
        // Background loads are held so the test can inspect the state between the refresh tap and
        // the end of the load.
        List<Runnable> held = holdBackgroundLoads();
        int[] changes = countChanges(folders.folderAdapter);
        menu(R.id.refresh);
        // The refresh tap notifies the adapter exactly once before any load runs.
        assertEquals(1, changes[0]);
        held.get(0).run();
        assertEquals(0, folders.folderAdapter.getItemCount());   // the scan fills a list of its own
        idle();
        // Music appears only after idle() publishes the held load's own list.
        assertEquals(List.of("Camera / 1 Videos", "Movies / 2 Videos", "Music / 1 Videos"), rows());

        ShadowContentResolver.reset();   // no media store: queries give null
        // With no media store, every query gives null and the count falls back to "0 Videos"
        // instead of failing.
        assertEquals("0 Videos", folders.countVideos(tabs, "Movies"));
        menu(R.id.refresh);
        held.get(1).run();
        idle();
        // A refresh in that state yields no rows.
        assertEquals(List.of(), rows());
        menu(R.id.refresh);
        tabs.getSupportFragmentManager().beginTransaction().remove(folders).commitNow();
        // The third load runs after the fragment was removed, and the test passes only if it
        // completes without throwing.
        held.get(2).run();   // its screen is gone
    }

    /** The three tabs each merge folder_menu into the activity's menu; only the shown tab answers. */
    @Test
    public void everyTabsMenuOpensStorePageOrWebPageAndSharesTheApp() throws Exception {
        start();
        String pkg = tabs.getPackageName();
        // This web page is the rate item's fallback. A fake browser is registered so that the web
        // intent resolves.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(tabs.getPackageManager()).addResolveInfoForIntent(web, browser);
        for (int page = 0; page < 3; page++) {
            tabs.viewPager.setCurrentItem(page);
            idle();
            menu(R.id.rate);
            assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(tabs).getNextStartedActivity().getData());
            // With activity checks on, the market intent resolves to nothing, so the second rate
            // tap must open the web page instead.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);  // no store app
            menu(R.id.rate);
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            assertEquals(web.getData(), shadowOf(tabs).getNextStartedActivity().getData());

            menu(R.id.share);
            Intent send = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));
            // Only the shown tab's handler starts an activity, so each tap starts exactly one.
            assertNull(shadowOf(tabs).getNextStartedActivity());
        }
    }

    /** Same bucket name in two places is one row; a bucket whose newest file is gone shows from an older one. */
    @Test
    public void oneRowPerBucketNameEvenWhenItsNewestFileIsGone() throws Exception {
        // X/Clips and Y/Clips share the bucket name Clips and must give a single row counting 2.
        MediaHost.writeMp4("X/Clips/a.mp4", 5000, 30000).setLastModified(1_000_000_000L);
        MediaHost.writeMp4("Y/Clips/b.mp4", 5000, 30000).setLastModified(1_100_000_000L);
        MediaHost.writeMp4("Old/kept.mp4", 5000, 30000).setLastModified(1_200_000_000L);
        // gone.mp4 keeps the time it was written, which is later than the times set above, so it
        // is Old's newest file.
        File gone = MediaHost.writeMp4("Old/gone.mp4", 5000, 30000);
        start();
        gone.delete();   // its media store row stays
        menu(R.id.refresh);
        waitFor(() -> !folders.swipeRefresh.isRefreshing());
        List<String> rows = rows();
        // The row list doubles as the failure message, so a mismatch shows what was actually
        // listed.
        assertTrue(rows.toString(), rows.contains("Clips / 2 Videos"));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Old / ")));
    }
}

package app.video.menu;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.video.player.PlayerFlags;
import com.lantera.videoplayer.allvideoplayer.R;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Helpers the list, tab and splash screen tests share. */
public class ListScreens {
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++, Thread.sleep(10)) shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
        assertTrue(done.getAsBoolean());
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Forgets an earlier test's storage. */
    public static void clearFileProviderCache() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Puts the public static fields of these classes with their values now into saved. */
    public static void savePublicStatics(Map<Field, Object> saved, Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) saved.put(f, f.get(null));
            }
        }
    }

    public static void restorePublicStatics(Map<Field, Object> saved) throws IllegalAccessException {
        for (Map.Entry<Field, Object> e : saved.entrySet()) e.getKey().set(null, e.getValue());
    }

    /** Runs each background load on a thread of its own; the count is of those still running. */
    public static AtomicInteger countBackgroundLoads() {
        AtomicInteger loads = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            loads.incrementAndGet();
            new Thread(() -> {
                try {
                    r.run();
                } finally {
                    loads.decrementAndGet();
                }
            }).start();
        });
        return loads;
    }

    /** Holds each background load until the test runs it. */
    public static List<Runnable> holdBackgroundLoads() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Counts the adapter's whole-list changes. */
    public static int[] countChanges(RecyclerView.Adapter<?> a) {
        int[] n = {0};
        a.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { n[0]++; }
        });
        return n;
    }

    /** Passes a second (the screens wait before loading) and lets their background loads deliver. */
    public static void settle(AtomicInteger loads) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < 10 || loads.get() > 0; i++) {
            assertTrue("loads timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idle();
    }

    /** Answers the storage prompt as the system does, with write's and read's results. */
    public static void answerStoragePrompt(Activity activity, Intent prompt, int write, int read) {
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, prompt.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{write, read}));
    }

    public static void assertAsksForStorage(Activity activity) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).peekNextStartedActivity().getAction());
    }

    /** Settings is the app's details page; returning from there asks for storage again. */
    public static void assertSettingsThenAsksAgainOnReturn(ActivityController<? extends Activity> controller, Intent settings) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + controller.get().getPackageName(), settings.getDataString());
        controller.pause().resume();
        assertAsksForStorage(controller.get());
    }

    /** Taps the latest AlertDialog's button; returns the dialog. */
    public static AlertDialog answerLatestDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /** The text of the latest dialog's view id. */
    public static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /** Types name into the latest dialog's box (the rename dialog's) and taps its OK. */
    public static void renameTo(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_text)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    public static void tapMenuItem(Toolbar toolbar, int id) {
        tapMenuItem(toolbar.getMenu(), id);
    }

    /** Taps the item of a menu the screen shows (its toolbar's or its action mode's): it must be visible. */
    public static void tapMenuItem(Menu menu, int id) {
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
    }

    /** The names of the files a share sends. */
    public static List<String> sharedNames(Intent send) {
        List<String> out = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) out.add(uri.getLastPathSegment());
        out.sort(null);
        return out;
    }

    /** Lays the list out; its shown row views. */
    public static List<View> views(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** "title{between}second" of each shown row, top to bottom. */
    public static List<String> rowTexts(RecyclerView list, int titleId, String between, int secondId) {
        List<String> out = new ArrayList<>();
        for (View v : views(list)) out.add(text(v, titleId) + between + text(v, secondId));
        return out;
    }

    /** The part of the shown row titled title; shownRows names the rows when there is none. */
    public static View rowPart(RecyclerView list, int titleId, String title, int part, Supplier<List<String>> shownRows) {
        for (View v : views(list)) if (text(v, titleId).equals(title)) return v.findViewById(part);
        throw new AssertionError(title + " not in " + shownRows.get());
    }

    /** Taps the row's more button, then the bottom sheet's item with that text. */
    public static void tapSheetItem(View moreButton, String item) {
        moreButton.performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** "title time" of each shown video row (list or grid views), sorted. */
    public static List<String> videoRows(RecyclerView list) {
        boolean grid = PlayerFlags.mode != 0;
        List<String> out = rowTexts(list, grid ? R.id.tvVideoTitle1 : R.id.tvVideoTitle, " ", grid ? R.id.tvVideoTime1 : R.id.tvVideoTime);
        out.sort(null);
        return out;
    }

    public static View videoRow(RecyclerView list, String title, int part) {
        return rowPart(list, R.id.tvVideoTitle, title, part, () -> videoRows(list));
    }

    public static void videoSheet(RecyclerView list, String title, String item) {
        tapSheetItem(videoRow(list, title, PlayerFlags.mode == 0 ? R.id.more : R.id.more1), item);
    }
}

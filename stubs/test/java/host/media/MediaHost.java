package host.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Entry point of the stand-in for the Android host parts Robolectric lacks (media store, media
 * scanner, media metadata, and the providers a device starts from the libraries' manifests).
 * Call {@link #install()} once per Robolectric test, before the app queries videos; call
 * {@link #scan()} after adding or removing files on external storage.
 */
public final class MediaHost {
    private MediaHost() {}

    private static MediaStoreProvider current;

    /**
     * Lays external storage at a path ending in storage/emulated/0, as a device has it, registers
     * the media store provider (authority "media"), lets MediaPlayer prepare local files
     * with their real duration, scans external storage, and starts lifecycle-process's initializer,
     * so ProcessLifecycleOwner hears the app come to the foreground.
     */
    public static MediaStoreProvider install() {
        if (current != null) current.shutdown();              // the previous test's database
        externalStorage();
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        current = provider;
        ShadowMediaPlayer.setMediaInfoProvider(MediaHost::mediaInfo);
        scan();
        startProcessLifecycle();
        return provider;
    }

    /**
     * What a new process has: a ProcessLifecycleOwner that counts no activity and has no observer
     * (Robolectric keeps the singleton of the previous test), attached to this app by
     * lifecycle-process's initializer.
     */
    private static void startProcessLifecycle() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        try {
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            set(owner, "mRegistry", new LifecycleRegistry(owner));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Rescans external storage (MediaStore.scanVolume): rows and retriever metadata follow the files. */
    public static void scan() {
        resolver().call(MediaStore.AUTHORITY, "scan_volume", MediaStore.VOLUME_EXTERNAL, null);
    }

    /** The device's external storage, laid at storage/emulated/0 in a temp folder, as a device has it. */
    public static File externalStorage() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir.getPath().endsWith("/storage/emulated/0")) return dir;
        try {
            Path path = RuntimeEnvironment.getTempDirectory().createIfNotExists("device").resolve("storage/emulated/0");
            ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(path));
            return path.toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a minimal valid MP4 (see {@link Mp4#write}); relative paths are under external storage. */
    public static File writeMp4(String path, long durationMs, long sizeBytes) throws IOException {
        File f = new File(path);
        return Mp4.write(f.isAbsolute() ? f : new File(externalStorage(), path), durationMs, sizeBytes);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * MediaPlayer's view of a data source: a local file (path, file:// or content://media uri)
     * with a readable duration plays for that long; a missing file fails with
     * FileNotFoundException and an unreadable one with IOException, as on a device
     * (MediaPlayer.create then returns null). Other sources stay unknown to Robolectric.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        File file = fileOf(source);
        if (file == null) return null;
        if (!file.isFile()) throw sneaky(new FileNotFoundException(file + ": open failed: ENOENT"));
        Long ms = Mp4.durationMs(file);
        if (ms == null) throw sneaky(new IOException("Prepare failed.: status=0x1 (" + file + ")"));
        return new ShadowMediaPlayer.MediaInfo((int) Math.min(ms, Integer.MAX_VALUE), 0);
    }

    private static File fileOf(DataSource source) {
        String s;
        try {   // DataSource keeps the string it was made from in a private field
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            s = (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (s == null) return null;
        if (s.startsWith("/")) return new File(s);
        Uri uri = Uri.parse(s);
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        if ("content".equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try (Cursor c = resolver().query(uri, new String[] {"_data"}, null, null, null)) {
                if (c != null && c.moveToFirst()) return new File(c.getString(0));
            }
            throw sneaky(new FileNotFoundException("No item at " + uri));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;   // IOException through ShadowMediaPlayer.setDataSource, which declares it
    }
}

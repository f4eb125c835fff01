package host.media;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for Android's media scanner, which Robolectric lacks: the video rows of the media store
 * are the video files on external storage (Environment.getExternalStorageDirectory()). Like the
 * real scanner it skips hidden folders (name starting with '.') and folders holding '.nomedia'.
 * Every video file it meets, hidden or not, gets its duration registered with Robolectric's
 * MediaMetadataRetriever, as a real retriever reads any file.
 */
final class MediaScanner {
    private MediaScanner() {}

    static final Map<String, String> MIME_TYPES = Map.of("mp4", "video/mp4", "m4v", "video/x-m4v",
            "3gp", "video/3gpp", "mov", "video/quicktime", "mkv", "video/x-matroska",
            "webm", "video/webm", "avi", "video/avi");

    static String mimeType(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** Rescans the whole tree: adds and refreshes the rows of its visible videos, drops rows whose file is gone. */
    static void scanTree(MediaStoreProvider provider, File root) {
        Set<String> seen = new HashSet<>();
        walk(provider, root, false, seen);
        String prefix = root.getAbsolutePath() + File.separator;
        for (String path : provider.paths()) {
            if (!seen.contains(path) && (path.startsWith(prefix) || !new File(path).exists())) {
                provider.removeRows("_data=?", new String[] {path});
            }
        }
    }

    private static void walk(MediaStoreProvider provider, File dir, boolean hidden, Set<String> seen) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);   // rows in name order, the same on every file system
        hidden |= new File(dir, ".nomedia").exists();
        for (File f : files) {
            if (f.isDirectory()) {
                walk(provider, f, hidden || f.getName().startsWith("."), seen);
            } else if (mimeType(f) != null) {
                Uri uri = scan(provider, f, hidden);
                if (uri != null) seen.add(f.getAbsolutePath());
            }
        }
    }

    /** Scans one file (MediaScannerConnection.scanFile): its row's content uri, or null. */
    static Uri scanFile(MediaStoreProvider provider, File file) {
        return scan(provider, file.getAbsoluteFile(), isHidden(file.getAbsoluteFile()));
    }

    private static Uri scan(MediaStoreProvider provider, File f, boolean hidden) {
        Long duration = f.isFile() ? Mp4.durationMs(f) : null;
        boolean video = f.isFile() && mimeType(f) != null;
        Uri uri = provider.scanFile(f, video && !hidden ? row(f, duration) : null);
        if (duration != null) {
            String ms = String.valueOf(duration);
            for (String source : new String[] {f.getAbsolutePath(), "file://" + f.getAbsolutePath(),
                    Uri.fromFile(f).toString(), uri == null ? null : uri.toString()}) {
                if (source != null) {
                    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(source),
                            MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
                }
            }
        }
        return uri;
    }

    /** A folder on the way from external storage (or the file system root) down to the file is hidden. */
    private static boolean isHidden(File file) {
        File root = Environment.getExternalStorageDirectory().getAbsoluteFile();
        for (File d = file.getParentFile(); d != null && !d.equals(root); d = d.getParentFile()) {
            if (d.getName().startsWith(".") || new File(d, ".nomedia").exists()) return true;
        }
        return false;
    }

    private static ContentValues row(File f, Long durationMs) {
        String name = f.getName();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", name.substring(0, name.lastIndexOf('.')));
        v.put("bucket_display_name", f.getAbsoluteFile().getParentFile().getName());
        v.put("_size", f.length());
        v.put("date_modified", f.lastModified() / 1000);   // seconds, as in the real table
        v.put("date_added", f.lastModified() / 1000);      // seconds
        v.put("datetaken", f.lastModified());              // milliseconds
        v.put("duration", durationMs);                     // null when unreadable
        v.put("mime_type", mimeType(f));
        v.putNull("artist");
        return v;
    }
}

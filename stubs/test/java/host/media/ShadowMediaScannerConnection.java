package host.media;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the media scanner service behind MediaScannerConnection.scanFile (Robolectric's own
 * shadow only records the paths and never calls back): scans each path through the media store's
 * "scan_file" call, as the framework does, and reports its content uri (null for a missing,
 * hidden or non-video file) on a thread of its own, as a device's binder thread does; it runs when
 * the main looper idles, and what the callback throws is thrown there, as a device's app dies of
 * it. Register it: shadows=host.media.ShadowMediaScannerConnection in robolectric.properties.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {
    @Implementation
    @SuppressWarnings("deprecation")
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String path : paths) {
                Bundle out = context.getContentResolver().call(MediaStore.AUTHORITY, "scan_file",
                        new File(path).getAbsolutePath(), null);
                Uri uri = out == null ? null : (Uri) out.getParcelable(Intent.EXTRA_STREAM);
                Throwable[] thrown = new Throwable[1];
                Thread binder = new Thread(() -> {
                    try {
                        if (callback != null) callback.onScanCompleted(path, uri);
                    } catch (Throwable t) {
                        thrown[0] = t;
                    }
                });
                binder.start();
                try {
                    binder.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                if (thrown[0] != null) throw new IllegalStateException("scan callback failed", thrown[0]);
            }
        });
    }
}

package util.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Static helpers shared by the lists, the dialogs and the notification.
 */
public class MediaUtils {
    public static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A file size as text in the largest unit that keeps the value at or above 1, e.g. 1536 gives
     * "1.50 KB".
     */
    public static String formatSize(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.2f %s", value, SIZE_UNITS[unit]);
    }

    /**
     * A file name without its extension, cut at the last dot, e.g. "a.b.mp4" gives "a.b"; a name
     * without a dot is kept whole.
     */
    public static String titleOf(String name) {
        return name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf("."));
    }

    /**
     * A duration in milliseconds with hours always shown, e.g. 65000 gives "0:01:05".
     */
    public static String formatDuration(long millis) {
        return formatDuration((int) millis, true);
    }

    /**
     * A duration in milliseconds, with hours only when there are any, e.g. 65000 gives "01:05".
     */
    public static String formatShortDuration(long millis) {
        return formatDuration((int) millis, false);
    }

    /**
     * "h:mm:ss" when showHours is set or the duration reaches an hour, else "mm:ss".
     */
    public static String formatDuration(int millis, boolean showHours) {
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (showHours || hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * True when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

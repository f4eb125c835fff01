package app.video.menu;

import java.io.File;
import java.util.Comparator;

/** Orders files newest first by their last-modified time. */
public class FileDateComparator implements Comparator<File> {
    public FileDateComparator(VideoListFragment2 fragment) {
    }

    @Override
    public int compare(File file, File file2) {
        // The arguments are swapped so newer timestamps sort first; Long.compareTo avoids the
        // overflow that subtraction could cause.
        return Long.valueOf(file2.lastModified()).compareTo(Long.valueOf(file.lastModified()));
    }
}

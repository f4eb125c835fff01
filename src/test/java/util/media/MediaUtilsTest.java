/*
 * Checks the size and duration texts at the edges where the unit or the hours field changes.
 */
package util.media;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The size and duration texts the lists and the details dialog show. */
public class MediaUtilsTest {
    @Test
    public void sizeTextUsesTheLargestUnitThatKeepsTheValueAtLeastOne() {
        assertEquals("0 B", MediaUtils.formatSize(0));
        // 1023 stays in bytes with no decimals, and 1024 is the first value shown as 1.00 KB.
        assertEquals("1023 B", MediaUtils.formatSize(1023));
        assertEquals("1.00 KB", MediaUtils.formatSize(1024));
        // 30000 / 1024 = 29.296875, which is shown with two decimals as 29.30.
        assertEquals("29.30 KB", MediaUtils.formatSize(30000));
        assertEquals("1.00 MB", MediaUtils.formatSize(1L << 20));
        // 3 << 29 is 1.5 × 2^30 bytes.
        assertEquals("1.50 GB", MediaUtils.formatSize(3L << 29));
        // 2^50 bytes is shown as 1024 TB rather than in any larger unit.
        assertEquals("1024.00 TB", MediaUtils.formatSize(1L << 50));
    }

    @Test
    public void durationTextShowsHoursAlwaysOrOnlyWhenThereAreAny() {
        // 65999 ms is cut down to 65 s, not rounded up.
        assertEquals("0:01:05", MediaUtils.formatDuration(65999));
        assertEquals("01:05", MediaUtils.formatShortDuration(65999));
        assertEquals("00:00", MediaUtils.formatShortDuration(999));
        // 3599000 ms still fits in minutes and seconds, and 3600000 is the first value that gets
        // an hours field.
        assertEquals("59:59", MediaUtils.formatShortDuration(3599000));
        assertEquals("1:00:00", MediaUtils.formatShortDuration(3600000));
        assertEquals("10:02:05", MediaUtils.formatDuration(36125000));
        assertEquals("1:02:05", MediaUtils.formatDuration(3725000, false));
    }
}

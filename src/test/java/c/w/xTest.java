package c.w;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The size and duration texts the lists and the details dialog show. */
public class xTest {
    @Test
    public void sizeTextUsesTheLargestUnitThatKeepsTheValueAtLeastOne() {
        assertEquals("0 B", x.t(0));
        assertEquals("1023 B", x.t(1023));
        assertEquals("1.00 KB", x.t(1024));
        assertEquals("29.30 KB", x.t(30000));
        assertEquals("1.00 MB", x.t(1L << 20));
        assertEquals("1.50 GB", x.t(3L << 29));
        assertEquals("1024.00 TB", x.t(1L << 50));
    }

    @Test
    public void durationTextShowsHoursAlwaysOrOnlyWhenThereAreAny() {
        assertEquals("0:01:05", x.b(65999));
        assertEquals("01:05", x.O(65999));
        assertEquals("00:00", x.O(999));
        assertEquals("59:59", x.O(3599000));
        assertEquals("1:00:00", x.O(3600000));
        assertEquals("10:02:05", x.b(36125000));
        assertEquals("1:02:05", x.s(3725000, false));
    }
}

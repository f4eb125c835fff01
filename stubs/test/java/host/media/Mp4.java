package host.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's media parser (the part Robolectric lacks): reads a video's duration
 * from the file itself, from the MP4/3GP/MOV 'moov'/'mvhd' box (ISO/IEC 14496-12), and writes a
 * minimal well-formed MP4 (ftyp + moov/mvhd + zero-filled mdat) of a given duration and size for
 * tests and tries.
 */
public final class Mp4 {
    private Mp4() {}

    /** Duration in ms from moov/mvhd, or null when the file is missing or not a readable MP4/3GP/MOV. */
    public static Long durationMs(File file) {
        if (!file.isFile()) return null;
        try (RandomAccessFile r = new RandomAccessFile(file, "r")) {
            long[] moov = findBox(r, 0, r.length(), "moov");
            long[] mvhd = moov == null ? null : findBox(r, moov[0], moov[1], "mvhd");
            if (mvhd == null || mvhd[1] - mvhd[0] < 20) return null;
            r.seek(mvhd[0]);
            int version = r.readUnsignedByte();
            r.skipBytes(3);                                   // flags
            long timescale;
            long duration;
            if (version == 1) {
                r.skipBytes(16);                              // 64-bit creation and modification times
                timescale = r.readInt() & 0xffffffffL;
                duration = r.readLong();                      // all ones (-1) means unknown
            } else if (version == 0) {
                r.skipBytes(8);
                timescale = r.readInt() & 0xffffffffL;
                duration = r.readInt() & 0xffffffffL;
                if (duration == 0xffffffffL) return null;     // unknown
            } else {
                return null;
            }
            if (timescale == 0 || duration < 0) return null;
            return duration / timescale * 1000 + duration % timescale * 1000 / timescale;
        } catch (IOException e) {
            return null;
        }
    }

    /** {payload start, box end} of the first box of that type in [from, to), or null. */
    private static long[] findBox(RandomAccessFile r, long from, long to, String type) throws IOException {
        byte[] t = new byte[4];
        for (long pos = from; pos + 8 <= to; ) {
            r.seek(pos);
            long size = r.readInt() & 0xffffffffL;
            r.readFully(t);
            for (byte b : t) if (b < 0x20 || b > 0x7e) return null;   // not a box: not an MP4
            long header = 8;
            if (size == 1) { size = r.readLong(); header = 16; }     // 64-bit largesize
            else if (size == 0) size = to - pos;                     // box runs to the end
            if (size < header || size > to - pos) return null;
            if (new String(t, StandardCharsets.US_ASCII).equals(type)) return new long[] {pos + header, pos + size};
            pos += size;
        }
        return null;
    }

    /** Writes a minimal MP4 of durationMs (mvhd, timescale 1000) padded with mdat to sizeBytes (at least 148 bytes; durations below 2^32 ms). */
    public static File write(File file, long durationMs, long sizeBytes) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(24 + 116 + 16);
        b.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(0x200).put(ascii("isom")).put(ascii("mp41"));
        b.putInt(116).put(ascii("moov"));
        b.putInt(108).put(ascii("mvhd")).putInt(0);           // version 0, flags
        b.putInt(0).putInt(0).putInt(1000).putInt((int) durationMs);  // times, timescale, duration
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);   // rate 1.0, volume 1.0
        for (int m : new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) b.putInt(m); // identity
        b.put(new byte[24]).putInt(1);                         // pre_defined, next_track_ID
        long mdat = Math.max(8, sizeBytes - b.position());
        if (mdat <= 0xffffffffL) b.putInt((int) mdat).put(ascii("mdat"));
        else b.putInt(1).put(ascii("mdat")).putLong(mdat);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(file, "rw")) {
            r.setLength(0);
            r.write(b.array(), 0, b.position());
            r.setLength(24 + 116 + mdat);                     // zero padding
        }
        return file;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}

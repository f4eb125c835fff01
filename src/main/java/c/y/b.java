package c.y;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

import app.text.TextHelper;

/**
 * Fields are stored as records: a size int, a key int, then the payload. The size counts the whole
 * record, header included.
 */
public class b extends a {
    public final Parcel e;
    public final int f;
    public final int g;
    /**
     * Maps each opened key to the position of its size placeholder. i is the key still open, or -1
     * when none is.
     */
    public final SparseIntArray d_5 = new SparseIntArray();
    public int i = -1;
    public final String h;
    public int j = 0;
    public int k = -1;

    public b(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public b(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> methodCache, ArrayMap<String, Method> otherMethodCache, ArrayMap<String, Class> classCache) {
        super(methodCache, otherMethodCache, classCache);
        this.e = parcel;
        this.f = start;
        this.g = end;
        this.j = start;
        this.h = prefix;
    }

    @Override
    public void a() {
        int key = this.i;
        if (key >= 0) {
            int sizePos = this.d_5.get(key);
            int dataPosition = this.e.dataPosition();
            this.e.setDataPosition(sizePos);
            // Backfills the size. For example, a header at 100 with a 4-byte payload ends at 112,
            // so 12 is written at 100.
            this.e.writeInt(dataPosition - sizePos);
            this.e.setDataPosition(dataPosition);
        }
    }

    @Override
    public a b() {
        // The child starts at the current position. It ends where the current record ends, or at g
        // when nothing has been read yet.
        return new b(this.e, this.e.dataPosition(), this.j == this.f ? this.g : this.j, TextHelper.appendAndGet(new StringBuilder(), this.h, "  "), this.a_5, this.b, this.c);
    }

    @Override
    public boolean h(int id) {
        while (true) {
            int pos = this.j;
            int end = this.g;
            boolean found = true;
            // The end test runs before the match test, so the key of the last record read is still
            // checked here.
            if (pos >= end) {
                if (this.k != id) {
                    found = false;
                }
                return found;
            }
            int current = this.k;
            if (current == id) {
                return true;
            }
            // keys are compared by their decimal text
            if (String.valueOf(current).compareTo(String.valueOf(id)) > 0) {
                // Keys sort as text, so 10 comes before 9. j only moves forward, so a key passed
                // over is never found by a later call.
                return false;
            }
            this.e.setDataPosition(this.j);
            int readInt = this.e.readInt();
            // After a read, the parcel sits at the start of that record's payload.
            this.k = this.e.readInt();
            this.j += readInt;
        }
    }

    @Override
    public void l(int key) {
        // Closes the previous field so its size is filled in before the new header is written.
        a();
        this.i = key;
        this.d_5.put(key, this.e.dataPosition());
        this.e.writeInt(0);
        this.e.writeInt(key);
    }
}

/*
 * Lays out keyed fields in one Parcel and reads them back. setOutputField writes a header of a
 * zero size placeholder and the key, closing any open field first, and closeField goes back to
 * overwrite the size. readField walks forward header by header by the stored sizes until it meets
 * the wanted key, passes it in text order, or reaches g.
 */
package c.y;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

import app.text.TextHelper;

public class VersionedParcelParcel extends VersionedParcel {
    /**
     * e receives every read and write; f and g are the start and end positions given to the
     * constructor, and readField stops at g.
     */
    public final Parcel e;
    public final int f;
    public final int g;
    /**
     * Maps each opened key to its size placeholder's position. currentField is the open key, or -1
     * when none is.
     */
    public final SparseIntArray positionLookup = new SparseIntArray();
    public int currentField = -1;
    public final String prefix;
    /**
     * nextRead is where the next header starts; fieldId is the key of the header read last, -1
     * before any.
     */
    public int nextRead = 0;
    public int fieldId = -1;

    public VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public VersionedParcelParcel(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.e = parcel;
        this.f = start;
        this.g = end;
        this.nextRead = start;
        this.prefix = prefix;
    }

    @Override
    public void closeField() {
        int key = this.currentField;
        if (key >= 0) {
            int sizePos = this.positionLookup.get(key);
            int dataPosition = this.e.dataPosition();
            this.e.setDataPosition(sizePos);
            // The size covers the 8 header bytes plus the data: a header at 100 followed by one
            // int gives 112 - 100 = 12, so readField jumps from 100 to 112.
            this.e.writeInt(dataPosition - sizePos);
            this.e.setDataPosition(dataPosition);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        // Before any field is read the child may run to g; afterwards it ends at nextRead, the end
        // of the field just found.
        return new VersionedParcelParcel(this.e, this.e.dataPosition(), this.nextRead == this.f ? this.g : this.nextRead, TextHelper.appendAndGet(new StringBuilder(), this.prefix, "  "), this.readCache, this.writeCache, this.parcelizerCache);
    }

    @Override
    public boolean readField(int id) {
        while (true) {
            boolean found = true;
            if (this.nextRead >= this.g) {
                if (this.fieldId != id) {
                    found = false;
                }
                return found;
            }
            int current = this.fieldId;
            if (current == id) {
                return true;
            }
            // keys are compared by their decimal text
            if (String.valueOf(current).compareTo(String.valueOf(id)) > 0) {
                // Keys sort as text (10 before 9). nextRead only moves forward, so a key passed
                // over is never found by a later call.
                return false;
            }
            this.e.setDataPosition(this.nextRead);
            int readInt = this.e.readInt();
            this.fieldId = this.e.readInt();
            this.nextRead += readInt;
        }
    }

    @Override
    public void setOutputField(int key) {
        closeField();
        this.currentField = key;
        this.positionLookup.put(key, this.e.dataPosition());
        this.e.writeInt(0);
        this.e.writeInt(key);
    }
}

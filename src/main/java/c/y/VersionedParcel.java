package c.y;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the parcel-backed field reader and writer in VersionedParcelParcel: keeps the three
 * reflection caches that a parent hands on to the children it creates.
 */
public abstract class VersionedParcel {
    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class> parcelizerCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract void closeField();

    public abstract VersionedParcel createSubParcel();

    public abstract boolean readField(int id);

    public abstract void setOutputField(int key);
}

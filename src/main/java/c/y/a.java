package c.y;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the parcel-backed field reader and writer in b: keeps the three reflection caches that a
 * parent hands on to the children it creates.
 */
public abstract class a {
    public final ArrayMap<String, Method> a_5;
    public final ArrayMap<String, Method> b;
    public final ArrayMap<String, Class> c;

    public a(ArrayMap<String, Method> methodCache, ArrayMap<String, Method> otherMethodCache, ArrayMap<String, Class> classCache) {
        this.a_5 = methodCache;
        this.b = otherMethodCache;
        this.c = classCache;
    }

    public abstract void a();

    public abstract a b();

    public abstract boolean h(int id);

    public abstract void l(int key);
}

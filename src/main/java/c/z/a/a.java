package c.z.a;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class a {
    /**
     * Each instance has its own observable, so observers registered here only hear about this
     * object's changes.
     */
    public final DataSetObservable a_5 = new DataSetObservable();

    public abstract void a(ViewGroup viewGroup, int position, Object obj);

    public abstract void b(ViewGroup viewGroup);

    public abstract int c();

    public abstract void d(Parcelable parcelable, ClassLoader classLoader);

    public abstract void e(ViewGroup viewGroup);
}

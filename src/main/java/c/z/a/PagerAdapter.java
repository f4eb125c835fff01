/*
 * Abstract base for pager adapters: subclasses supply the page count, page removal, update hooks
 * and restoring of saved state, while each adapter carries its own observable for data-change
 * observers.
 */
package c.z.a;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /**
     * Final and made per instance, so observers registered here stay attached to this adapter for
     * its whole life.
     */
    public final DataSetObservable observable = new DataSetObservable();

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract void finishUpdate(ViewGroup container);

    public abstract int getCount();

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    public abstract void startUpdate(ViewGroup container);
}

package app.sheet.listener;

import android.view.MenuItem;

/**
 * Told which item of a bottom sheet menu was tapped.
 */
public interface MenuItemClickListener {
    void onMenuItemClick(MenuItem item);
}

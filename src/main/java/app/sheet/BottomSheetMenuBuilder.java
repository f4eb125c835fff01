/*
 * Callers set the menu resource, and if wanted expandOnStart and itemClickListener, through the
 * public members, then call createDialog. createDialog inflates the menu into a fresh MenuBuilder
 * and turns each visible item into a padded icon-and-title TextView in a vertical LinearLayout. It
 * returns the dialog without showing it, so each call builds a new dialog from the fields as they
 * are then.
 */
package app.sheet;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import util.media.MediaUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.sheet.listener.MenuItemClickListener;

/**
 * Builds a bottom sheet that lists the items of a menu resource, one row each. A tap hands the
 * item to itemClickListener and closes the sheet.
 */
public class BottomSheetMenuBuilder {
    public final Context context;
    public final int style;
    /**
     * 0 lays the items out as a list, the only form the app uses.
     */
    public int mode;
    public int menuRes;
    public boolean expandOnStart;
    /**
     * This is read when a row is tapped, not when the dialog is built, so a listener set after
     * createDialog still hears taps; when it is null, a tap only closes the sheet.
     */
    public MenuItemClickListener itemClickListener;

    public BottomSheetMenuBuilder(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMenu(int menuRes) {
        this.menuRes = menuRes;
    }

    public BottomSheetDialog createDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, style);
        // A standalone MenuBuilder gives inflation a Menu to fill without any activity menu.
        Menu menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuRes, menu);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp rounded to whole pixels (32 px at density 2) is used for all four sides and for
        // the icon gap.
        int padding = Math.round(MediaUtils.dpToPx(16, context));
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Hidden items get no row, so rows keep menu order but can skip indices.
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setPadding(padding, padding, padding, padding);
            // A null icon leaves the row as text only.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(item);
                    }
                    // The listener runs first, while the sheet is still showing.
                    dialog.dismiss();
                }
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        if (expandOnStart) {
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        return dialog;
    }
}

package com.lantera.videoplayer.allvideoplayer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fills the given width and sets its height from the drawable's aspect ratio.
 */
public class ScreenImageView_open extends AppCompatImageView {
    public ScreenImageView_open(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();

        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            final int initialHeight = drawable.getIntrinsicHeight();
            final int initialWidth = drawable.getIntrinsicWidth();
            // Integer math, for example width 1080 with a 720x1280 drawable gives 1080*1280/720 =
            // 1920. A drawable with no intrinsic width (-1 or 0) is measured as a plain image view.
            final int height = (width * initialHeight / initialWidth);

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

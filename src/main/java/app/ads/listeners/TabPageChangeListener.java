/*
 * Ends the video list's shared multi-select mode when the tab pager scrolls onto its first or
 * third page. It acts in onPageScrolled, which ViewPager calls again and again during a drag with
 * the leftmost visible page's index.
 */
package app.ads.listeners;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import app.video.menu.VideoListFragment;
import com.lantera.videoplayer.allvideoplayer.activity.TabVideosActivity;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TabVideosActivity activity;

    public TabPageChangeListener(TabVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
        Log.e("lll...", "........position......." + position);
        // Example: a drag from page 1 towards page 2 reports 1 and keeps the selection. A drag
        // towards page 0 reports 0 and finishes actionMode.
        if (position == 0 || position == 2) {
            if (VideoListFragment.actionMode != null) {
                VideoListFragment.actionMode.finish();
            }
        }
    }
}

/*
 * Shows the options sheet for one row when that row's menu button is tapped. It builds a bottom
 * sheet from the item menu and passes taps on its items to VideoMenuItemListener, together with
 * the row position and its title view. The dialog is stored on the adapter so that the next tap
 * can close the old sheet first.
 */
package app.video.menu;

import android.view.View;
import android.widget.TextView;

import com.lantera.videoplayer.allvideoplayer.R;

import app.sheet.BottomSheetMenuBuilder;
import app.video.menu.VideoListFragment2.VideoListAdapter;

public class VideoMenuClickListener implements View.OnClickListener {
   private final VideoListAdapter adapter;
   private final int position;
   private final VideoListAdapter.ViewHolder holder;

   public VideoMenuClickListener(VideoListAdapter adapter, int position, VideoListAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      TextView titleView = holder.titleText;
      // Any failure while building or showing the sheet is printed, and the tap then does nothing
      // more.
      try {
         // Close any sheet that is still open before showing the one for this item
         if (adapter.bottomSheetDialog != null) {
            adapter.bottomSheetDialog.dismiss();
         }
         BottomSheetMenuBuilder builder = new BottomSheetMenuBuilder(adapter.fragment.getActivity(), R.style.AppTheme_BottomSheetDialog_Custom);
         builder.setMode(0);
         builder.setMenu(R.menu.video_list_item);
         builder.expandOnStart = true;
         builder.itemClickListener = new VideoMenuItemListener(adapter, position, titleView);
         (adapter.bottomSheetDialog = builder.createDialog()).setOnCancelListener(new DialogCancelListener(adapter));
         adapter.bottomSheetDialog.setCanceledOnTouchOutside(true);
         adapter.bottomSheetDialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

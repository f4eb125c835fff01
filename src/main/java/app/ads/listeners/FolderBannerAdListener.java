/*
 * Ad listener for the folder screen's bottom ad. When a load fails, it hides bottomContainer so no
 * empty block is left, then logs the failure. All other callbacks keep the AdListener defaults.
 */
package app.ads.listeners;

import android.util.Log;
import android.view.View;

import com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all;
import com.google.android.gms.ads.AdListener;

public class FolderBannerAdListener extends AdListener {
    public final VideosIn_Folder_all folderActivity;

    public FolderBannerAdListener(VideosIn_Folder_all folderActivity) {
        this.folderActivity = folderActivity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        folderActivity.bottomContainer.setVisibility(View.GONE);
        Log.e("native small", "........not load native banner.......");
    }
}

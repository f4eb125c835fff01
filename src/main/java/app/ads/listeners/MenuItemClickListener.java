/*
 * Carries out the four actions of one video's popup menu: share, delete, details and rename. Each
 * action works on the file at the stored position in the activity's displayedVideos list. Share
 * and details only read the file. Delete waits for a YES in a confirmation dialog, and rename
 * waits for text from an input dialog. Both then tell MediaScannerConnection about the changed
 * paths and refresh the grid. The TextView passed in holds the item's shown title. It is the
 * rename default, its length decides where the extension starts, and it receives the new title.
 */
package app.ads.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lantera.videoplayer.allvideoplayer.R;

import java.io.File;
import java.io.IOException;

import util.media.MediaUtils;

/**
 * The interface is named by its full package because it shares its simple name with this class.
 */
public class MenuItemClickListener implements app.sheet.listener.MenuItemClickListener {
    public final com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter;
    public final int position;
    /**
     * The title view of the item whose menu was opened; rename reads it and writes the new name
     * into it.
     */
    public final TextView nameView;

    public MenuItemClickListener(com.lantera.videoplayer.allvideoplayer.activity.VideosIn_Folder_all.VideoGridAdapter adapter, int position, TextView nameView) {
        this.adapter = adapter;
        this.position = position;
        this.nameView = nameView;
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // The path is looked up at click time, so position must still index the same video
                // in displayedVideos.
                File file = new File(adapter.activity.displayedVideos.get(position).path); // Video File here

                // FileProvider turns the file into a content URI under the authority packageName +
                // ".fileprovider". That authority must match a provider declared in the manifest,
                // and getUriForFile throws IllegalArgumentException for a file outside the
                // provider's configured paths.
                Uri uri = FileProvider.getUriForFile(adapter.activity.getApplicationContext(), adapter.activity.getPackageName() + ".fileprovider", file);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                // The text extra carries the app name and a store link built from the package
                // name; the video itself goes in EXTRA_STREAM.
                intent.putExtra(Intent.EXTRA_TEXT, adapter.activity.getResources().getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser asks the user for a target app each time instead of using a default
                // handler.
                adapter.activity.startActivity(Intent.createChooser(intent, "Share images..."));

                break;
            case R.id.delete:
                // The file is fixed when the dialog is built, so YES deletes this file whatever
                // the list holds by then.
                File myFile = new File(adapter.activity.displayedVideos.get(position).path);
                // AlertDialog

                androidx.appcompat.app.AlertDialog.Builder m=new androidx.appcompat.app.AlertDialog.Builder(adapter.activity,R.style.AlertDialogCustom);
                m.setMessage("Are you sure you want to delete?");
                m.setIcon(R.mipmap.ic_launcher);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            String path = myFile.getAbsolutePath();
                            File file = new File(path);
                            // A file that is already gone ends the handler silently: no toast is
                            // shown and the list keeps its entry.
                            if (!file.exists()) {
                                return;
                            }
                            if (file.delete()) {
                                Toast.makeText(adapter.activity.getApplicationContext(), "file Deleted :" + path, Toast.LENGTH_SHORT).show();
                                // After a successful delete, the scan of the now-missing path lets
                                // the media store notice the removal. The entry is then dropped
                                // from the list and the adapter is told which row left and that
                                // the rows from there on changed.
                                MediaScannerConnection.scanFile(adapter.activity, new String[]{path}, null, null);
                                adapter.activity.displayedVideos.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, adapter.activity.displayedVideos.size());

                            } else {
                                // A failed delete changes nothing; only the toast reports it.
                                Toast.makeText(adapter.activity.getApplicationContext(), "file not Deleted :" + path, Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                m.setPositiveButton("YES", dialogClickListener);

                DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };
                // NO only closes the dialog; nothing is touched on disk or in the list.
                m.setNegativeButton("NO", dialogClickListener1);

                m.show();



                break;
            case R.id.detail:
                File file1 = new File(adapter.activity.displayedVideos.get(position).path);
                String size = null;
                // File.length() gives the size in bytes and returns 0 for a missing file, so a
                // vanished video shows a zero size rather than failing.
                size = MediaUtils.formatSize(file1.length());
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();

                long dur = 0;
                // A file that can't be read or has no duration entry (extractMetadata then returns
                // null) shows a duration of 0.
                try {
                    mmr.setDataSource(adapter.activity.getApplicationContext(), Uri.parse(adapter.activity.displayedVideos.get(position).path));
                    // The duration entry is text in milliseconds; parseLong on null throws
                    // NumberFormatException, which the RuntimeException catch takes, leaving dur
                    // at 0.
                    dur = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Released right after reading, before any view work, so the native retriever is
                // freed.
                // Declared to throw IOException from API 29 on.
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // dur is handed on unchanged, in milliseconds.
                String duration=MediaUtils.formatDuration(dur);

                Dialog dialog = new Dialog(adapter.activity);
                // The alert_dialog layout must contain all five views looked up below;
                // findViewById returns null for a missing id, and the setText calls would then
                // throw.
                dialog.setContentView(R.layout.alert_dialog);

                TextView tvOk=dialog.findViewById(R.id.tvOk);
                TextView tvl=dialog.findViewById(R.id.tvLocation);
                TextView tvD=dialog.findViewById(R.id.tvDuration);
                TextView tvS=dialog.findViewById(R.id.tvSize);

                TextView tvN=dialog.findViewById(R.id.tvName);
                // Name and location both come from the File: its last path segment and its
                // absolute path.
                tvN.setText(file1.getName());

                tvl.setText(file1.getAbsolutePath());
                tvD.setText(duration);
                tvS.setText(size);

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();


                break;
            case R.id.rename:
                // file3 is the file being renamed, fixed when the menu item is clicked, not when
                // OK is pressed.
                File file3 = new File(adapter.activity.displayedVideos.get(position).path);


                Dialog dialog1 = new Dialog(adapter.activity);
                dialog1.setContentView(R.layout.rename_dialog_file_add);
                // A touch outside the dialog closes it the same way Cancel does.
                dialog1.setCanceledOnTouchOutside(true);
                dialog1.show();
                final EditText text = (EditText) dialog1.findViewById(R.id.et_text);
                final Button cancel = (Button) dialog1.findViewById(R.id.cancel);
                final Button ok = (Button) dialog1.findViewById(R.id.ok);

                // The edit box starts with the shown title, the file name without its extension.
                text.setText(nameView.getText());
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        {

                            // The new name keeps what follows the shown title in the file name
                            // (its extension).
                            File src = file3;
                            // For example, a file named "clip.mp4" with shown title "clip" and
                            // typed text "trip" gives substring(4) = ".mp4", so the target is
                            // "trip.mp4" in the same folder. Only the title's length is used, not
                            // its content.
                            File file2 = new File(file3.getParent(), text.getText().toString() + file3.getName().substring(nameView.getText().length()));
                            // An existing target stops the rename unless it is the same file.
                            if (file2.exists()) {
                                try {
                                    throw new IOException("File Already Exist");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (!src.getAbsolutePath().equals(file2.getAbsolutePath())) {
                                    Toast.makeText(adapter.activity.getApplicationContext(), "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                                    dialog1.dismiss();
                                    return;
                                }
                            }
                            // renameTo reports failure by returning false rather than throwing, as
                            // it does when the target folder cannot be written.
                            boolean success = src.renameTo(file2);
                            if (!success) {
                                Log.e("kk...", "........if...........");
                                Toast.makeText(adapter.activity.getApplicationContext(), "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("kk...", "........else...........");
                                Log.e("kk...", "........file..........." + src.getAbsolutePath());
                                Log.e("kk...", "........file3.getParent()..........." + file3.getParent());
                                Log.e("kk...", "........file2.getAbsolutePath()..........." + file2.getAbsolutePath());

                                // The shown title changes as soon as the rename succeeds, before
                                // either media scan finishes.
                                nameView.setText(text.getText().toString());
                                // Renaming to the same path succeeds without a change, so only the
                                // kept-name toast is shown and no scan is started.
                                if (src.getAbsolutePath().equals(file2.getAbsolutePath())) {
                                    Toast.makeText(adapter.activity, "File rename As It Is", Toast.LENGTH_SHORT).show();
                                    dialog1.dismiss();
                                } else {

                                    try {
                                        // Both paths are scanned, so the media store learns of the
                                        // new file and of the old one no longer existing.
                                        MediaScannerConnection.scanFile(adapter.activity.getApplicationContext(), new String[]{file2.getAbsolutePath()}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {


                                                        Log.v("grokkingandroid", "file " + path + " was scanned seccessfully: " + uri);

                                                        // The scanner calls back on a thread of its
                                                        // own; the list is touched on the UI thread.
                                                        adapter.activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        });
                                                    }
                                                });
                                        // This scan's callback shows a success toast and dismisses
                                        // the rename dialog, both on the UI thread.
                                        MediaScannerConnection.scanFile(adapter.activity.getApplicationContext(), new String[]{src.getAbsolutePath()}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {

                                                        adapter.activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(adapter.activity, "File rename Successfully!", Toast.LENGTH_SHORT).show();
                                                                dialog1.dismiss();
                                                            }
                                                        });
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(adapter.activity.getApplicationContext(), "File rename Successfully!", Toast.LENGTH_SHORT).show();


                                    // recreate() rebuilds the activity without waiting for the
                                    // scans, so their callbacks can arrive after it.
                                    adapter.activity.recreate();
                                }


                            }


                        }
                        // Every path through the OK handler ends with the dialog closed; this line
                        // covers the failed rename and the new-name case.
                        dialog1.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });


                break;
            default:

                // Menu ids other than the four above are ignored.
                break;
        }


    }
}

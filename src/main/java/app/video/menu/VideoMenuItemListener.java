/*
 * Carries out the four actions of the per-item options menu on the video at a fixed position in
 * the adapter's filtered list. Delete asks for confirmation first, details shows a dialog with
 * name, path, size and duration, rename uses a text dialog, and share opens a chooser. Delete and
 * rename change the file on disk, tell the media scanner and refresh the adapter. The position is
 * fixed when the listener is built, so it must still point at the same item when a dialog button
 * is pressed later.
 */
package app.video.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.sheet.listener.MenuItemClickListener;
import app.text.TextHelper;
import app.video.menu.VideoListFragment2.VideoListAdapter;

import util.media.MediaUtils;

import com.lantera.videoplayer.allvideoplayer.R;

import java.io.File;
import java.io.IOException;

public class VideoMenuItemListener implements MenuItemClickListener {
   private final VideoListAdapter adapter;
   /**
    * Index into adapter.filteredItems taken when the sheet opened; later clicks use it without
    * checking it against the list size.
    */
   private final int position;
   /**
    * The row's title view: rename uses the length of its text to split the file name and writes
    * the new title back into it.
    */
   private final TextView titleView;

   public VideoMenuItemListener(VideoListAdapter adapter, int position, TextView titleView) {
      this.adapter = adapter;
      this.position = position;
      this.titleView = titleView;
   }

   @Override
   public void onMenuItemClick(MenuItem menuItem) {
      // Any menu item id other than the four handled cases falls through and does nothing.
      switch (menuItem.getItemId()) {
         case R.id.delete:
            // The File is built now, but nothing happens to it unless YES is pressed.
            File file = new File(adapter.filteredItems.get(position).path);
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity(), R.style.AlertDialogCustom);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Are you sure you want to delete?");
            builder.setPositiveButton("YES",new DialogInterface. OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
                  dialog.cancel();
                  try {
                     String dr = file.getAbsolutePath();
                     File f = new File(dr);
                     Log.e("kkk...", "......."+"file............."+f.getPath());
                     // A file that no longer exists ends here silently: no toast is shown and the
                     // list is left as it was.
                     if(f.exists()){
                        // On success the path is scanned, the item leaves the list and the adapter
                        // is told; the return skips the failure toast below.
                        if (f.delete()) {
                           Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), "file Deleted :" + dr, Toast.LENGTH_SHORT).show();
                           MediaScannerConnection.scanFile(adapter.fragment.getActivity(), new String[]{dr}, null, null);
                           // Later items each move up one index after this removal.
                           adapter.filteredItems.remove(position);
                           adapter.notifyItemRemoved(position);
                           // Rebinds the rows from position onward so that they match the
                           // shortened list; notifyDataSetChanged then redraws every row.
                           adapter.notifyItemRangeChanged(position, adapter.filteredItems.size());
                           adapter.notifyDataSetChanged();
                           return;
                        }
                     }else{
                        return;
                     }
                     // This toast is reached only when the file exists but delete() returns false.
                     Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), "file not Deleted :" + dr, Toast.LENGTH_SHORT).show();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            });
            builder.setNegativeButton("NO",new DialogInterface. OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
                  dialog.cancel();
               }
            });
            builder.show();
            break;
         case R.id.detail:
            File file_ = new File(adapter.filteredItems.get(position).path);
            // File.length() returns 0 for a file that can't be found, so a missing file shows a
            // size made from 0.
            long length = file_.length();
            String size = MediaUtils.formatSize(length);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            long dur = 0;
            // A file that can't be read or has no duration metadata (null here) shows a duration
            // of 0.
            try {
               mediaMetadataRetriever.setDataSource(adapter.fragment.getActivity(), Uri.parse(adapter.filteredItems.get(position).path));
               dur = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
               e.printStackTrace();
            }
            // Declared to throw IOException from API 29 on.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String duration = MediaUtils.formatDuration(dur);
            // The details dialog uses the alert_dialog layout; its OK view is the only control
            // given a listener, and it just closes the dialog.
            Dialog dialog = new Dialog(adapter.fragment.getActivity());
            dialog.setContentView(R.layout.alert_dialog);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
            TextView tvName = (TextView) dialog.findViewById(R.id.tvName);
            TextView tvLocation = (TextView) dialog.findViewById(R.id.tvLocation);
            TextView tvDuration = (TextView) dialog.findViewById(R.id.tvDuration);
            TextView tvSize = (TextView) dialog.findViewById(R.id.tvSize);
            tvName.setText(file_.getName());
            tvLocation.setText(file_.getAbsolutePath());
            tvDuration.setText(duration);
            tvSize.setText(size);
            tvOk.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  dialog.dismiss();
               }
            });
            dialog.show();
            break;
         case R.id.rename:
            // In rename, the dialog is shown before its views are looked up, and the text field
            // starts with the row's shown title, not the full file name.
            File file1 = new File(adapter.filteredItems.get(position).path);
            Dialog dialog1 = new Dialog(adapter.fragment.getActivity());
            dialog1.setContentView(R.layout.rename_dialog_file_add);
            dialog1.setCanceledOnTouchOutside(true);
            dialog1.show();
            final EditText textName = (EditText) dialog1.findViewById(R.id.et_text);
            Button cancel = (Button) dialog1.findViewById(R.id.cancel);
            Button ok = (Button) dialog1.findViewById(R.id.ok);
                            textName.setText(titleView.getText());
                            Log.e("kk...", "........"+"textView..........."+titleView);
            ok.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  String parent = file1.getParent();
                  Log.e("kk...", "........"+"parent..........."+parent);
                  Log.e("kk...", "........"+"textView..........."+titleView);
                  File file = file1;
                  parent = file1.getParent();
                  // Example: for a file named "clip.mp4" shown as "clip" (length 4), typing
                  // "holiday" gives substring(4) = ".mp4" and a target "holiday.mp4" in the same
                  // folder. This needs the title to be no longer than the file name.
                  String edittext = textName.getText().toString();
                  String file2Path = parent;
                  // The new name keeps what follows the shown title in the file name (its
                  // extension).
                  File file2 = new File(file2Path, edittext + file1.getName().substring(titleView.getText().length()));
                  // An existing target counts as a conflict only when it is a different file;
                  // typing the same name gives the same path and goes on to renameTo.
                  if (file2.exists()) {
                     try {
                        // The exception is thrown and caught at once, so all it does is print a
                        // stack trace.
                        throw new IOException("File Already Exist");
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                     if (!file.getAbsolutePath().equals(file2.getAbsolutePath())) {
                        Toast.makeText(adapter.fragment.getActivity(), "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                        dialog1.dismiss();
                        return;
                     }
                  }
                  Log.e("kk...", TextHelper.startBuilder("........").append("file").append("......").append("ddd...").append("..").append((file.getAbsolutePath())).toString());
                  // renameTo reports a move it can't make by returning false, not by throwing, and
                  // that leads to the failure toast.
                  if (file.renameTo(file2)) {
                     Log.e("kk...", "........"+"else...........");
                     // The title shows only the typed text, without the suffix that was kept.
                     titleView.setText(textName.getText().toString());
                     Log.e("kk...", "........"+"else...........");
                     Log.e("kk...", "........"+"file..........."+file.getAbsolutePath());
                     Log.e("kk...", "........"+"file3.getParent()..........."+file1.getParent());
                     Log.e("kk...", "........"+"file2.getAbsolutePath()..........."+file2.getAbsolutePath());
                     // file2Path is reused to hold the success message for the toast further down.
                     file2Path = "File rename Successfully!";
                     // Old and new paths are equal when the name was left unchanged; then no scan
                     // runs and no handler message is sent.
                     if (file.getAbsolutePath().equals(file2.getAbsolutePath())) {
                        Toast.makeText(adapter.fragment.getActivity(), "File rename As It Is", Toast.LENGTH_SHORT).show();
                        dialog1.dismiss();
                     } else {
                        try {
                           // Both the new and the old path are scanned so that the media store
                           // hears of each change; each completion posts a list refresh.
                           MediaScannerConnection.scanFile(adapter.fragment.getActivity(), new String[] {file2.getAbsolutePath()}, null,
                                   new MediaScannerConnection.OnScanCompletedListener() {

                                      @Override
                                      public void onScanCompleted(String path, Uri uri) {
                                         Log.v("grokkingandroid", "file " + path + " was scanned seccessfully: " + uri);
                                         // The scanner calls back on a thread of its own; the list
                                         // is touched on the UI thread.
                                         adapter.fragment.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                               adapter.notifyDataSetChanged();
                                            }
                                         });
                                      }
                                   });
                           MediaScannerConnection.scanFile(adapter.fragment.getActivity(), new String[] {file.getAbsolutePath()}, null,
                                   new MediaScannerConnection.OnScanCompletedListener() {

                                      @Override
                                      public void onScanCompleted(String path, Uri uri) {
                                         Log.e("kk...", "........"+"MediaScannerConnection...........");
                                         Log.v("grokkingandroid", "file " + path + " was scanned seccessfully: " + uri);
                                         adapter.fragment.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                               adapter.notifyDataSetChanged();
                                            }
                                         });
                                      }
                                   });
                        }
                        catch (Exception e){
                           e.printStackTrace();
                        }

                        Toast.makeText(adapter.fragment.getActivity(), file2Path, Toast.LENGTH_SHORT).show();

                        // After a real rename, a message with what = 1 goes to the fragment's
                        // handler, following the toast.
                        Message mm = new Message();
                        mm.what = 1;
                        adapter.fragment.handler.sendMessage(mm);
                     }
                  } else {
                     Log.e("kk...", "........"+"if...........");
                     Toast.makeText(adapter.fragment.getActivity(), "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                  }
                  // Closes the dialog after both success and failure; in the unchanged-name case
                  // it was closed already, and a second dismiss has no effect.
                  dialog1.dismiss();
               }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  dialog1.dismiss();
               }
            });
            break;
         case R.id.share:
            // The authority is the package name plus ".fileprovider" and must match the app's
            // declared FileProvider; getUriForFile throws IllegalArgumentException for a file
            // outside that provider's configured paths.
            File shareFile = new File(adapter.filteredItems.get(position).path);
            Uri uri = FileProvider.getUriForFile(adapter.fragment.getActivity(),
                    adapter.fragment.getActivity().getPackageName() + ".fileprovider", shareFile);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The text extra carries the app name and a store link, sent alongside the video
            // stream.
            share.putExtra(Intent.EXTRA_TEXT,
                    adapter.fragment.getResources().getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + adapter.fragment.getActivity().getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("video/*");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.fragment.startActivity(Intent.createChooser(share, "Share images..."));
            break;
      }
   }
}

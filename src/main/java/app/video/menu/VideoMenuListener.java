/*
 * Runs the action picked from a video's item menu on the entry at position in the fragment's
 * filteredList: delete after confirmation, show details, rename, or share. Delete and rename
 * change the file on disk, ask the media scanner to look at the changed paths, and refresh the
 * adapter. Rename also posts work to fragment.handler from the scanner callbacks and sends message
 * 1 to reloadHandler. titleView is the row's title: it prefills the rename box, its length splits
 * off the extension, and it shows the new name afterwards.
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

import util.media.MediaUtils;

import com.lantera.videoplayer.allvideoplayer.R;

import app.sheet.listener.MenuItemClickListener;

import java.io.File;
import java.io.IOException;

public class VideoMenuListener implements MenuItemClickListener{
    public final VideoListFragment.VideoAdapter adapter;
    /**
     * Index into filteredList, fixed when the listener was made; every case reads the video at
     * this index.
     */
    public final int position;
    public final TextView titleView;

    public VideoMenuListener(VideoListFragment.VideoAdapter adapter, int position, TextView titleView) {
        this.adapter = adapter;
        this.position = position;
        this.titleView = titleView;
    }
    /**
     * Dispatches on the menu item's id; ids other than the four handled cases are ignored.
     */
    @Override
    public void onMenuItemClick(final MenuItem menuItem) {
        String path;
        final File file;
        switch (menuItem.getItemId()) {
            case R.id.delete: {
                // The path is read when the menu item is chosen, but the file is deleted only if
                // YES is pressed later.
                path = adapter.fragment.filteredList.get(position).path;
                // Final so the YES handler can read it.
                file = new File(path);
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity(),R.style.AlertDialogCustom);
                // icon, message and the YES/NO buttons of the confirmation dialog
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Are you sure you want to delete?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is closed first, so it goes away whatever the delete below
                        // does.
                        dialogInterface.cancel();
                        try {
                            String deletePath = file.getAbsolutePath();
                            File file = new File(deletePath);
                            Log.e("kkk...", ".......file............." + file.getPath());
                            // A path that no longer exists does nothing: no toast and no list
                            // change.
                            if (file.exists()) {
                                if (file.delete()) {
                                    Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), "file Deleted :" + deletePath, Toast.LENGTH_SHORT).show();
                                    // Asks the media scanner to look at the deleted path so the
                                    // system media index drops it; no callback is waited for.
                                    MediaScannerConnection.scanFile(adapter.fragment.getActivity(), new String[]{deletePath}, null, null);
                                    // The entry at the same index is removed from the shown list.
                                    // The adapter is then told about the removal and the shift of
                                    // the rows after it.
                                    adapter.fragment.filteredList.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyItemRangeChanged(position, adapter.fragment.filteredList.size());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), "file not Deleted :" + deletePath, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure here is printed; the dialog is already closed.
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();

                break;
            }
            case R.id.detail: {
                // Size comes from the file's length in bytes, formatted by MediaUtils, and a
                // missing file has length 0.
                path = adapter.fragment.filteredList.get(position).path;
                file = new File(path);
                long length = file.length();
                String formatSize = MediaUtils.formatSize(length);
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                long durationMillis = 0;
                // The duration is a decimal string of milliseconds, e.g. "65000" for 1:05; a file
                // that can't be read or has none (null) shows 0.
                try {
                    mediaMetadataRetriever.setDataSource(
                            adapter.fragment.getActivity(),
                            Uri.parse(path));
                    durationMillis = Long.parseLong(mediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Released right after the read, before the dialog is built, so its native
                // resources are not held while the dialog is open.
                // Declared to throw IOException from API 29 on.
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The milliseconds, 0 if they could not be read, are turned into display text by
                // MediaUtils.
                String formatDuration = MediaUtils.formatDuration(durationMillis);

                // Plain dialog over the alert_dialog layout showing the name, full path, duration
                // and size computed above.
                final Dialog dialog = new Dialog(adapter.fragment.getActivity());
                dialog.setContentView(R.layout.alert_dialog);

                final TextView mTvOk = dialog.findViewById(R.id.tvOk);
                TextView mTvLocation = dialog.findViewById(R.id.tvLocation);
                TextView mTvDuration = dialog.findViewById(R.id.tvDuration);
                TextView mTvSize = dialog.findViewById(R.id.tvSize);
                TextView mTvName = dialog.findViewById(R.id.tvName);

                mTvName.setText(file.getName());
                mTvLocation.setText(file.getAbsolutePath());
                mTvDuration.setText(formatDuration);
                mTvSize.setText(formatSize);

                // OK just closes the dialog.
                mTvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
            }
            case R.id.rename: {
                // Rename opens a dialog with an edit box and ok/cancel buttons.
                path = adapter.fragment.filteredList.get(position).path;
                final File originalFile = new File(path);
                final Dialog dialog2 = new Dialog(adapter.fragment.getActivity());
                dialog2.setContentView(R.layout.rename_dialog_file_add);
                // A tap outside closes the dialog without renaming.
                dialog2.setCanceledOnTouchOutside(true);
                dialog2.show();

                final EditText highlightEditText = dialog2.findViewById(R.id.et_text);
                Button button = dialog2.findViewById(R.id.cancel);
                Button okbutton = dialog2.findViewById(R.id.ok);
                // Prefilled with the title exactly as the row shows it.
                highlightEditText.setText(titleView.getText());

                okbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The new name keeps what follows the shown title in the file name (its
                        // extension).
                        final File file = originalFile;
                        // For example, "clip.mp4" with the title "clip" (4 characters) keeps
                        // ".mp4", so typing "holiday" gives "holiday.mp4" in the same folder.
                        final File file2 = new File(originalFile.getParent(), highlightEditText.getText().toString() + originalFile.getName().substring(titleView.getText().length()));


                        // An existing target stops the rename unless it is the same file.
                        if (file2.exists()) {
                            try {
                                throw new IOException("File Already Exist");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!file.getAbsolutePath().equals(file2.getAbsolutePath())) {
                                Toast.makeText(adapter.fragment.getActivity(), "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                                dialog2.dismiss();
                                return;
                            }
                        }
                        // File.renameTo reports failure by returning false instead of throwing.
                        boolean renameFailed = !file.renameTo(file2);

                        if (renameFailed) {
                            Toast.makeText(adapter.fragment.getActivity(),
                                    "Couldn't Rename File",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("kkk...", "......file2.getAbsolutePath()......111....."+file2.getAbsolutePath());
                            Log.e("kkk...", "......file.getAbsolutePath()..........."+file.getAbsolutePath());
                            // The same path means the name was left unchanged, so only a toast is
                            // shown.
                            if (file.getAbsolutePath().equals(file2.getAbsolutePath())) {
                                Toast.makeText(adapter.fragment.getActivity(), "File rename As It Is", Toast.LENGTH_SHORT).show();
                                dialog2.dismiss();
                            } else {
                                // The row's title is updated at once, before the scans finish.
                                titleView.setText(highlightEditText.getText().toString());
                                Log.e("kkk...", "......else....");
                                try {
                                    // The new path is scanned so the media index adds it; when
                                    // that finishes, the list is redrawn through the fragment's
                                    // handler.
                                    MediaScannerConnection.scanFile(adapter.fragment.getActivity(), new String[]{file2.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String str, Uri uri) {
                                            Log.e("kkk...", "......MediaScannerConnection......111.....");
                                            Log.v("grokkingandroid", "file " + str + " was scanned seccessfully: " + uri);
                                            // The scanner calls back on a thread of its own; the
                                            // list is touched on the UI thread.
                                            adapter.fragment.handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });

                                    // The old path is scanned as well so the index drops it; its
                                    // callback posts a success toast and a dismiss to the handler.
                                    MediaScannerConnection.scanFile(adapter.fragment.getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String str, Uri uri) {
                                            Log.e("kkk...", "......MediaScannerConnection...........");
                                            adapter.fragment.handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(adapter.fragment.getActivity(), "File rename Successfully!", Toast.LENGTH_SHORT).show();
                                                    dialog2.dismiss();
                                                }
                                            });
                                        }
                                    });
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                Toast.makeText(adapter.fragment.getActivity(), "File rename Successfully!", Toast.LENGTH_SHORT).show();
                                // Message 1 goes to the fragment's reloadHandler right after the
                                // scans are started, without waiting for them.
                                Message message = new Message();
                                message.what = 1;
                                adapter.fragment.reloadHandler.sendMessage(message);
                            }
                        }
                        // Every path that reaches here closes the dialog; the existing-target path
                        // closed it before returning.
                        dialog2.dismiss();
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel closes the dialog and leaves the file as it is.
                        dialog2.dismiss();
                    }
                });
                break;
            }
            case R.id.share: {
                path = adapter.fragment.filteredList.get(position).path;
                final File file3 = new File(path);
                // FileProvider turns the file into a content URI. The authority, the package name
                // plus ".fileprovider", must match a provider declared for the app, or
                // getUriForFile fails.
                Uri uri = FileProvider.getUriForFile(adapter.fragment.getActivity(),
                        adapter.fragment.getActivity().getPackageName() + ".fileprovider", file3);

                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // The text sent with the video is the app name and a store page address built from
                // the package name.
                intent.putExtra("android.intent.extra.TEXT", adapter.fragment.getResources().getString(R.string.app_name)+"\n https://play.google.com/store/apps/details?id="+adapter.fragment.getActivity().getPackageName());
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.fragment.startActivity(Intent.createChooser(intent, "Share images..."));
                break;
            }
            default:
                break;
        }
    }
}

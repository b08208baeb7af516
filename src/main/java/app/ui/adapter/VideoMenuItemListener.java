/*
 * Acts on the popup menu choice for one video. Delete first asks for confirmation; only then does
 * it remove the entry from the adapter's list, delete its file and tell RecyclerView what changed.
 * Share sends the file as a FileProvider content URI to any app that accepts video. Every click is
 * reported as handled by returning true.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import android.support.v4.content.FileProvider;

import android.support.v7.widget.PopupMenu;

import com.welnolin.musicvideomaker.R;

import app.ffmpeg.install.FfmpegPaths;

import java.io.File;

// menu item listener to share or delete a video and its file
public class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoMenuItemListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                builder.setTitle("Delete Video !");
                builder.setMessage("Are you sure you want to delete " + adapter.videos.get(position).text + " ?");
                // Declared locally so it can use the captured adapter and position when the user
                // confirms, after this method has returned.
                class DeleteClickListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // remove returns the removed entry, so its path is read and the list
                        // shrinks in one step, before the file is deleted.
                        FfmpegPaths.deleteFile(new File(adapter.videos.remove(position).title));
                        // Example: deleting row 2 of 5 removes position 2, and the next call
                        // rebinds positions 2 and 3, the two rows that now follow it.
                        adapter.notifyItemRangeRemoved(position, 1);
                        // rebind the following items so their listeners get the new positions
                        adapter.notifyItemRangeChanged(position, adapter.videos.size() - position);

                    }
                }

                builder.setPositiveButton("Delete", new DeleteClickListener());
                // A null listener means Cancel just dismisses the dialog.
                builder.setNegativeButton("Cancel", null);
                builder.show();
                break;

            case R.id.share:

                File file = new File(adapter.videos.get(position).title);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, adapter.videos.get(position).text);
                shareIntent.putExtra(Intent.EXTRA_TITLE,  adapter.videos.get(position).text);
                // The read grant lets the receiving app open the content URI without its own
                // storage access.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FileProvider turns the path into a content URI under this authority. The file
                // must lie in a directory the provider is set up to share, or getUriForFile
                // throws.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, "com.welnolin.musicvideomaker.fileprovider", file));
                // The chooser is shown only when some installed app can handle the send; otherwise
                // the share does nothing.
                if(shareIntent.resolveActivity(adapter.context.getPackageManager()) != null){
                    adapter.context.startActivity(Intent.createChooser(shareIntent,"Share Video"));
                }

                break;
        }
        return true;
    }
}

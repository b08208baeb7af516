/*
 * Applies a tapped frame to the video editor; a tap on the frame already in use does nothing.
 * Otherwise the editor's frame is updated and the old and new rows are rebound. For a real frame
 * (not -1), the drawable is decoded, resized and written as a PNG to FfmpegPaths.frameFile after
 * the previous file there is deleted.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import b.u.PhotoUtils;

import app.ffmpeg.install.FfmpegPaths;

import java.io.FileOutputStream;

// Item click listener for frame selection, saves the selected frame as PNG to the frame file
public class FrameItemClickListener implements View.OnClickListener {

    public final FrameAdapter adapter;
    public final int resourceId;
    public final int position;

    public FrameItemClickListener(FrameAdapter adapter, int resourceId, int position) {
        this.adapter = adapter;
        this.resourceId = resourceId;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        // Comparing with the editor's current frame makes repeated taps on the selected row do
        // nothing: no rebind and no file write.
        if (resourceId != this.adapter.activity.getFrame()) {

            this.adapter.activity.setFrame(resourceId);

            if (resourceId != -1) {

                // Both rows are refreshed, the old one to clear its tick and highlight and the new
                // one to show them. selectedPosition then moves, so the next change clears this
                // row.
                this.adapter.notifyItemChanged(this.adapter.selectedPosition);
                this.adapter.notifyItemChanged(this.position);
                this.adapter.selectedPosition = this.position;

                FfmpegPaths.deleteFile(FfmpegPaths.frameFile);

                try {

                    Bitmap bmpFrame = PhotoUtils.resize(BitmapFactory.decodeResource(this.adapter.activity.getResources(), resourceId), 720, 560);
                    // write the resized frame as PNG
                    FileOutputStream fos = new FileOutputStream(FfmpegPaths.frameFile);
                    // PNG keeps the bitmap's alpha channel, and the quality argument has no effect
                    // on this lossless format.
                    bmpFrame.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    bmpFrame.recycle();
                    System.gc();

                } catch (final Exception e) {
                }

            } else {

                // Choosing no frame writes no file; only the old and new rows are rebound, and
                // selectedPosition moves to row 0, the only row holding -1.
                this.adapter.notifyItemChanged(this.adapter.selectedPosition);
                this.adapter.notifyItemChanged(this.position);
                this.adapter.selectedPosition = this.position;

            }

        }
    }
}

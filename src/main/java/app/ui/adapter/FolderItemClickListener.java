/*
 * Handles a tap on an image in the folder grid. An image view with no drawable is treated as an
 * image that could not be shown, and the tap only brings up a short toast. Otherwise the image is
 * added to the model's selection, its row is rebound, and the adapter's callback, if set, is told.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.model.ImageData;

public class FolderItemClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public final ImageData item;
    public final int position;

    public FolderItemClickListener(FolderAdapter adapter,FolderAdapter.FolderViewHolder holder, ImageData item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        if (holder.thumbnail.getDrawable() == null) {
            // The shared model object serves as the Context for the toast.
            Toast.makeText(this.adapter.model, "Image currpted or not support.", Toast.LENGTH_SHORT).show();
        } else {
            this.adapter.model.addSelectedImage(this.item);
            this.adapter.notifyItemChanged(this.position);
            if (this.adapter.callback != null) {
                this.adapter.callback.onItemClick(view, this.item);
            }
        }
    }
}

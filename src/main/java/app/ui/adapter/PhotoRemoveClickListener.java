/*
 * Removes one image from the shared selected-image list by position and flags the change. It
 * reports the removal to the grid's callback if one is set, then refreshes the whole grid.
 */
package app.ui.adapter;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

//item click listener that removes an image from the selected image list
public class PhotoRemoveClickListener implements View.OnClickListener {

    public final ImageGridAdapter adapter;
    public final int position;

    public PhotoRemoveClickListener(ImageGridAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;

    }


    @Override
    public void onClick(View view) {
        MyApplication model = this.adapter.model;
        // minPosition never grows here; it drops to one before the removed index. For example,
        // removing position 4 with minPosition 10 sets it to 3, and removing position 0 sets it to
        // 0.
        model.minPosition = Math.min(model.minPosition, Math.max(0, position - 1));
        MyApplication.imagesChanged = true;
        this.adapter.model.removeSelectedImage(this.position);
        if (this.adapter.callback != null) {
            this.adapter.callback.onItemClick(view, this.adapter.currentItem);
        }
        // A full refresh rebinds every cell, so the listeners get the shifted positions and the
        // remove buttons check the new count.
        this.adapter.notifyDataSetChanged();

    }


}

/*
 * Handles a tap on a folder row. It records that folder as selected in the shared model and
 * reports the folder's first image to the adapter's callback when one is set. It then refreshes
 * the folder list and switches SelectPhotosActivity from the folder list to the image list.
 */
package app.ui.adapter;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.SelectPhotosActivity;

import app.model.ImageData;

public class AlbumClickListener implements View.OnClickListener {

    public final AlbumAdapter adapter;
    public final String albumName;
    public final ImageData item;


    public AlbumClickListener(AlbumAdapter adapter, String albumName, ImageData item) {

        this.adapter = adapter;
        this.albumName = albumName;
        this.item = item;
    }


    @Override
    public void onClick(View view) {

        // Set before the callback runs, so a handler that reads the selected folder already sees
        // this one.
        this.adapter.model.setSelectedFolder(this.albumName);

        if (this.adapter.callback != null) {
            this.adapter.callback.onItemClick(view, this.item);
        }
        this.adapter.notifyDataSetChanged();
        // Both views are static fields on SelectPhotosActivity.
        SelectPhotosActivity.albumListView.setVisibility(View.GONE);
        SelectPhotosActivity.imagesListView.setVisibility(View.VISIBLE);
    }
}

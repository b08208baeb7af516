/*
 * Opens PhotoEditorAvity_movei for one grid image, which is identified only by its position in the
 * model's selected-image list.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.PhotoEditorAvity_movei;

//item click listener that opens the photo editor for the image at this position
public class PhotoEditClickListener implements View.OnClickListener {

    public final ImageGridAdapter adapter;
    public final int position;

    public PhotoEditClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {

        this.adapter.model.getSelectedImages();


        Intent mIntent = new Intent(this.adapter.context, PhotoEditorAvity_movei.class);

        // Only the index travels in the intent, under the "pos" key; the image itself stays in the
        // shared model's list.
        mIntent.putExtra("pos", this.position);
        this.adapter.context.startActivity(mIntent);

    }

}

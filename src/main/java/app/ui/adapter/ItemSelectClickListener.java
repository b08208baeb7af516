/*
 * Forwards a row tap to the listener field of an ImageResAdapter, passing only the position
 * captured when this object was built; that listener must be set before any tap.
 */
package app.ui.adapter;

import android.view.View;

//item click listener that reports the selected position
public class ItemSelectClickListener implements View.OnClickListener {


    public final ImageResAdapter controller;
    public final int position;


    public ItemSelectClickListener(ImageResAdapter controller, int position) {
        this.controller = controller;
        this.position = position;
    }


    @Override
    public void onClick(View view) {

        this.controller.listener.onItemSelected(position);
    }
}

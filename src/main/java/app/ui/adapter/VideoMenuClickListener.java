/*
 * Opens a popup menu built from the video_menu resource and anchored to a row's more button. The
 * menu's item clicks go to a VideoMenuItemListener for the same row position.
 */
package app.ui.adapter;

import android.view.View;

import android.support.v7.widget.PopupMenu;

import com.welnolin.musicvideomaker.R;

//item click listener for share and delete menu option
public class VideoMenuClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;


    public VideoMenuClickListener(VideoListAdapter adapter, int position, VideoListAdapter.VideoViewHolder holder) {

        this.adapter = adapter;
        // The position is fixed at bind time and passed unchanged to the menu listener.
        this.position = position;
        this.holder = holder;

    }


    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.adapter.context, holder.moreButton);
        // Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.video_menu, popup.getMenu());
        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new VideoMenuItemListener(adapter, this.position));
        popup.show();
    }
}

package app.ui.adapter;

import android.view.View;

import b.b.p.p0;

import com.welnolin.musicvideomaker.R;

//item click listener for share and delete menu option
public class VideoMenuClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;


    public VideoMenuClickListener(VideoListAdapter adapter, int position, VideoListAdapter.VideoViewHolder holder) {

        this.adapter = adapter;
        this.position = position;
        this.holder = holder;

    }


    @Override
    public void onClick(View view) {
        // The popup is anchored to this row's more button.
        p0 popup = new p0(this.adapter.context, holder.moreButton);
        // Inflating the Popup using xml file
        new b.b.o.f_2(popup.a).inflate(R.menu.video_menu, popup.b_4);
        String dat = "kkkkkk.........view........." + holder.moreButton;
        // registering popup with OnMenuItemClickListener
        popup.d = new VideoMenuItemListener(adapter, this.position);
        popup.c.d();
    }
}

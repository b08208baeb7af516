/*
 * Lists the overlay frames the video editor can apply, led by a "no frame" entry. The chosen frame
 * lives in the editor activity through getFrame and setFrame, not in this adapter. Each bind
 * compares the row's resource id with activity.getFrame() to set the checkbox and the highlighted
 * background. selectedPosition only records which row to rebind when the choice moves, and
 * FrameItemClickListener updates both.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

// Adapter for select frame on video
public class FrameAdapter extends RecyclerView.Adapter {


    public LayoutInflater inflater;
    /**
     * Row last marked as selected; it starts at 0, the "no frame" entry that the constructor
     * selects.
     */
    public int selectedPosition = 0;
    public VideoEditorAity_movei activity;

    /**
     * The row position is the index; -1 marks "no frame" and is the value the editor holds when no
     * frame is chosen.
     */
    public      int[] frameResources = {
            -1, // no frame
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
    };

    public FrameAdapter(VideoEditorAity_movei activity) {

        this.activity = activity;
        // Resets the editor to no frame, so a newly built adapter starts with row 0 checked.
        this.activity.setFrame( - 1);
        inflater = LayoutInflater.from( activity );

    }


    @Override
    public int getItemCount() {
        return frameResources.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(inflater.inflate(R.layout.adapteitem_frame, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int resourceId = frameResources[position];

        ((FrameViewHolder)holder).thumbView.setScaleType( ImageView.ScaleType.FIT_XY);

        Picasso.with( activity).load( resourceId).into(((FrameViewHolder)holder).thumbView);

        ((FrameViewHolder)holder).checkBox.setChecked(resourceId == activity.getFrame());

        // Like the checkbox, the background follows the editor's current frame and not
        // selectedPosition. For example, when getFrame() returns frame3, only row 3 is checked and
        // drawn with the select background.
        if (resourceId == activity.getFrame()) {
            ((FrameViewHolder)holder).background.setBackgroundResource(R.drawable.select);
        } else {
            ((FrameViewHolder)holder).background.setBackgroundResource(R.color.black);
        }

        ((FrameViewHolder)holder).clickableView.setOnClickListener(new FrameItemClickListener(this, resourceId, position));

    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView thumbView;
        public RelativeLayout background;
        public View clickableView;

        public FrameViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkbox);
            thumbView = itemView.findViewById(R.id.ivThumb);
            background = itemView.findViewById(R.id.relbackground);
            clickableView = itemView.findViewById( R.id.clickableView );

        }
    }


}

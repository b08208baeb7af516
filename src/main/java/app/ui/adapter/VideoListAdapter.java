/*
 * Lists saved videos from a SegmentInfo list handed in by the caller. The adapter keeps that same
 * list object, so deletes made through VideoMenuItemListener also change the caller's list. Fields
 * are read this way: title is the video file path, text the display name, endTime the duration and
 * startTime the date. Row taps open the share screen through VideoShareClickListener, and the more
 * button opens a share and delete menu through VideoMenuClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnolin.musicvideomaker.R;

import app.ffmpeg.install.FfmpegPaths;
import app.model.SegmentInfo;

import java.text.DateFormat;
import java.util.ArrayList;

// Generating Single items in recyclerview
public class VideoListAdapter extends RecyclerView.Adapter {
    public ArrayList<SegmentInfo> videos;
    /**
     * Position of the row tapped last, set by VideoShareClickListener.
     */
    public int selectedPosition;
    public Context context;
    /**
     * Static, so one value is shared by every adapter; VideoShareClickListener sets it to true
     * when it opens the share screen.
     */
    public static boolean launched;

    public VideoListAdapter(Context context, ArrayList<SegmentInfo> videoList) {
        this.videos = videoList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        VideoViewHolder videoHolder = (VideoViewHolder) holder;

        videoHolder.durationText.setText(FfmpegPaths.formatDuration(this.videos.get(position).endTime));

        // Glide is given the video's file path and draws a frame from that file as the thumbnail.
        Glide.with(this.context).load(this.videos.get(position).title)
                .into(videoHolder.thumbnail);

        videoHolder.titleText.setText(this.videos.get(position).text);

        // DateFormat.format accepts a Date or a Number of milliseconds, so startTime must be one
        // of those.
        videoHolder.dateText.setText(DateFormat.getDateInstance()
                .format(this.videos.get(position).startTime));

        videoHolder.container.setOnClickListener(new VideoShareClickListener(this, position));

        videoHolder.moreButton.setOnClickListener(new VideoMenuClickListener(this, position, videoHolder));

    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows alternate between types 0 and 1. Both types inflate the same layout, so the type
        // only keeps even and odd rows in separate recycling pools.
        return position % 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {

            case 0:
                return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.videolist_custom, viewGroup, false));

            default:
                return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.videolist_custom, viewGroup, false));
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView durationText, titleText, dateText;
        public ImageView thumbnail;
        public ImageView moreButton;
        public RelativeLayout container;

        public VideoViewHolder(View view) {
            super(view);

            this.container = view.findViewById(R.id.clickableView);

            this.thumbnail = view.findViewById(R.id.VideoThumb);

            this.durationText = view.findViewById(R.id.tvVideoduration);

            this.titleText = view.findViewById(R.id.tvVideotitle);

            this.moreButton = view.findViewById(R.id.more);

            // Selected so that a marquee on the title can scroll long names.
            this.titleText.setSelected(true);

            this.dateText = view.findViewById(R.id.tvVideodate);

        }
    }
}

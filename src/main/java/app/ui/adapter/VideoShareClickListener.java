/*
 * Opens FinalVideoShareActiy_movei for a tapped video. It first stores the position as the
 * adapter's selectedPosition and sets the static launched flag. The path goes in EXTRA_TEXT, and
 * the duration, name and date go under the "Duration", "Name" and "Date" keys, formatted the same
 * way VideoListAdapter shows them.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FinalVideoShareActiy_movei;

import app.ffmpeg.install.FfmpegPaths;

import java.text.DateFormat;

// item click listener that opens the share screen for a video
public class VideoShareClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoShareClickListener(VideoListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;

    }


    @Override
    public void onClick(View v) {

        this.adapter.selectedPosition = position;

        Intent mIntent = new Intent(this.adapter.context, FinalVideoShareActiy_movei.class);
        // NEW_TASK allows starting from a context that is not an Activity, and CLEAR_TOP finishes
        // any activities above an existing instance of the share screen in its task.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        VideoListAdapter.launched = true;
        mIntent.putExtra(Intent.EXTRA_TEXT, this.adapter.videos.get(this.adapter.selectedPosition).title);
        mIntent.putExtra("Duration", FfmpegPaths.formatDuration(this.adapter.videos.get(this.adapter.selectedPosition).endTime));
        mIntent.putExtra("Name", this.adapter.videos.get(this.adapter.selectedPosition).text);
        mIntent.putExtra("Date", DateFormat.getDateInstance().format(this.adapter.videos.get(this.adapter.selectedPosition).startTime));
        this.adapter.context.startActivity(mIntent);

    }
}

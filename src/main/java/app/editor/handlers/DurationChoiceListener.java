package app.editor.handlers;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class VideoEditorDismissListener implements View.OnClickListener {
    public final DurationFragment.DurationAdapter dialogHolder;
    public final float speed;

    public VideoEditorDismissListener(DurationFragment.DurationAdapter dialogHolder, float speed) {
        this.dialogHolder = dialogHolder;
        this.speed = speed;
    }

    @Override
    public void onClick(View v) {
        // This applies the same speed update as the option list, then also refreshes playback.
        VideoEditorAity_movei.frameDuration = speed;
        VideoEditorAity_movei.durationController.setDuration(VideoEditorAity_movei.frameDuration);
        dialogHolder.notifyDataSetChanged();
        VideoEditorAity_movei.durationHandler.sendEmptyMessage(1);
    }
}

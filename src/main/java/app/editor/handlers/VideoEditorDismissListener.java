package app.editor.handlers;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class VideoEditorDismissListener implements View.OnClickListener {
    public final VideoEditorAity_movei.VideoEditorDialogHolder dialogHolder;
    public final float speed;

    public VideoEditorDismissListener(VideoEditorAity_movei.VideoEditorDialogHolder dialogHolder, float speed) {
        this.dialogHolder = dialogHolder;
        this.speed = speed;
    }

    @Override
    public void onClick(View v) {
        // This applies the same speed update as the option list, then also refreshes playback.
        VideoEditorAity_movei.selectedSpeed = speed;
        VideoEditorAity_movei.speedTarget.setSpeed(VideoEditorAity_movei.selectedSpeed);
        dialogHolder.selector.update();
        dialogHolder.editor.playback.refresh();
        // The speed dialog closes only after the new speed has been applied and playback
        // refreshed.
        dialogHolder.editor.speedDialog.dismiss();
    }
}

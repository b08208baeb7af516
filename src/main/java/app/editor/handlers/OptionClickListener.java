package app.editor.handlers;

import android.os.Message;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class OptionClickListener implements View.OnClickListener {
    public final DurationFragment.DurationAdapter owner;
    public final float speed;

    public OptionClickListener(DurationFragment.DurationAdapter owner, float speed) {
        this.owner = owner;
        this.speed = speed;
    }

    @Override
    public void onClick(View v) {
        // The speed goes into the shared static field first, because speedTarget and the
        // selector's update both read it from there.
        VideoEditorAity_movei.frameDuration = speed;
        VideoEditorAity_movei.durationController.setDuration(VideoEditorAity_movei.frameDuration);
        owner.notifyDataSetChanged();
        // After the UI update, a message with what = 1 is posted to the editor's static handler.
        Message msg = new Message();
        msg.what = 1;
        VideoEditorAity_movei.durationHandler.sendMessage(msg);
    }
}

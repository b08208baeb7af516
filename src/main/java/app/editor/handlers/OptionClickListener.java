package app.editor.handlers;

import android.os.Message;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class OptionClickListener implements View.OnClickListener {
    public final SpeedPicker.EditorTaskHandler owner;
    public final float speed;

    public OptionClickListener(SpeedPicker.EditorTaskHandler owner, float speed) {
        this.owner = owner;
        this.speed = speed;
    }

    @Override
    public void onClick(View v) {
        // The speed goes into the shared static field first, because speedTarget and the
        // selector's update both read it from there.
        VideoEditorAity_movei.selectedSpeed = speed;
        VideoEditorAity_movei.speedTarget.setSpeed(VideoEditorAity_movei.selectedSpeed);
        owner.selector.update();
        // After the UI update, a message with what = 1 is posted to the editor's static handler.
        Message msg = new Message();
        msg.what = 1;
        VideoEditorAity_movei.handler.sendMessage(msg);
    }
}

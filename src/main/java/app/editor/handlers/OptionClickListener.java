package app.editor.handlers;

import android.os.Message;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class OptionClickListener implements View.OnClickListener {
    public final DurationFragment.DurationAdapter adapter;
    public final float duration;

    public OptionClickListener(DurationFragment.DurationAdapter adapter, float duration) {
        this.adapter = adapter;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        // The duration goes into the shared static field first, because the controller and the
        // rows' binding both read it from there.
        VideoEditorAity_movei.frameDuration = duration;
        VideoEditorAity_movei.durationController.setDuration(VideoEditorAity_movei.frameDuration);
        adapter.notifyDataSetChanged();
        // After the UI update, a message with what = 1 is posted to the editor's static handler.
        Message msg = new Message();
        msg.what = 1;
        VideoEditorAity_movei.durationHandler.sendMessage(msg);
    }
}

/*
 * Row click handler for the duration list: it stores its duration as the editor's static
 * frameDuration, passes it to the duration controller, redraws the list and posts message 1 to the
 * editor's duration handler.
 */
package app.editor.handlers;

import android.os.Message;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class DurationClickListener implements View.OnClickListener {

    public final float duration;

    public final DurationFragment.DurationAdapter adapter;

    public DurationClickListener(DurationFragment.DurationAdapter adapter, float duration) {
        this.adapter = adapter;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        VideoEditorAity_movei.frameDuration = duration;
        VideoEditorAity_movei.durationController.setDuration(VideoEditorAity_movei.frameDuration);
        // Rebinding every row rechecks each radio button against the new frameDuration, so the
        // check moves to the tapped row.
        adapter.notifyDataSetChanged();
        Message message = new Message();
        message.what = 1;
        VideoEditorAity_movei.durationHandler.sendMessage(message);
    }

}

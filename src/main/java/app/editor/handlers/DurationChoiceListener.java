/*
 * On a click, stores the chosen duration in the editor's static frameDuration, passes that value
 * to the duration controller, has the adapter rebind its rows, and then sends message 1 to the
 * editor's static handler.
 */
package app.editor.handlers;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class DurationChoiceListener implements View.OnClickListener {
    public final DurationFragment.DurationAdapter adapter;
    public final float duration;

    public DurationChoiceListener(DurationFragment.DurationAdapter adapter, float duration) {
        this.adapter = adapter;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        // This applies the same duration update as the option list, then also refreshes playback.
        VideoEditorAity_movei.frameDuration = duration;
        VideoEditorAity_movei.durationController.setDuration(VideoEditorAity_movei.frameDuration);
        // This runs after the static field has been set.
        adapter.notifyDataSetChanged();
        VideoEditorAity_movei.durationHandler.sendEmptyMessage(1);
    }
}

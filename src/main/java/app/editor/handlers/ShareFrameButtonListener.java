/*
 * Forwards a view click to the share activity's showDeleteConfirmation. The listener holds no
 * state beyond that activity.
 */
package app.editor.handlers;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;

public class ShareFrameButtonListener implements View.OnClickListener {
    public final ShareFrameDpActi_movei activity;

    public ShareFrameButtonListener(ShareFrameDpActi_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteConfirmation();
    }
}

/*
 * View click handler that forwards the click to the share activity's shareViaChooser; the clicked
 * view itself is ignored.
 */
package app.editor.handlers;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;

public class ShareOtherClickListener implements View.OnClickListener {

    public final ShareFrameDpActi_movei activity;

    public ShareOtherClickListener(ShareFrameDpActi_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    activity.shareViaChooser();
    }
}

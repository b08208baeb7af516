/*
 * Sends a view click to the share activity's onBackPressed, the same path the system back key
 * runs.
 */
package app.editor.handlers;

import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;

public class BackClickListener implements View.OnClickListener {
    public final ShareFrameDpActi_movei activity;

    public BackClickListener(ShareFrameDpActi_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Forwards a click on whatever view it is attached to straight to the share activity's
 * showDeleteConfirmation. It holds nothing but that activity reference.
 */
package app.editor.handlers;

import android.annotation.SuppressLint;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;

public class ShareDeleteClickListener implements View.OnClickListener {

    public final ShareFrameDpActi_movei activity;

    public ShareDeleteClickListener(ShareFrameDpActi_movei activity) {
        this.activity = activity;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onClick(View v) {
       activity.showDeleteConfirmation();
    }
}

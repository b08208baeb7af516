/*
 * Dialog button handler that only cancels the dialog it belongs to; the share activity argument is
 * not stored.
 */
package app.editor.handlers;

import android.content.DialogInterface;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;

public class ShareDismissClickListener implements DialogInterface.OnClickListener {

    public ShareDismissClickListener(ShareFrameDpActi_movei activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

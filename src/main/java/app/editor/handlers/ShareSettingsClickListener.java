/*
 * Dialog button handler that first cancels its dialog and then asks the share activity to open the
 * app settings through openAppSettings.
 */
package app.editor.handlers;

import android.content.DialogInterface;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;

public class ShareSettingsClickListener implements DialogInterface.OnClickListener {

    public final ShareFrameDpActi_movei activity;

    public ShareSettingsClickListener(ShareFrameDpActi_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.openAppSettings();
    }
}

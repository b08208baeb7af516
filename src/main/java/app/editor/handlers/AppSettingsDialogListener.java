/*
 * Opens the system app-details settings page for this app when a dialog button is pressed.
 */
package app.editor.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameEditorAity_movei;

import app.util.AppLog;

public class AppSettingsDialogListener implements DialogInterface.OnClickListener {
    public final FrameEditorAity_movei activity;

    public AppSettingsDialogListener(FrameEditorAity_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URI is built from package: and this app's package name, which selects whose details
        // page opens.
        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse(AppLog.builder("package:").append(activity.getPackageName()).toString())));
    }
}

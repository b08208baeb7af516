/*
 * Dialog button handler for the editor that opens this app's system app-details settings screen,
 * using a data URI of the form package:<package name> built from getPackageName.
 */
package app.editor.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.AppLog;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;

public class SettingsClickListener implements DialogInterface.OnClickListener {

    public final DpEditorActty_movi activity;

    public SettingsClickListener(DpEditorActty_movi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(AppLog.builder("package:").append(activity.getPackageName()).toString())));
    }
}

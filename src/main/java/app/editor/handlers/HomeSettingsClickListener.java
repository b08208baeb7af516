/*
 * Dialog button handler that opens the system app-details settings screen for this app, where its
 * permissions can be changed; the data URI has the form package:<package name>, built from
 * getPackageName.
 */
package app.editor.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.AppLog;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;

public class HomeSettingsClickListener implements DialogInterface.OnClickListener {

    public final HomeActivity_movei activity;

    public HomeSettingsClickListener(HomeActivity_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(AppLog.builder("package:").append(this.activity.getPackageName()).toString())));
    }
}

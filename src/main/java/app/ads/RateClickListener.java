package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

/**
 * Positive button of the rating prompt: opens the app's store page and remembers that the user
 * rated, so the prompt does not come back.
 */
public final class RateClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        MyApplication.prefs.putBoolean("checktwo", true).commit();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}

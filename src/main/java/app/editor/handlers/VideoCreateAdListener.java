/*
 * Ad-event callback for the video creation progress screen: load failures are ignored, and clicks
 * fall through to the AdListener default.
 */
package app.editor.handlers;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoCreateProgretivity_movei;
import com.google.android.gms.ads.AdListener;

public class VideoCreateAdListener extends AdListener {
    public VideoCreateAdListener(VideoCreateProgretivity_movei videoCreateProgretivity) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
        super.onAdClicked();
    }
}

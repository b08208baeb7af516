/*
 * Ad-event callback for the video creation screen's banner. It overrides only load failure, and
 * does nothing there.
 */
package app.editor.handlers;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoCreateProgretivity_movei;
import com.google.android.gms.ads.AdListener;

public class VideoCreateBannerAdListener extends AdListener {
    public VideoCreateBannerAdListener(VideoCreateProgretivity_movei videoCreateProgretivity) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

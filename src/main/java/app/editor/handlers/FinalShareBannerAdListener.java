/*
 * Ad-event callback for the final share screen's banner that overrides only load failure, and does
 * nothing there.
 */
package app.editor.handlers;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FinalVideoShareActiy_movei;
import com.google.android.gms.ads.AdListener;

public class FinalShareBannerAdListener extends AdListener {
    public FinalShareBannerAdListener(FinalVideoShareActiy_movei finalVideoShareActiy) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

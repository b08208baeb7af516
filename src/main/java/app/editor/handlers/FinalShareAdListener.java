/*
 * Ad-event callback for the final share screen: a failed load is ignored, and a click passes
 * straight to the AdListener default.
 */
package app.editor.handlers;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FinalVideoShareActiy_movei;
import com.google.android.gms.ads.AdListener;

public class FinalShareAdListener extends AdListener {
    public FinalShareAdListener(FinalVideoShareActiy_movei finalVideoShareActiy) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
        super.onAdClicked();
    }
}

/*
 * Ad listener whose only override makes load failures do nothing; the activity argument is not
 * stored.
 */
package app.editor.handlers;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import com.google.android.gms.ads.AdListener;

public class HomeAdListener extends AdListener {

    public HomeAdListener(HomeActivity_movei activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}

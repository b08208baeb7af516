/*
 * Home-screen ad listener that keeps the default click behavior and does nothing on load failure;
 * the activity argument is not stored.
 */
package app.editor.handlers;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import com.google.android.gms.ads.AdListener;

public class HomeAdClickListener extends AdListener {

    public HomeAdClickListener(HomeActivity_movei activity) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}

/*
 * Reacts to Facebook native ad events on the home screen. An error, or an ad that cannot be shown,
 * triggers loadAdmobNativeAd, and a usable ad goes to populateFacebookAd.
 */
package app.editor.handlers;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;

public class HomeFacebookNativeAdListener implements NativeAdListener {
    public final HomeActivity_movei activity;

    public HomeFacebookNativeAdListener(HomeActivity_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {
        HomeActivity_movei.loadAdmobNativeAd(activity);
        String message = "Native ad failed to load: " + adError.getErrorMessage();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad the activity holds is shown. If that field is null or refers to another ad,
        // the fallback load runs instead.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            HomeActivity_movei.loadAdmobNativeAd(activity);
            return;
        }
        // An invalidated ad can no longer be shown, so it falls back as well.
        if (activity.nativeAd.isAdInvalidated()) {
            HomeActivity_movei.loadAdmobNativeAd(activity);
        } else {
            activity.populateFacebookAd(activity.nativeAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}

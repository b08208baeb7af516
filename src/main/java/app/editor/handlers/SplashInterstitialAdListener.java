/*
 * Listens to the splash screen's Facebook interstitial ad and shows it as soon as it loads. It
 * shows the static interstitialAd on the splash activity, not the Ad passed to the callback.
 */
package app.editor.handlers;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.SplashScreenActiy_movei;

import app.util.AppLog;

public class SplashInterstitialAdListener implements InterstitialAdListener {
    public final SplashScreenActiy_movei activity;

    public SplashInterstitialAdListener(SplashScreenActiy_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    /**
     * Both dismissal and a load error call openHomeIfPermitted, so the splash moves on whether or
     * not an ad shows.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        SplashScreenActiy_movei.openHomeIfPermitted(activity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AppLog.builder("Interstitial ad failed to load: ")
                .append(adError.getErrorMessage()).toString();
        SplashScreenActiy_movei.openHomeIfPermitted(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Calls show on the static field, not on the callback's argument, so this relies on that
        // field holding the ad that has just loaded.
        SplashScreenActiy_movei.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}

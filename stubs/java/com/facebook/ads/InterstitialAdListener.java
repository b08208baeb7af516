// Stand-in for the Audience Network SDK interface com.facebook.ads.InterstitialAdListener: ads never fill, nothing is shown.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

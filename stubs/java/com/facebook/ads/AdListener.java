// Stand-in for the Audience Network SDK interface com.facebook.ads.AdListener: ads never fill, nothing is shown.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

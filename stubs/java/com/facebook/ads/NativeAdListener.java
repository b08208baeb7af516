// Stand-in for the Audience Network SDK interface com.facebook.ads.NativeAdListener: ads never fill, nothing is shown.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}

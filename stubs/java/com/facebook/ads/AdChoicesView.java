// Stand-in for the Audience Network SDK view com.facebook.ads.AdChoicesView: a plain FrameLayout, nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}

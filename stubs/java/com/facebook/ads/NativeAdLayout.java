// Stand-in for the Audience Network SDK view com.facebook.ads.NativeAdLayout: a plain FrameLayout, nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}

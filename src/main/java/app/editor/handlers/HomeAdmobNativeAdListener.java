/*
 * When a native ad loads, it clears the background of the hybridads view and shows the
 * fl_adplaceholder frame. It then inflates the native ad layout, lets
 * HomeActivity_movei.bindAdmobAd fill it, and puts it in the frame as its only child.
 */
package app.editor.handlers;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class HomeAdmobNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final HomeActivity_movei activity;

    public HomeAdmobNativeAdListener(HomeActivity_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        HomeActivity_movei.bindAdmobAd(activity, unifiedNativeAd, adView);
        // Clearing first means a later ad load replaces the previous ad view instead of adding a
        // second one.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}

/*
 * Places a loaded native ad on the video creation progress screen. It clears the ad area's
 * background, shows the placeholder, and inflates the native ad layout. The activity's
 * populateNativeAd fills the view, which then becomes the placeholder's only child.
 */
package app.editor.handlers;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoCreateProgretivity_movei;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class VideoCreateNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final VideoCreateProgretivity_movei activity;
    public VideoCreateNativeAdListener(VideoCreateProgretivity_movei activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        // No parent at inflate time; the view is attached below only after it has been filled.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        VideoCreateProgretivity_movei.populateNativeAd(activity, unifiedNativeAd, unifiedNativeAdView);
        // Removing old children first stops repeated loads from stacking ads.
        frameLayout.removeAllViews();
        frameLayout.addView(unifiedNativeAdView);
    }
}

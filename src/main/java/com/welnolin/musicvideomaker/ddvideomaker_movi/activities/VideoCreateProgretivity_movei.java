/*
 * Displays a circular progress view and text while a video is built elsewhere, and loads a native
 * ad into a container sized from the screen height. While resumed, the activity is the
 * application's ProgressListener. Photo and video progress callbacks are posted to the UI thread
 * and shown as percentages. onVideoCreated clears the temp photo folder and opens the share screen
 * with the video path. onStop unregisters the listener and, if VideoCreateService is still
 * running, brings the home screen forward.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.u.PhotoUtils;

import app.ads.AdManager;
import app.editor.handlers.VideoCreateNativeAdListener;
import app.editor.handlers.VideoCreateBannerAdListener;
import app.editor.handlers.VideoCreateAdListener;
import app.ui.ProgressListener;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.CircleProgress;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.VideoCreateService;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Shows creation progress reported through ProgressListener and opens the share screen once the video
 * path arrives.
 */
public class VideoCreateProgretivity_movei extends Activity implements ProgressListener {
    /**
     * Taken from MyApplication.instance in onCreate; onResume and onStop call it, so that instance
     * must exist by then.
     */
    public MyApplication app;
    public CircleProgress progressView;
    /**
     * Overall percentage last shown for video creation, in the 5..100 range that onVideoProgress
     * computes.
     */
    public int progress;
    public CustomTexew_movi tvPreparing;
    public CustomTexew_movi tvProgress;
    /**
     * Set by onVideoCreated and passed to the share screen as its text extra.
     */
    public String videoPath;
    public FrameLayout adContainer;
    /**
     * Display height in pixels, set in onCreate and used to scale both the ad container and the
     * ad's media slots; it stays zero until then.
     */
    public int screenHeight = 0;

    /**
     * Static form of populateNativeAdView, taking the target activity as its first argument.
     */
    public static void populateNativeAd(VideoCreateProgretivity_movei activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.populateNativeAdView(nativeAd, adView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activy_processvideo);
        this.app = MyApplication.instance;
        this.tvPreparing = findViewById(R.id.tvProgresspre);
        this.tvProgress = findViewById(R.id.tvProgress);
        this.progressView = findViewById(R.id.CircularProgressBar);
        // The progress animation starts here and is stopped in openShareScreen.
        this.progressView.start();
        AdManager.showInterstitial(this, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        // For a 1920px-high screen the container gets 1920*500/1280 = 750px.
        this.adContainer = findViewById(R.id.hybridads);
        // Ad container height scaled against a 1280px reference screen.
        ((FrameLayout.LayoutParams) this.adContainer.getLayoutParams()).height = (this.screenHeight * 500) / 1280;
        // Native ad results go to VideoCreateNativeAdListener, and ad video starts muted.
        new AdLoader.Builder(this, getResources().getString(R.string.native_admob)).forUnifiedNativeAd(new VideoCreateNativeAdListener(this)).withAdListener(new VideoCreateBannerAdListener(this)).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build()).withAdListener(new VideoCreateAdListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and clearing in onStop means progress callbacks reach this screen only
        // between onResume and onStop.
        this.app.setProgressListener(this);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onStop() {
        super.onStop();
        this.app.setProgressListener(null);
        // While the service still runs, leaving this screen brings HomeActivity_movei forward.
        // Single-top and clear-top reuse an existing home instance.
        if (MyApplication.isServiceRunning(this, VideoCreateService.class)) {
            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity_movei.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }
    }

    /**
     * Fills a UnifiedNativeAdView from the loaded ad. It sizes the media and image slots, picks
     * video or image content, binds headline, call to action, icon and advertiser, and then
     * registers the ad.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        // Half the container's scale: on a 1920px screen, 1920*250/1280 = 375px, inside a 750px
        // container.
        int mediaHeight = (this.screenHeight * 250) / 1280;
        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = mediaHeight;
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = mediaHeight;
        // Video ads use the MediaView and hide the image. Other ads show their first
        // image, if they have one.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            videoController.getAspectRatio();
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Icon and advertiser are optional in a native ad, so a null one hides its view.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been assigned, so the SDK registers
        // the complete set of views.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onPhotoProgress(final float progressValue) {
        // Progress that arrives before onCreate sets progressView is dropped. The update is posted
        // to the UI thread because views may only be touched there.
        if (this.progressView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoCreateProgretivity_movei.this.tvProgress.setVisibility(View.INVISIBLE);
                    VideoCreateProgretivity_movei.this.tvPreparing.setVisibility(View.VISIBLE);
                    // (100*p)/100 leaves p unchanged before truncation, so 42.7 shows as "Photo
                    // Preparing 42%". Values under 10 are zero-padded, so 5 becomes "05%".
                    VideoCreateProgretivity_movei.this.tvPreparing.setText(String.format("Photo Preparing %02d%%", new Object[]{Integer.valueOf((int) ((100.0f * progressValue) / 100.0f))}));
                }
            });
        }
    }

    @Override
    public void onVideoProgress(final float progressValue) {
        if (this.progressView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoCreateProgretivity_movei.this.tvPreparing.setVisibility(View.INVISIBLE);
                    VideoCreateProgretivity_movei.this.tvProgress.setVisibility(View.VISIBLE);
                    // Video creation occupies the 5..100 range of the overall progress.
                    VideoCreateProgretivity_movei.this.progress = (int) (((progressValue * 95.0f) / 100.0f) + 5.0f);
                    // Example: a progressValue of 50 gives 50*95/100+5 = 52.5, truncated to 52. An
                    // input of 0 maps to 5, and 100 maps to 100.
                    VideoCreateProgretivity_movei.this.tvProgress.setText(String.format("Video Creating %02d%%", new Object[]{Integer.valueOf(VideoCreateProgretivity_movei.this.progress)}));
                }
            });
        }
    }

    @Override
    public void onVideoCreated(String path) {
        this.videoPath = path;
        // Temporary photos are deleted once the video exists, before this screen is left.
        PhotoUtils.clearFolder(PhotoUtils.tempFolder());
        openShareScreen();
    }

    @SuppressLint("WrongConstant")
    public void openShareScreen() {
        // Stops the progress animation, then starts the share screen with the path under the
        // standard EXTRA_TEXT key.
        this.progressView.stop();
        Intent intent = new Intent(getApplicationContext(), FinalVideoShareActiy_movei.class);
        // New-task is needed because the intent starts from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("android.intent.extra.TEXT", this.videoPath);
        startActivity(intent);
        StringBuilder sb = new StringBuilder();
        sb.append("Sam Video Path is : ");
        sb.append(this.videoPath);
        // Calls the base back handling directly, bypassing the empty override below, so this
        // screen finishes once the share screen has been started.
        super.onBackPressed();
    }

    /**
     * Back presses are swallowed while the video is being made.
     */
    @Override
    public void onBackPressed() {
    }
}

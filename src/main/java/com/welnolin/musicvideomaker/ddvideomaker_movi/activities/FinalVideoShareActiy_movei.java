/*
 * Plays a finished video on a full-screen share screen that also offers sharing, deletion and
 * navigation, with a native ad below. onCreate reads the video path from the launching intent,
 * wires the custom video view, seek bar and buttons, then starts playback and an ad load. While
 * the video plays, a Runnable posted on the main-thread Handler every 100 ms copies the position
 * into the seek bar and time labels. The completion listener, seek-bar touches, pauses and
 * onDestroy cancel that loop, and scheduleProgressUpdate restarts it. Share actions wrap the file
 * in a content URI from the app's FileProvider, and deletion goes through a confirmation dialog
 * held in a static field.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.FileProvider;

import app.ads.AdManager;
import app.editor.handlers.FinalShareAdListener;
import app.editor.handlers.FinalShareBannerAdListener;
import app.editor.handlers.FinalShareNativeAdListener;
import app.video.maker.editor.utils.FolderCleaner;
import app.ui.adapter.VideoListAdapter;
import app.ffmpeg.install.FfmpegPaths;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.MyVideoCreationActi_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.MyVideoView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.List;

public class FinalVideoShareActiy_movei extends Activity implements MyVideoView.OnPlayPauseListener, View.OnClickListener, OnSeekBarChangeListener {

    /**
     * Static, so it outlives this instance; showDeleteDialog overwrites it on each call, and both
     * dialog button listeners dismiss whatever it currently holds.
     */
    public static Dialog deleteDialog;
    /**
     * Built from videoPath in onCreate; every share path converts this File into a content URI.
     */
    public File videoFile;
    public FrameLayout adContainer;
    /**
     * Static views assigned in onCreate; each new instance of this screen replaces them.
     */
    public static ImageView deleteButton, sharevideo;
    public MyApplication app;
    public ImageView creationButton;
    public ImageView homeButton;
    public CustomTexew_movi endDurationText;
    public LinearLayout facebookLayout;
    public LinearLayout instaLayout;
    /**
     * Position in milliseconds, copied from the video view on each progress tick;
     * onStopTrackingTouch stores a percentOf result here instead.
     */
    public int currentPosition;
    /**
     * Set when playback reaches the end and cleared when a click restarts it; while true,
     * ProgressUpdater stops rescheduling itself.
     */
    public boolean completed;
    /**
     * Grows by 100 on each progress tick, one step per scheduled run.
     */
    public Long elapsedMillis = 0L;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    public Handler handler = new Handler();
    /**
     * A single shared instance; removeCallbacks can cancel it only because every post uses this
     * same object.
     */
    public Runnable progressRunnable = new ProgressUpdater();
    public ImageView backButton;
    public ImageView playPauseButton;
    /**
     * Screen height in pixels, 0 until onCreate reads the display metrics; ad heights are scaled
     * from it against a 1280-pixel reference.
     */
    public int scrHei = 0;
    public SeekBar seekBar;
    public CustomTexew_movi startDurationText;
    public String videoPath;
    public MyVideoView videoView;
    public LinearLayout whatsappLayout;
    public LinearLayout moreLayout;

    /**
     * Self-rescheduling tick: each run reposts itself 100 ms later until completed is set or a
     * removeCallbacks call cancels the pending post.
     */
    public class ProgressUpdater implements Runnable {
        public ProgressUpdater() {
        }

        public void run() {
            if (!FinalVideoShareActiy_movei.this.completed) {
                FinalVideoShareActiy_movei.this.currentPosition = FinalVideoShareActiy_movei.this.videoView.getCurrentPosition();
                FinalVideoShareActiy_movei.this.elapsedMillis = FinalVideoShareActiy_movei.this.elapsedMillis + 100;
                FinalVideoShareActiy_movei.this.startDurationText.setText(FfmpegPaths.formatTime(FinalVideoShareActiy_movei.this.videoView.getCurrentPosition()));
                FinalVideoShareActiy_movei.this.endDurationText.setText(FfmpegPaths.formatTime(FinalVideoShareActiy_movei.this.videoView.getDuration()));
                // Progress is in milliseconds because PreparedListener sets the seek bar maximum
                // to the duration in milliseconds.
                FinalVideoShareActiy_movei.this.seekBar.setProgress(FinalVideoShareActiy_movei.this.currentPosition);
                // Reposting only inside the completed check is what ends the loop on its own once
                // playback finishes.
                FinalVideoShareActiy_movei.this.handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Runs at the end of playback: stops the tick loop and puts the full duration in both labels,
     * so they show the end time rather than the last sampled position.
     */
    public class CompletionListener implements OnCompletionListener {
        public CompletionListener() {
        }

        public void onCompletion(MediaPlayer mp) {
            FinalVideoShareActiy_movei.this.completed = true;
            // Cancels any queued tick so it cannot overwrite the labels set below with a sampled
            // position.
            FinalVideoShareActiy_movei.this.handler.removeCallbacks(FinalVideoShareActiy_movei.this.progressRunnable);
            FinalVideoShareActiy_movei.this.startDurationText.setText(FfmpegPaths.formatTime(mp.getDuration()));
            FinalVideoShareActiy_movei.this.endDurationText.setText(FfmpegPaths.formatTime(mp.getDuration()));
        }
    }

    public class FadeInListener implements AnimationListener {
        public FadeInListener() {
        }

        @SuppressLint({"WrongConstant"})
        public void onAnimationStart(Animation animation) {
            // Fade-in must make the button VISIBLE at its start, because a finished fade-out
            // leaves it INVISIBLE.
            FinalVideoShareActiy_movei.this.playPauseButton.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    public class FadeOutListener implements AnimationListener {
        public FadeOutListener() {
        }

        /**
         * Forces the button visible while it fades, in case an earlier fade-out left it INVISIBLE.
         */
        @SuppressLint({"WrongConstant"})
        public void onAnimationStart(Animation animation) {
            FinalVideoShareActiy_movei.this.playPauseButton.setVisibility(View.VISIBLE);
        }

        @SuppressLint({"WrongConstant"})
        public void onAnimationEnd(Animation animation) {
            // INVISIBLE rather than GONE keeps the button's layout space, so nearby views do
            // not shift.
            FinalVideoShareActiy_movei.this.playPauseButton.setVisibility(View.INVISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Runs once the media is ready; it sizes the seek bar in milliseconds so that seek-bar
     * progress and video positions share one unit.
     */
    public class PreparedListener implements OnPreparedListener {
        public PreparedListener() {
        }

        public void onPrepared(MediaPlayer mp) {
            // Seeks to the 100 ms mark before the labels are filled.
            mp.seekTo(100);
            FinalVideoShareActiy_movei.this.seekBar.setMax(mp.getDuration());
            FinalVideoShareActiy_movei.this.percentOf(mp.getDuration(), mp.getDuration());
            FinalVideoShareActiy_movei.this.startDurationText.setText(FfmpegPaths.formatTime(mp.getCurrentPosition()));
            FinalVideoShareActiy_movei.this.endDurationText.setText(FfmpegPaths.formatTime(mp.getDuration()));
        }
    }

    class GoToCreationClickListener implements OnClickListener {
         GoToCreationClickListener() {
        }

        public void onClick(View v) {
            FinalVideoShareActiy_movei.this.goToCreation();
        }
    }

    /**
     * Home only closes this screen, returning to whatever activity lies beneath it in the task.
     */
    class HomeClickListener implements OnClickListener {
         HomeClickListener() {
        }

        public void onClick(View v) {
            FinalVideoShareActiy_movei.this.finish();
        }
    }

    class BackClickListener implements OnClickListener {
         BackClickListener() {
        }

        public void onClick(View view) {
            FinalVideoShareActiy_movei.this.onBackPressed();
        }
    }

    /**
     * Opens the system chooser for any app that accepts a video/mp4 SEND.
     */
    class MoreShareClickListener implements OnClickListener {
        MoreShareClickListener() {
        }

        public void onClick(View view) {
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("video/mp4");
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the FileProvider declared for the app. getUriForFile throws
            // IllegalArgumentException if videoFile lies outside the provider's configured paths.
            // The read grant lets the receiving app read that content URI.
            share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FinalVideoShareActiy_movei.this, "com.welnolin.musicvideomaker.fileprovider", FinalVideoShareActiy_movei.this.videoFile));
            // resolveActivity returns null when no installed app handles the intent; checking
            // first avoids ActivityNotFoundException, and the click then does nothing.
            if (share.resolveActivity(FinalVideoShareActiy_movei.this.getPackageManager()) != null) {
                FinalVideoShareActiy_movei.this.startActivity(Intent.createChooser(share, "Share Video"));
            }
        }
    }

    /**
     * Sends to one named package; setPackage restricts the SEND to that app, so no chooser
     * appears.
     */
    class WhatsappShareClickListener implements OnClickListener {
        WhatsappShareClickListener() {
        }

        public void onClick(View view) {
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("video/mp4");
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FinalVideoShareActiy_movei.this, "com.welnolin.musicvideomaker.fileprovider", FinalVideoShareActiy_movei.this.videoFile));
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity. In that case a long toast is shown and nothing is sent.
            if (FinalVideoShareActiy_movei.this.getPackageManager().getLaunchIntentForPackage("com.whatsapp") == null) {
                Toast.makeText(FinalVideoShareActiy_movei.this, "whatsapp not installed...", Toast.LENGTH_LONG).show();
                return;
            } else {
                share.setPackage("com.whatsapp");
                FinalVideoShareActiy_movei.this.startActivity(share);
                return;
            }
        }
    }

    /**
     * Same flow as the other targeted share listeners, with a different package and toast text.
     */
    class InstagramShareClickListener implements OnClickListener {
        InstagramShareClickListener() {
        }

        public void onClick(View view) {
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("video/mp4");
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FinalVideoShareActiy_movei.this, "com.welnolin.musicvideomaker.fileprovider", FinalVideoShareActiy_movei.this.videoFile));
            if (FinalVideoShareActiy_movei.this.getPackageManager().getLaunchIntentForPackage("com.instagram.android") == null) {
                Toast.makeText(FinalVideoShareActiy_movei.this, "instagramm not installed...", Toast.LENGTH_LONG).show();
                return;
            } else {
                share.setPackage("com.instagram.android");
                FinalVideoShareActiy_movei.this.startActivity(share);
                return;
            }
        }
    }

    /**
     * Same targeted share flow; it has no explicit return, but its if and else branches end the
     * method the same way.
     */
    class FacebookShareClickListener implements OnClickListener {
        FacebookShareClickListener() {
        }

        public void onClick(View view) {
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("video/mp4");
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FinalVideoShareActiy_movei.this, "com.welnolin.musicvideomaker.fileprovider", FinalVideoShareActiy_movei.this.videoFile));
            if (FinalVideoShareActiy_movei.this.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") == null) {
                Toast.makeText(FinalVideoShareActiy_movei.this, "facebook not installed...", Toast.LENGTH_LONG).show();
            } else {
                share.setPackage("com.facebook.katana");
                FinalVideoShareActiy_movei.this.startActivity(share);
            }
        }
    }

    class DeleteCancelClickListener implements OnClickListener {
        DeleteCancelClickListener() {
        }

        public void onClick(View view) {
            // deleteDialog is static and replaced by each showDeleteDialog call, so these buttons
            // dismiss the most recently shown dialog.
            FinalVideoShareActiy_movei.deleteDialog.dismiss();
        }
    }

    /**
     * Confirms deletion: removes the file, returns to the creations list and closes this screen.
     */
    class DeleteConfirmClickListener implements OnClickListener {
        @SuppressLint("WrongConstant")
		DeleteConfirmClickListener() {
        }

        @SuppressLint("WrongConstant")
        public void onClick(View view) {
            // The file is deleted before navigating. FLAG_ACTIVITY_CLEAR_TOP finishes the activities
            // above an existing creation-list instance; this screen finishes either way, so it
            // never shows the deleted file.
            FfmpegPaths.deleteFile(new File(videoPath));
            FinalVideoShareActiy_movei.this.startActivity(new Intent(FinalVideoShareActiy_movei.this, MyVideoCreationActi_movei.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            Toast.makeText(FinalVideoShareActiy_movei.this, "Video Deleted", Toast.LENGTH_SHORT).show();
            // Dismissed before finish so the dialog window does not outlive its activity.
            FinalVideoShareActiy_movei.deleteDialog.dismiss();
            FinalVideoShareActiy_movei.this.finish();
        }
    }

    /**
     * Static entry that forwards to populateAdView on the given activity, for callers that hold
     * the activity as a parameter.
     */
    public static void populateNativeAdView(FinalVideoShareActiy_movei activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.populateAdView(nativeAd, adView);
    }

    /**
     * Binds a loaded native ad into its view: the media or image sized from the screen height,
     * then headline, call-to-action, icon and advertiser. setNativeAd comes last, after the asset
     * views are registered, so the ad can track them.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        // Scales 140 pixels at a 1280-pixel-tall screen; for example, scrHei 1920 gives 1920 × 140
        // / 1280 = 210 pixels. Integer math truncates, and the casts below assume both views sit
        // in a LinearLayout.
        int mediaHeight = (this.scrHei * 140) / 1280;
        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = mediaHeight;
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = mediaHeight;
        // Video ads use the MediaView and hide the image. Otherwise the first image is
        // shown, and an empty image list leaves the view blank.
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
        // Optional assets: a null icon or advertiser hides its view, and a present one is set
        // VISIBLE explicitly so it shows even if it was hidden before.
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
        adView.setNativeAd(nativeAd);
    }

    /**
     * Order matters here: window features come before setContentView, views are looked up before
     * listeners are set, and scrHei is read before the ad load so populateAdView sizes with the
     * real height.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activ_finalvideoshare);
       
        this.app = (MyApplication) getApplicationContext();
        this.creationButton = findViewById(R.id.btngo_creation);
        this.creationButton.setOnClickListener(new GoToCreationClickListener());
        this.homeButton = findViewById(R.id.btngo_home);
        homeButton.setOnClickListener(new HomeClickListener());
        this.backButton = findViewById(R.id.back);
        
        this.videoView = findViewById(R.id.MyvideoView);
        this.startDurationText = findViewById(R.id.tvStartDuration);
        this.endDurationText = findViewById(R.id.tvEndDuration);
        this.playPauseButton = findViewById(R.id.ivPlayPause);
        this.seekBar = findViewById(R.id.VideoSeekbar);
        // The video path arrives as EXTRA_TEXT; if it is absent, new File(null) below throws
        // NullPointerException, so every caller must supply it.
        this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        getIntent().getStringExtra("Name");
        getIntent().getStringExtra("Duration");
        getIntent().getStringExtra("Date");
        new StringBuilder("Arlo Image Path of finalVideoPath is 1 : ").append(this.videoPath);
        this.videoFile = new File(this.videoPath);
        // Playback starts right away; the prepared listener fills the seek bar once the media is
        // ready.
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new PreparedListener());
        this.videoView.start();
        findViewById(R.id.ClickVideo).setOnClickListener(this);
        deleteButton = findViewById(R.id.deleteVideo);
        deleteButton.setOnClickListener(this);
        sharevideo = findViewById(R.id.share_video);
        sharevideo.setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new CompletionListener());
        moreLayout = findViewById(R.id.more);
        whatsappLayout = findViewById(R.id.whatsapp);
        instaLayout = findViewById(R.id.insta);
        facebookLayout = findViewById(R.id.facebook);
        // Writes the flag to preferences with commit, which saves synchronously.
        MyApplication.prefs.putBoolean("onevideo", true).commit();
        // A static one-shot flag: it is read and reset here, so only the first screen opened after
        // it was set hides the Home button.
        if (VideoListAdapter.launched) {
            VideoListAdapter.launched = false;
            this.homeButton.setVisibility(View.GONE);
        } else {
        	this.homeButton.setVisibility(View.VISIBLE);
        }
        
        AdManager.showInterstitial(this, true);

        this.backButton.setOnClickListener(new BackClickListener());

        this.moreLayout.setOnClickListener(new MoreShareClickListener());
        this.whatsappLayout.setOnClickListener(new WhatsappShareClickListener());
        this.instaLayout.setOnClickListener(new InstagramShareClickListener());
        this.facebookLayout.setOnClickListener(new FacebookShareClickListener());
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.scrHei = displayMetrics.heightPixels;
        // Container height is scaled from a 350-pixel design at 1280 pixels; for example, 1920 ×
        // 350 / 1280 = 525 pixels.
        this.adContainer = findViewById(R.id.hybridads);
        ((FrameLayout.LayoutParams) this.adContainer.getLayoutParams()).height = (this.scrHei * 350) / 1280;
        // Native ad request using the ad unit id from string resources; video ads start muted, and
        // each listener object receives this activity.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new FinalShareNativeAdListener(this));
        builder.withAdListener(new FinalShareBannerAdListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new FinalShareAdListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses when the screen leaves the foreground; nothing here resumes it, so the user
        // restarts playback by tapping.
        this.videoView.pause();
    }

    public void onDestroy() {
        // Stopping playback and removing the queued tick keep the runnable from reading a released
        // video view after destruction.
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressRunnable);
        super.onDestroy();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops ticks while dragging so the updater does not move the thumb under the finger.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
        this.currentPosition = percentOf(seekBar.getProgress(), this.videoView.getDuration());
        // Seek-bar progress is already in milliseconds, so it goes straight to seekTo; ticks
        // resume only while playing, since a paused video has no position change to track.
        this.videoView.seekTo(seekBar.getProgress());
        if (this.videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    /**
     * Remove-then-post keeps at most one pending tick; posting twice would start two chains and
     * update twice per 100 ms.
     */
    public void scheduleProgressUpdate() {
        try {
            this.handler.removeCallbacks(this.progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressRunnable, 100);
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Called through the play/pause listener registered in onCreate when playback starts: resumes
     * ticks and fades the button out over 500 ms.
     */
    public void onVideoPlay() {
        scheduleProgressUpdate();
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);
        // fillAfter keeps the final alpha after the animation ends, and the listener also sets the
        // button INVISIBLE.
        fadeOut.setFillAfter(true);
        this.playPauseButton.startAnimation(fadeOut);
        // The listener is attached just after startAnimation; the animation begins on the next
        // draw, so onAnimationStart still reaches it.
        fadeOut.setAnimationListener(new FadeOutListener());
    }

    /**
     * Pause counterpart: cancels ticks, which leaves the labels at the last sampled position, and
     * fades the button back in.
     */
    public void onVideoPause() {
        if (!(this.handler == null || this.progressRunnable == null)) {
            this.handler.removeCallbacks(this.progressRunnable);
        }
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        this.playPauseButton.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new FadeInListener());
    }

    // Takes a percentage of the total length in whole seconds and returns it in milliseconds.
    public int percentOf(int progress, int total) {
        // Example: progress 50 and total 65400 ms give 65400 / 1000 = 65 seconds, 0.5 × 65 = 32.5,
        // truncated to 32 and returned as 32000. Both steps truncate, so results are whole
        // seconds.
        return ((int) ((((double) progress) / 100.0d) * ((double) (total / 1000)))) * 1000;
    }

    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            // Three views act as one play/pause toggle; starting clears completed so the tick loop
            // can run again after playback ended.
            case R.id.ClickVideo: case R.id.ivPlayPause: case R.id.MyvideoView:
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                    return;
                } else {
                    this.videoView.start();
                    this.completed = false;
                    return;
                }
            case R.id.deleteVideo:
                // Playback is paused before the confirm dialog so the video does not keep running
                // behind it.
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                }
                showDeleteDialog();
                return;
            case R.id.share_video:
                // Same chooser share as MoreShareClickListener, built from the same file and
                // authority.
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("video/mp4");
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.welnolin.musicvideomaker.fileprovider", this.videoFile));
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(share, "Share Video"));
                }
                new StringBuilder().append("kkkkkkk.........videoFile............").append(this.videoFile).toString();
                return;  
            default:
                return;
        }
    }

    /**
     * Depth-first: children go first because File.delete fails on a non-empty directory. Returns
     * false at the first failure, which leaves the remaining siblings in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }
        if (fileOrDirectory.delete()) {
            return true;
        }
        return false;
    }

    /**
     * Same depth-first removal but with no result; each failure is ignored and the walk continues.
     */
    public void deleteTree(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteTree(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Up-button handler: clears the temp folder, then opens the creations list and finishes.
     */
    @SuppressLint({"WrongConstant"})
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button.
        if (item.getItemId() == android.R.id.home) {
            // Empties and removes the temporary working folder before returning to the creations list.
            File destDir = Environment.getExternalStoragePublicDirectory("/MV Video Maker/temp");
            // The first pass uses FolderCleaner on each direct child; each later pass below
            // removes whatever the earlier ones left.
            FolderCleaner cleaner = new FolderCleaner(destDir);
            File folder = cleaner.folder;
            if (folder != null && folder.exists() && cleaner.folder.isDirectory()) {
                for (File child : cleaner.folder.listFiles()) {
                    cleaner.delete(child);
                }
            }
            // File.delete removes only an empty directory, so this succeeds only if the pass above
            // emptied it; on failure, the checks that follow still find it.
            destDir.delete();
            if (destDir.canWrite() && destDir.exists() && destDir.isDirectory()) {
                File[] children = destDir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteQuietly(child);
                    }
                }
            }
            deleteTree(destDir);
            deleteRecursive(destDir);
            destDir.delete();
            // CLEAR_TOP brings an existing list instance in the task to the top, and
            // EXTRA_FROM_VIDEO is set to true for that activity to read.
            Intent intent = new Intent(this, MyVideoCreationActi_movei.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_FROM_VIDEO", true);
            startActivity(intent);
            finish();
        }
        // The super result is returned even after finish in the Up case.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null, non-writable or missing files are skipped without error; directories are emptied
     * depth-first before their own delete.
     */
    public static void deleteQuietly(File file) {
        if (file != null) {
            if (file.canWrite() && file.exists()) {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            deleteQuietly(child);
                        }
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Builds a new full-screen dialog on every call and stores it in the static field that the
     * button listeners dismiss.
     */
    @SuppressLint({"ResourceType"})
    public void showDeleteDialog() {
        deleteDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Must come before setContentView on the dialog below, like the activity's own window
        // feature request.
        deleteDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent ColorDrawable background means only the layout's own shapes are drawn.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setContentView(R.layout.deledialog);
        RelativeLayout yes = deleteDialog.findViewById(R.id.yes);
        deleteDialog.findViewById(R.id.no).setOnClickListener(new DeleteCancelClickListener());
        yes.setOnClickListener(new DeleteConfirmClickListener());
        // Not cancelable, so the back key and outside taps leave it open; only the two buttons
        // close it.
        deleteDialog.setCancelable(false);
        deleteDialog.show();
    }

    /**
     * Clears the shared item list held by the application object, then returns to the creations
     * list with CLEAR_TOP and EXTRA_FROM_VIDEO, the same way the Up button does.
     */
    @SuppressLint({"WrongConstant"})
    public void goToCreation() {
        this.app.items.clear();
        Intent intent = new Intent(this, MyVideoCreationActi_movei.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_VIDEO", true);
        startActivity(intent);
        finish();
    }
}

/*
 * Loads two interstitial ads into static fields and shows one on demand. Each field is replaced by
 * a fresh load whenever its ad is closed, so a new ad is requested right after each one is used.
 * showInterstitial draws a random number. In four of five calls it shows admobInterstitial if that
 * ad is loaded, either at once or behind a one-second progress dialog. In the other calls it may
 * show a rating prompt, gated by two shared preference flags. loadAdMob must have run before
 * showInterstitial can show an ad, because showInterstitial returns early while the field is null
 * or not loaded.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import app.util.AppLog;

public class AdManager {
    /**
     * Shared by every caller and overwritten on each load, so a reference held elsewhere can point
     * to an ad that has already been replaced.
     */
    public static InterstitialAd admobInterstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;

    public static void loadAdMob(final Activity activity) {
        admobInterstitial = new InterstitialAd(activity);
        // The ad unit id comes from the R.string.inter_admob resource text, passed through
        // AppLog.builder.
        admobInterstitial.setAdUnitId(AppLog.builder("").append(activity.getResources().getString(R.string.inter_admob)).toString());
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                logMessage("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                logMessage(" errorCode= " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                logMessage(" ads closed = ");
                // Closing the ad starts a new load with the same captured activity, which also
                // replaces admobInterstitial with a new instance.
                loadAdMob(activity);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    public static void loadFacebook(final Context context) {
        // The placement id comes from the R.string.inter_facebook_photorearrange resource text.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, AppLog.builder("").append(context.getResources().getString(R.string.inter_facebook_photorearrange)).toString());
        facebookInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                AppLog.builder("Interstitial ad failed to load: ").append(adError.getErrorMessage()).toString();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal triggers a new load with the same context, replacing
                // facebookInterstitial.
                loadFacebook(context);
            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * With isProgress true, the ad is shown one second after a blocking dialog. With isProgress
     * false, it is shown immediately. Nothing is shown if no loaded ad exists at call time.
     */
    public static void showInterstitial(final Activity activity, boolean isProgress) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            String caller = "" + i + " : " + stackTrace[i].toString();
        }
        // nextInt(5) returns 0 to 4, so the values 1 to 4 take the ad branch and only 0 takes the
        // rating branch.
        if (new Random().nextInt(5) != 0) {
            if (isProgress) {
                // Returns before creating the dialog, so no dialog flashes when no ad is ready.
                if (admobInterstitial == null || !admobInterstitial.isLoaded()) {
                    return;
                }
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage("Ads loading...");
                dialog.setTitle("Please wait");
                // The dialog is not cancelable, so the user cannot dismiss it before the delayed
                // runnable runs.
                dialog.setCancelable(false);
                dialog.show();
                // Show the ad after a short delay while the progress dialog is visible
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from dismiss is printed and swallowed, so the ad show
                        // below still runs.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The ad is checked again because the field can be reloaded or replaced
                        // during the one-second delay.
                        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        }
                    }
                }, 1000L);
            } else {
                if (admobInterstitial == null || !admobInterstitial.isLoaded()) {
                    return;
                }
                admobInterstitial.show();
            }
        } else if (!MyApplication.preferences.getBoolean("checktwo", false) && MyApplication.preferences.getBoolean("onevideo", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle("Enjoy this Application?");
            builder.setMessage("Give us some stars!!!");
            builder.setPositiveButton("OK,Lets go", new RateClickListener(activity));
            // The negative button only cancels the dialog, so the flags stay unchanged and the
            // prompt can appear again on a later call.
            builder.setNegativeButton("Remind me later", new ExitClickListener());
            builder.create().show();
        }
    }

    /**
     * Forwards the message to AppLog.log with an empty first argument.
     */
    public static void logMessage(String message) {
        AppLog.log("", message);
    }
}

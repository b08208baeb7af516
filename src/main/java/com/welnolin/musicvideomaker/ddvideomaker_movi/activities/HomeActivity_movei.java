/*
 * Wires five buttons to the app's screens and starts two loads on create: a Facebook native ad
 * whose events go to HomeFacebookNativeAdListener, and the song list through SongListLoader. Each
 * tap first checks the storage write permission; while it is missing, a dialog shows instead of a
 * screen. The AdMob code builds a loader and fills a UnifiedNativeAdView by id. populateFacebookAd
 * swaps a new ad layout into the placeholder frame.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welnolin.musicvideomaker.DpMaker_movi.DpActivity_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.FrameActivity_movei;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.MyCreation.MyCreationTab_movei;

import app.editor.handlers.CancelableDialogListener;
import app.editor.handlers.HomeAdClickListener;
import app.editor.handlers.HomeAdListener;
import app.editor.handlers.HomeAdmobNativeAdListener;
import app.editor.handlers.HomeFacebookNativeAdListener;
import app.editor.handlers.HomeSettingsClickListener;
import app.model.MediaInfo;
import app.song.picker.SongListLoader;

import java.util.ArrayList;

/**
 * The home screen: opens the video maker, the frame maker, the DP maker, my creations and the
 * saved frames and DPs, and
 * shows a native ad, Facebook first and AdMob when Facebook has none.
 */
public class HomeActivity_movei extends AppCompatActivity implements View.OnClickListener {
    /** The online song list that the ONLINE song tabs read. */
    public static ArrayList<MediaInfo> songs = new ArrayList<>();
    /**
     * Held in a field so the ad stays referenced after onCreate returns, while it loads.
     */
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_dp).setOnClickListener(this);
        findViewById(R.id.btn_creation).setOnClickListener(this);
        findViewById(R.id.btn_saved).setOnClickListener(this);
        // The placement id is read from the native_facebook string resource.
        this.nativeAd = new NativeAd(this, getString(R.string.native_facebook));
        this.nativeAd.setAdListener(new HomeFacebookNativeAdListener(this));
        this.nativeAd.loadAd();
        SongListLoader.load(this);
    }

    @Override
    public void onClick(View view) {
        // Every screen reads or writes the device's storage, so none opens without that permission.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The dialog takes the place of navigation, and the return stops the tap from reaching
            // the screen switch below, so the user must tap again after granting.
            showPermissionDialog();
            return;
        }
        // Ids are matched one by one; a view with none of the five ids does nothing.
        int id = view.getId();
        if (id == R.id.btn_video) {
            startActivity(new Intent(this, SelectPhotosActivity.class));
        } else if (id == R.id.btn_frame) {
            startActivity(new Intent(this, FrameActivity_movei.class));
        } else if (id == R.id.btn_dp) {
            startActivity(new Intent(this, DpActivity_movei.class));
        } else if (id == R.id.btn_creation) {
            startActivity(new Intent(this, MyCreationTab_movei.class));
        } else if (id == R.id.btn_saved) {
            startActivity(new Intent(this, FrameDpCreationAity_movei.class));
        }
    }

    /**
     * Explains that storage is needed and offers the app's settings page.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission required");
        builder.setMessage("Storage permission is needed to make videos. Allow it in the app settings.");
        // Settings and Cancel each get a listener built with this activity; the Cancel listener
        // also gets the builder.
        builder.setPositiveButton("Settings", new HomeSettingsClickListener(this));
        builder.setNegativeButton("Cancel", new CancelableDialogListener(this, builder));
        builder.show();
    }

    /**
     * Builds an AdLoader for the native_admob unit and asks for a unified native ad with a default
     * request. The loaded ad goes to HomeAdmobNativeAdListener, and ad events go to the listeners
     * added with withAdListener.
     */
    public static void loadAdmobNativeAd(HomeActivity_movei activity) {
        new AdLoader.Builder(activity, activity.getString(R.string.native_admob)).forUnifiedNativeAd(new HomeAdmobNativeAdListener(activity)).withAdListener(new HomeAdListener(activity)).withAdListener(new HomeAdClickListener(activity)).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the asset views by id, then fills them. The casts need the headline and advertiser
     * to be TextViews, the call to action a Button and the icon an ImageView.
     */
    public static void bindAdmobAd(HomeActivity_movei activity, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setImageView(adView.findViewById(R.id.ad_image));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        // A missing icon or advertiser hides its view with GONE, so it takes no space.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        }
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        }
        // setNativeAd comes after every asset view is registered and filled, so the ad is tied to
        // the finished view.
        adView.setNativeAd(ad);
    }

    public void populateFacebookAd(NativeAd ad) {
        FrameLayout placeholder = findViewById(R.id.fl_adplaceholder);
        NativeAdLayout adLayout = new NativeAdLayout(this);
        // The AdChoicesView is built from the ad and placed inside the new layout.
        adLayout.addView(new AdChoicesView(this, ad, adLayout));
        // Clearing first means a repeated call replaces the old ad layout instead of stacking
        // another.
        placeholder.removeAllViews();
        placeholder.addView(adLayout);
        // The placeholder is made visible after the layout is in it.
        placeholder.setVisibility(View.VISIBLE);
    }
}

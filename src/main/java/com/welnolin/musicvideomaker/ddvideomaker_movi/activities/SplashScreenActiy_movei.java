/*
 * Runs the app's launch screen: it goes fullscreen, starts ad loading, copies the bundled ffmpeg
 * asset into private storage on a background task, and gates entry to HomeActivity_movei on
 * storage and camera permissions. Permission checks go through checkAndRequestPermissions. When
 * one is missing, the system's reply comes back to onRequestPermissionsResult under request code
 * 1. That method either opens home, shows a rationale dialog whose OK button asks again, or leaves
 * the splash in place. Nothing in the permission path waits for the asset copy, so home can open
 * before the copy finishes.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.ads.AdManager;
import app.ffmpeg.install.FileUtils;
import app.util.AppLog;
import app.editor.handlers.SplashInterstitialAdListener;

import com.facebook.ads.InterstitialAd;
import com.welnolin.musicvideomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SplashScreenActiy_movei extends Activity {
    /**
     * Static, so it outlives this activity instance; each onCreate replaces it with a new ad built
     * from the splash placement string and starts loading it.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Returns true only when both storage and camera are granted. Otherwise it asks for the
     * missing ones under request code 1, which onRequestPermissionsResult checks for, and returns
     * false.
     */
    public final boolean checkAndRequestPermissions() {
        String storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int storageState = ContextCompat.checkSelfPermission(this, storagePermission);
        String cameraPermission = "android.permission.CAMERA";
        int cameraState = ContextCompat.checkSelfPermission(this, cameraPermission);
        ArrayList missingPermissions = new ArrayList();
        if (storageState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(storagePermission);
        }
        if (cameraState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(cameraPermission);
        }
        if (!missingPermissions.isEmpty()) {
            // Only permissions not granted are requested, so one already held is not
            // asked for again.
            ActivityCompat.requestPermissions(this, (String[]) missingPermissions.toArray(new String[missingPermissions.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Navigates only when checkAndRequestPermissions reports both permissions granted, and
     * finishes the splash so back does not return to it. Otherwise the request it fired is
     * answered in onRequestPermissionsResult, which does the navigation itself.
     */
    public static void openHomeIfPermitted(SplashScreenActiy_movei activity) {
        if (activity.checkAndRequestPermissions()) {
            activity.startActivity(new Intent(activity, HomeActivity_movei.class));
            activity.finish();
        }
    }

    /**
     * Runs the same check and request without navigating; the rationale dialog's OK button uses
     * it, so a retry lands back in onRequestPermissionsResult under code 1.
     */
    public static boolean checkPermissions(SplashScreenActiy_movei activity) {
        return activity.checkAndRequestPermissions();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature has to be set before setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actiy_splashscreen);
        AdManager.loadAdMob(this);
        // The copy runs on a background thread, so onCreate returns without waiting for it.
        new CopyAssetsTask().execute(new Void[0]);
        // The placement id comes from the inter_facebook_splash string resource, and
        // SplashInterstitialAdListener receives this ad's events.
        interstitialAd = new InterstitialAd(this, AppLog.builder("").append(getResources().getString(R.string.inter_facebook_splash)).toString());
        interstitialAd.setAdListener(new SplashInterstitialAdListener(this));
        interstitialAd.loadAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String cameraPermission = "android.permission.CAMERA";
        String storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Any other request code is ignored.
        if (requestCode == 1) {
            HashMap results = new HashMap();
            int index = 0;
            // Both default to granted, so a permission absent from the result arrays does not block
            // entry to the home screen.
            results.put(storagePermission, Integer.valueOf(PackageManager.PERMISSION_GRANTED));
            results.put(cameraPermission, Integer.valueOf(PackageManager.PERMISSION_GRANTED));
            // The platform delivers an empty result array when the request is interrupted, and
            // this leaves the splash showing with no dialog.
            if (grantResults.length > 0) {
                while (index < permissions.length) {
                    results.put(permissions[index], Integer.valueOf(grantResults[index]));
                    index++;
                }
                // Home opens only when both stored results are granted; a denial of either one
                // falls through to the rationale check.
                if (((Integer) results.get(storagePermission)).intValue() == PackageManager.PERMISSION_GRANTED && ((Integer) results.get(cameraPermission)).intValue() == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, HomeActivity_movei.class));
                    finish();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission) || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
                    // The dialog appears only when the system still allows a rationale for at
                    // least one of them. If neither allows one, no branch runs and the splash
                    // stays up.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The positive (OK) button asks for the permissions again.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                finish();
                            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                SplashScreenActiy_movei.checkPermissions(SplashScreenActiy_movei.this);
                            }
                        }
                    };
                    // Both buttons share one listener, which tells them apart by its which
                    // argument.
                    new AlertDialog.Builder(this).setMessage("Storage Permissions are required for this app").setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
                }
            }
        }
    }

    /**
     * Copies the ffmpeg asset into the private users directory off the main thread. It skips the
     * copy while file1 exists and records the copy in the "copy" preferences.
     */
    public class CopyAssetsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            // getDir returns the app-private directory for "users", creating it if needed.
            File dir = SplashScreenActiy_movei.this.getDir("users", MODE_PRIVATE);
            StringBuilder path = AppLog.builder("");
            path.append(dir);
            path.append(File.separator);
            // java.io.File folds the doubled slash, so this names the same file1 that
            // copyFfmpegAssets writes and deletes.
            path.append("/file1");
            // Copy only once; the marker file is the copied ffmpeg binary itself.
            if (!new File(path.toString()).exists()) {
                dir.mkdirs();
                SplashScreenActiy_movei.this.copyFfmpegAssets();
                // The iscopy flag is written once copyFfmpegAssets returns. That method catches
                // its own IOExceptions, so the flag alone does not show that file1 was written.
                SharedPreferences.Editor edit = SplashScreenActiy_movei.this.getSharedPreferences("copy", MODE_PRIVATE).edit();
                edit.putBoolean("iscopy", true);
                edit.commit();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both callbacks run on the main thread and only log.
            AdManager.logMessage("on pre excute");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AdManager.logMessage("on post excute");
        }
    }

    /**
     * Writes the ffmpeg asset to users/file1 in 1 KB chunks. The loop runs once per entry in the
     * asset root listing, and every pass opens the same ffmpeg asset and overwrites file1. The end
     * result is one copy of it, whatever the number of entries.
     */
    public void copyFfmpegAssets() {
        AssetManager assets = getAssets();
        String[] assetNames = null;
        try {
            assetNames = assets.list("");
        } catch (IOException e) {
        }
        for (String assetName : assetNames) {
            InputStream input = null;
            FileOutputStream fileOutputStream = null;
            try {
                System.out.println(Build.CPU_ABI);
                input = assets.open("ffmpeg");
                File dir = getDir("users", MODE_PRIVATE);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                StringBuilder path = AppLog.builder("");
                path.append(dir);
                path.append(File.separator);
                path.append("/file1");
                // FileOutputStream truncates an existing file1, so each pass replaces it rather
                // than appending.
                fileOutputStream = new FileOutputStream(new File(path.toString()));
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    // A read of -1 marks the end of the asset. The streams are flushed and closed
                    // only on that path, and the catch block closes them when a read or write
                    // fails.
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        input.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        break;
                    }
                }
            } catch (IOException e) {
                // A partial file1 would pass CopyAssetsTask's exists check on every later start.
                FileUtils.close(input);
                FileUtils.close(fileOutputStream);
                new File(getDir("users", MODE_PRIVATE), "file1").delete();
            }
        }
    }
}

package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
    public static InterstitialAd interstitialAd;

    /**
     * Returns true only when both storage and camera report state 0. Otherwise it asks for the
     * missing ones under request code 1, which onRequestPermissionsResult checks for, and returns
     * false.
     */
    public final boolean checkAndRequestPermissions() {
        String storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int storageState = ContextCompat.checkSelfPermission(this, storagePermission);
        String cameraPermission = "android.permission.CAMERA";
        int cameraState = ContextCompat.checkSelfPermission(this, cameraPermission);
        ArrayList missingPermissions = new ArrayList();
        if (storageState != 0) {
            missingPermissions.add(storagePermission);
        }
        if (cameraState != 0) {
            missingPermissions.add(cameraPermission);
        }
        if (!missingPermissions.isEmpty()) {
            // Only permissions whose state was not 0 are requested, so one already held is not
            // asked for again.
            ActivityCompat.requestPermissions(this, (String[]) missingPermissions.toArray(new String[missingPermissions.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * When permissions are missing, moving to HomeActivity_movei happens later from
     * onRequestPermissionsResult, not here.
     */
    public static void openHomeIfPermitted(SplashScreenActiy_movei splashScreenActy_movei) {
        if (splashScreenActy_movei.checkAndRequestPermissions()) {
            splashScreenActy_movei.startActivity(new Intent(splashScreenActy_movei, HomeActivity_movei.class));
            splashScreenActy_movei.finish();
        }
    }

    public static boolean checkPermissions(SplashScreenActiy_movei splashScreenActy_movei) {
        return splashScreenActy_movei.checkAndRequestPermissions();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 removes the title bar and flag 1024 makes the window full screen. The window
        // feature has to be set before setContentView.
        super.requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.actiy_splashscreen);
        AdManager.loadAdMob((Activity) this);
        // The ffmpeg copy runs in the background while the splash ads load.
        new CopyAssetsTask().execute(new Void[0]);
        interstitialAd = new InterstitialAd(this, AppLog.builder("").append(getResources().getString(R.string.inter_facebook_splash)).toString());
        interstitialAd.setAdListener(new SplashInterstitialAdListener(this));
        interstitialAd.loadAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String cameraPermission = "android.permission.CAMERA";
        String storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        String cancelLabel = "Cancel";
        if (requestCode == 1) {
            HashMap results = new HashMap();
            int index = 0;
            // Both default to 0, so a permission absent from the result arrays does not block
            // entry to the home screen.
            results.put(storagePermission, Integer.valueOf(0));
            results.put(cameraPermission, Integer.valueOf(0));
            // An empty result array leaves the splash screen as it is, with no dialog.
            if (grantResults.length > 0) {
                // This assumes grantResults holds one entry for each permission name.
                while (index < permissions.length) {
                    results.put(permissions[index], Integer.valueOf(grantResults[index]));
                    index++;
                }
                if (((Integer) results.get(storagePermission)).intValue() == 0 && ((Integer) results.get(cameraPermission)).intValue() == 0) {
                    startActivity(new Intent(this, HomeActivity_movei.class));
                    finish();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission) || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // -2 is the negative (Cancel) button and -1 the positive (OK) button,
                            // which asks for the permissions again.
                            if (which == -2) {
                                finish();
                            } else if (which == -1) {
                                SplashScreenActiy_movei.checkPermissions(SplashScreenActiy_movei.this);
                            }
                        }
                    };
                    new AlertDialog.Builder(this).setMessage("Storage Permissions are required for this app").setPositiveButton("OK", listener).setNegativeButton(cancelLabel, listener).create().show();
                }
            }
        }
    }

    public class CopyAssetsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            String copyKey = "iscopy";
            File dir = SplashScreenActiy_movei.this.getDir("users", 0);
            StringBuilder path = AppLog.builder("");
            // The doubled separator from File.separator plus "/file1" is collapsed by File. This
            // path must match the one written in copyFfmpegAssets.
            path.append(dir);
            path.append(File.separator);
            path.append("/file1");
            // Copy only once; the marker file is the copied ffmpeg binary itself.
            if (!new File(path.toString()).exists()) {
                dir.mkdirs();
                SplashScreenActiy_movei.this.copyFfmpegAssets();
                SharedPreferences.Editor edit = SplashScreenActiy_movei.this.getSharedPreferences("copy", 0).edit();
                edit.putBoolean(copyKey, true);
                // commit() writes synchronously, which is acceptable here because doInBackground
                // runs off the main thread.
                edit.commit();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AdManager.logMessage("on pre excute");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AdManager.logMessage("on post excute");
        }
    }

    /**
     * Writes the "ffmpeg" asset to users/file1, the file CopyAssetsTask checks for before copying.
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
                File dir = getDir("users", 0);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                StringBuilder path = AppLog.builder("");
                path.append(dir);
                path.append(File.separator);
                path.append("/file1");
                fileOutputStream = new FileOutputStream(new File(path.toString()));
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    // read returns -1 only at end of stream, and each chunk is at most 1024 bytes.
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
                new File(getDir("users", 0), "file1").delete();
            }
        }
    }
}

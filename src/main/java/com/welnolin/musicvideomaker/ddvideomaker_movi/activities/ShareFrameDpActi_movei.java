/*
 * Shows one saved image and lets the user share or delete it; the image is chosen by index in
 * AlbumFragment.imagePaths, passed as the ImagePOS extra with 0 as the default. Each share button
 * first checks both storage permissions. When they are granted, it copies the image view's drawing
 * cache into a bitmap, inserts that bitmap into MediaStore to get a content Uri, and sends a SEND
 * intent with the image and the app name either to one named app or through a chooser. Without the
 * permissions it requests them under code 0, and onRequestPermissionsResult offers the app
 * settings if either one is refused. Delete asks for confirmation, removes the file and closes the
 * screen.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.album.AlbumFragment;
import app.editor.handlers.BackClickListener;
import app.editor.handlers.ShareDeleteClickListener;
import app.editor.handlers.ShareSettingsClickListener;
import app.editor.handlers.ShareDismissClickListener;
import app.editor.handlers.ShareFrameButtonListener;
import app.editor.handlers.ShareOtherClickListener;


import com.welnolin.musicvideomaker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareFrameDpActi_movei extends Activity {
    /**
     * Static, so one reference is shared by every instance of this screen; showDeleteConfirmation
     * dismisses it only when it is not null.
     */
    public static Dialog deleteDialog;
    public LinearLayout moreBtn, WhatsapBtn, FacebookBtn, InstagramBtn;
    public ImageView imageView;
    /**
     * Holds the latest bitmap copied for sharing; each share call overwrites it.
     */
    public Bitmap sharedBitmap;

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {


        // Back simply closes the screen, with no confirmation or result.
        finish();
    }

    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actity_shareframedpimage);
        imageView = findViewById(R.id.photoframe_selected_image);
        findViewById(R.id.back_homescreen).setOnClickListener(new ShareDeleteClickListener(this));
        findViewById(R.id.share).setOnClickListener(new ShareOtherClickListener(this));
        findViewById(R.id.back_home).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.deleteImage).setOnClickListener(new ShareFrameButtonListener(this));
        // The file is decoded twice, once to test for null and once to display it. A null result,
        // from a missing or undecodable file, falls back to the album drawable as the view's
        // background.
        if (BitmapFactory
                .decodeFile(AlbumFragment.imagePaths[getIntent().getIntExtra("ImagePOS", 0)]) != null) {
            imageView.setImageBitmap(BitmapFactory
                    .decodeFile(AlbumFragment.imagePaths[getIntent().getIntExtra("ImagePOS", 0)]));
        } else {
            imageView.setBackgroundResource(R.drawable.album);
        }
        moreBtn = findViewById(R.id.more);
        WhatsapBtn = findViewById(R.id.whatsapp);
        FacebookBtn = findViewById(R.id.facebook);
        InstagramBtn = findViewById(R.id.insta);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaChooser();
            }
        });
        WhatsapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaWhatsapp();
            }
        });
        FacebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaFacebook();
            }
        });
        InstagramBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaInstagram();
            }
        });


    }

    @SuppressLint("ResourceType")
    public void showDeleteConfirmation() {
        // Uses the support library builder, while onRequestPermissionsResult uses the platform
        // one. The "No" button has no listener, so it only dismisses the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Delete!");
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Permissions are checked when the user confirms. If they are missing, the file
                // stays, the permissions are requested, and the user has to open the dialog again
                // after granting them.
                if (hasStoragePermissions()) {
                    deletePhoto(AlbumFragment.imagePaths[getIntent().getIntExtra("ImagePOS", 0)]);
                } else {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                    requestStoragePermissions();
                }

            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 0 is the one requestStoragePermissions uses. Both entries are read, which relies
     * on that request naming exactly two permissions; an empty result does nothing. If either is
     * denied, a dialog offers the app's settings.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0 && grantResults.length > 0) {
            boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (!writeGranted || !readGranted) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Permissions");
                builder.setMessage("This app needs Camera & Storage permission to fetch pictures of You. \n\nYou can grant them in app settings.");
                builder.setPositiveButton("GOTO SETTINGS", new ShareSettingsClickListener(this));
                builder.setNegativeButton("Cancel", new ShareDismissClickListener(this));
                builder.show();
            }
            return;
        }
    }

    public void shareToFacebook(Bitmap bitmap) {
        // bitmapToUri runs before the installation check, so the image is written to MediaStore
        // even when the target app turns out to be missing.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", this.bitmapToUri(this, bitmap));
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        // A null launch intent means the package is not installed or has no launcher entry; the
        // toast explains this and nothing is sent.
        if (getPackageManager().getLaunchIntentForPackage("com.facebook.katana") == null) {
            Toast.makeText(this, "facebook not installed...", Toast.LENGTH_LONG).show();
            return;
        }

        // setPackage limits resolution to that one package. If it cannot handle an image SEND, the
        // ActivityNotFoundException is caught and only printed.
        intent.setPackage("com.facebook.katana");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows shareToFacebook step for step, with a different target package and toast text.
     */
    public void shareToInstagram(Bitmap bitmap) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", this.bitmapToUri(this, bitmap));
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") == null) {
            Toast.makeText(this, "instagramm not installed...", Toast.LENGTH_LONG).show();
            return;
        }

        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows shareToFacebook step for step, with a different target package and toast text.
     */
    public void shareToWhatsapp(Bitmap bitmap) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", this.bitmapToUri(this, bitmap));
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        if (getPackageManager().getLaunchIntentForPackage("com.whatsapp") == null) {
            Toast.makeText(this, "whatsapp not installed...", Toast.LENGTH_LONG).show();
            return;
        }

        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not tied to any package: the chooser lists every app that accepts an image SEND, under the
     * title "My Profile ...".
     */
    public void launchChooser(Bitmap bitmap) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", this.bitmapToUri(this, bitmap));
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        try {
            startActivity(Intent.createChooser(intent, "My Profile ..."));
            return;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * insertImage stores the bitmap in MediaStore with the title "Title" and no description, and
     * returns the new item's content Uri as a string, which is parsed here. Each share therefore
     * adds one more image to the device's media store.
     */
    public Uri bitmapToUri(Context ctx, Bitmap inImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Uri.parse(MediaStore.Images.Media.insertImage(ctx.getContentResolver(), inImage, "Title", null));
    }

    public void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        // Opens this app's details page in system settings, named by a package Uri, with request
        // code 101.
        startActivityForResult(intent, 101);
    }

    public void shareViaChooser() {
        if (hasStoragePermissions()) {
            // The cache captures what the view shows at that moment, including the fallback
            // background when decoding failed. createBitmap copies it, so sharedBitmap survives
            // later rebuilds of the cache.
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();
            sharedBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
            launchChooser(sharedBitmap);
            return;
        }
        requestStoragePermissions();
    }

    public void shareViaFacebook() {
        // Same capture as shareViaChooser; only the final send step differs.
        if (hasStoragePermissions()) {
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();
            sharedBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
            shareToFacebook(sharedBitmap);
            return;
        }
        requestStoragePermissions();
    }

    public void shareViaInstagram() {
        // Same capture as shareViaChooser; only the final send step differs.
        if (hasStoragePermissions()) {
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();
            sharedBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
            shareToInstagram(sharedBitmap);
            return;
        }
        requestStoragePermissions();
    }

    public void shareViaWhatsapp() {
        // Same capture as shareViaChooser; only the final send step differs.
        if (hasStoragePermissions()) {
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();
            sharedBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
            shareToWhatsapp(sharedBitmap);
            return;
        }
        requestStoragePermissions();
    }

    public void requestStoragePermissions() {
        // Write comes first and read second, which matches indexes 0 and 1 as
        // onRequestPermissionsResult reads them. Request code 0 is the one that method checks.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 0);
    }

    /**
     * The delete result is ignored: the toast shows and the screen finishes even if the file
     * remains.
     */
    @SuppressLint("WrongConstant")
    public void deletePhoto(String path) {
        File file = new File(path);
        file.delete();
        Toast.makeText(getApplicationContext(), "Photo Deleted", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Both permissions must be granted.
     */
    public boolean hasStoragePermissions() {
        // Checked against the application context. The && short-circuits, so read permission is
        // checked only when write permission is granted.
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}

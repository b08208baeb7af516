/*
 * Shows the saved frame image, a fixed JPEG at the root of external storage, and offers ways to
 * share it. onCreate resolves the file, shows it if it exists, and wires every button. Two buttons
 * open the system share chooser. Three send the image straight to one app, after checking that the
 * app is installed. The toolbar arrow, the back key and the home button all return to the home
 * screen and close this one. The share handlers read savedFile when tapped, so they depend on
 * onCreate having set it.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import android.support.v7.widget.Toolbar;
import android.support.v4.content.FileProvider;

import app.ads.AdManager;
import app.config.ConfigReader;

import android.support.v7.app.AppCompatActivity;

import app.util.AppLog;

import com.welnolin.musicvideomaker.R;

import java.io.File;

public class FrameSaveActty_movei extends AppCompatActivity {
	public ImageView outputImage;
	public LinearLayout moreButton, whatsappButton, facebookButton, instagramButton;
	/**
	 * Set in onCreate. If building the path throws, it stays null and the share handlers pass null
	 * to FileProvider.
	 */
	public File savedFile = null;
	public Toolbar toolbar;

	@Override
	@SuppressLint({ "WrongConstant" })
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity, and the home screen is then started
		// on top of what remains.
		super.onBackPressed();
		// CLEAR_TOP and SINGLE_TOP together reuse an existing home instance and drop the
		// activities above it instead of stacking a new one.
		startActivity(new Intent(getApplicationContext(), HomeActivity_movei.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}

	@Override
	@SuppressLint({ "WrongConstant" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.actity_frame_save_page);
		outputImage = findViewById(R.id.outPut);
		moreButton = findViewById(R.id.more);
		whatsappButton = findViewById(R.id.whatsapp);
		facebookButton = findViewById(R.id.facebook);
		instagramButton = findViewById(R.id.insta);
		toolbar = findViewById(R.id.tool);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameSaveActty_movei.this.onBackPressed();
			}
		});
		try {
			// Either branch gives the file "MV Video Maker - Frame.jpg" directly under the
			// external storage root.
			if (new ConfigReader().readValue(this, "category_name").equalsIgnoreCase("photoFrames")) {
				savedFile = new File(Environment.getExternalStorageDirectory().toString() + "/", "MV Video Maker - Frame" + ".jpg");
			} else {
				savedFile = new File(Environment.getExternalStorageDirectory().toString() + "/", "MV Video Maker - Frame" + ".jpg");
			}
			if (savedFile.exists()) {
				// A missing file only shows a toast and leaves the view empty. The share buttons
				// are still wired and will refer to the same path.
				outputImage.setImageURI(Uri.parse(savedFile.toString()));
			} else {
				Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty VmPolicy builder enables no VM checks and replaces any policy set before.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		AdManager.showInterstitial(this,true);

		findViewById(R.id.spshare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("image/*");
				// getUriForFile turns the file into a content URI under this authority. The file
				// must lie in a path that provider is configured for, or the call throws.
				shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FrameSaveActty_movei.this, "com.welnolin.musicvideomaker.fileprovider", savedFile));
				// When no installed app handles an image SEND, the tap does nothing visible.
				if (shareIntent.resolveActivity(FrameSaveActty_movei.this.getPackageManager()) != null) {
					FrameSaveActty_movei.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
				}
				AppLog.builder("kkk.........file....file.....").append(savedFile).toString();
			}
		});
		findViewById(R.id.sphome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Matches the back-key path, minus the call to super.
				FrameSaveActty_movei.this.startActivity(new Intent(FrameSaveActty_movei.this.getApplicationContext(), HomeActivity_movei.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				FrameSaveActty_movei.this.finish();
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Does the same as the share button above, minus the log line.
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("image/*");
				shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FrameSaveActty_movei.this, "com.welnolin.musicvideomaker.fileprovider", savedFile));
				if (shareIntent.resolveActivity(FrameSaveActty_movei.this.getPackageManager()) != null) {
					FrameSaveActty_movei.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
				}
			}
		});
		whatsappButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("image/*");
				shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FrameSaveActty_movei.this, "com.welnolin.musicvideomaker.fileprovider", savedFile));
				// getLaunchIntentForPackage returns null when the package is absent or has no
				// launcher entry; either case only shows a toast.
				if (FrameSaveActty_movei.this.getPackageManager().getLaunchIntentForPackage("com.whatsapp") == null) {
					Toast.makeText(FrameSaveActty_movei.this, "whatsapp not installed...", Toast.LENGTH_LONG).show();
				} else {
					// setPackage limits the intent to that one app, so no chooser appears.
					shareIntent.setPackage("com.whatsapp");
					FrameSaveActty_movei.this.startActivity(shareIntent);
				}
			}
		});
		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("image/*");
				shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FrameSaveActty_movei.this, "com.welnolin.musicvideomaker.fileprovider", savedFile));
				// Handled like WhatsApp, with a different package name and message.
				if (FrameSaveActty_movei.this.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") == null) {
					Toast.makeText(FrameSaveActty_movei.this, "facebook not installed...", Toast.LENGTH_LONG).show();
				} else {
					shareIntent.setPackage("com.facebook.katana");
					FrameSaveActty_movei.this.startActivity(shareIntent);
				}
			}
		});
		instagramButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("image/*");
				shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(FrameSaveActty_movei.this, "com.welnolin.musicvideomaker.fileprovider", savedFile));
				// Handled like WhatsApp, with a different package name and message.
				if (FrameSaveActty_movei.this.getPackageManager().getLaunchIntentForPackage("com.instagram.android") == null) {
					Toast.makeText(FrameSaveActty_movei.this, "instagramm not installed...", Toast.LENGTH_LONG).show();
				} else {
					shareIntent.setPackage("com.instagram.android");
					FrameSaveActty_movei.this.startActivity(shareIntent);
				}
			}
		});
	}

	/**
	 * Besides calling super, each lifecycle override here only builds a label of class name and
	 * callback name in a local builder.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		StringBuilder sb = new StringBuilder();
		sb.append(FrameSaveActty_movei.class.getName());
		sb.append(" : onDestroy() ");
		
	}

	@Override
	public void onPause() {
		super.onPause();
		StringBuilder sb = new StringBuilder();
		sb.append(FrameSaveActty_movei.class.getName());
		sb.append(" : onPause() ");
		
	}

	@Override
	public void onRestart() {
		super.onRestart();
		StringBuilder sb = new StringBuilder();
		sb.append(FrameSaveActty_movei.class.getName());
		sb.append(" : onRestart() ");
		
	}

	@Override
	public void onResume() {
		super.onResume();
		StringBuilder sb = new StringBuilder();
		sb.append(FrameSaveActty_movei.class.getName());
		sb.append(" : onResume() ");

	}

	@Override
	public void onStart() {
		super.onStart();
		StringBuilder sb = new StringBuilder();
		sb.append(FrameSaveActty_movei.class.getName());
		sb.append(" : onStart() ");

	}

	/**
	 * Like the other lifecycle overrides, this one changes no state of the activity.
	 */
	@Override
	public void onStop() {
		super.onStop();
		StringBuilder sb = new StringBuilder();
		sb.append(FrameSaveActty_movei.class.getName());
		sb.append(" : onStop() ");

	}
}

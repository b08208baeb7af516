/*
 * Lists the files in a fixed folder on external storage as a one-column list of thumbnails, and
 * opens the share screen for the one tapped. The views are built once in onCreate. onResume
 * rebuilds the path array and the adapter every time the screen comes back, so files added or
 * removed meanwhile show up. The path array is static and is also stored in
 * AlbumFragment.imagePaths, so both hold the same array object. A tap passes the item's position,
 * which indexes that array, to the next screen and closes this one.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.album.AlbumFragment;
import app.config.ConfigReader;

import com.welnolin.musicvideomaker.R;

import java.io.File;

public class FrameDpCreationAity_movei extends Activity {
	public File folder;
	public ImageView backButton;
	public GridLayoutManager layoutManager;
	/**
	 * Keeps its last value across instances because it is static; it stays null until the first
	 * resume that finds the folder.
	 */
	public static String[] imagePaths;
	public File[] files;
	public TextView emptyView;
	public RecyclerView recyclerView;
	public ThumbnailAdapter adapter;

	@Override
	@SuppressLint({ "WrongConstant" })
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.acty_album);
		backButton = findViewById(R.id.back_home);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FrameDpCreationAity_movei.this.onBackPressed();
			}
		});
		emptyView = findViewById(R.id.empty);
		recyclerView = findViewById(R.id.recyclerView);
		// A span count of 1 makes the grid a single column.
		layoutManager = new GridLayoutManager(this, 1);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// the category check has no effect on which folder is listed
		new ConfigReader().readValue(this, "category_name").equalsIgnoreCase("dpMaker");

		// The folder is created only when external storage is mounted.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
		} else {
			// The result of mkdir is ignored; if the folder still does not exist, the isDirectory
			// check below skips the listing.
			folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MV Video Maker - Frame/");
			folder.mkdir();
		}
		// When storage was never mounted, folder is null, the visibility toggles are skipped and
		// the adapter gets whatever imagePaths already held, possibly null.
		if (folder != null && folder.isDirectory()) {
			files = folder.listFiles();
			// listFiles gives null when the folder cannot be read, which lists nothing.
			if (files == null) {
				files = new File[0];
			}
			// For example, a folder with 3 files gives a 3-slot array, filled below in listFiles
			// order, and slot 2 is the third row.
			imagePaths = AlbumFragment.imagePaths = new String[files.length];

			// An empty folder shows the empty label. The list is set INVISIBLE rather than GONE,
			// so it keeps its layout space. A later resume with files shows the list again.
			if (files.length == 0) {
				emptyView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.INVISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < files.length; i++) {
				imagePaths[i] = files[i].getAbsolutePath();
			}
		}
		// A new adapter is set on each resume instead of notifying the old one, so the list always
		// matches the array just built.
		adapter = new ThumbnailAdapter(this, imagePaths);
		recyclerView.setAdapter(adapter);
	}

	public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView imageView;

		public ThumbnailHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			imageView = itemView.findViewById(R.id.image_view);
		}

		@Override
		public void onClick(View view) {
			// The layout position is the row index, and so also the index into imagePaths.
			// finish() takes this list off the back stack.
			startActivity(new Intent(view.getContext(), ShareFrameDpActi_movei.class).putExtra("ImagePOS", getLayoutPosition()));
			finish();
		}
	}

	public class ThumbnailAdapter extends RecyclerView.Adapter {
		
		public Context context;
		public String[] paths;

		public ThumbnailAdapter(Context context, String[] paths) {
			this.context = context;
			this.paths = paths;
		}

		@Override
		@SuppressLint({ "WrongConstant" })
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
			try {
				// Each bitmap is decoded at full size on the UI thread. decodeFile returns null
				// for a file it cannot decode, which leaves the row blank instead of reaching the
				// catch.
				viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(paths[position]));
			} catch (Exception e) {
				Toast.makeText(context.getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public int getItemCount() {
			// A null array, for example when no folder was ever listed, gives an empty list.
			return paths == null ? 0 : paths.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// With a null parent, layout_ attributes on the item's root view are not applied.
			return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.savedlistview, null));
		}
	}
}

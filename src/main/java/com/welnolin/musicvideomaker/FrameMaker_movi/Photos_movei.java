/*
 * Lists every image in the device's external MediaStore as a three-column grid of thumbnails. A
 * tap hands that image's file path to EditorNavigateListener. loadPhotos queries the _data column,
 * turns each path into a file Uri and returns the list the adapter shows. onCreate also stores in
 * the static framePath and framePosition which frame the user is working on, reading them from the
 * intent extras named by whichever static flag of the calling screens is set.
 */
package com.welnolin.musicvideomaker.FrameMaker_movi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.welnolin.musicvideomaker.DpMaker_movi.SubDpActivity_movei;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameEditorAity_movei;

import app.frame.listeners.EditorNavigateListener;

import app.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Photos_movei extends AppCompatActivity {
    public PhotoAdapter photoAdapter;
    public RecyclerView photoRecyclerView;
    public ArrayList<Uri> photoUris = new ArrayList<>();
    public Toolbar toolbar;
    /**
     * These fields are static so that other screens can read the frame chosen before the photo.
     * They keep their previous values when none of the flags in onCreate is set.
     */
    public static String framePath;
    public static int framePosition;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actity_photos);
        loadPhotos();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Photos_movei.this.finish();
            }
        });
        photoRecyclerView = findViewById(R.id.photorecyclerview);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Three columns; this manager is the one that stays in effect.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The list returned by loadPhotos becomes the adapter's data. An empty or failed query
        // gives an empty grid.
        photoAdapter = new PhotoAdapter(this, loadPhotos());
        photoRecyclerView.setAdapter(photoAdapter);
        // The frame to edit comes from whichever screen opened this one
        if (FrameEditorAity_movei.pickingImage) {
            // The editor screens send the index as "returnputpos" and the path as "returnput". A
            // missing index reads as 0 and a missing path as null.
            framePosition = getIntent().getIntExtra("returnputpos", 0);
            framePath = getIntent().getStringExtra("returnput");
        }
        // The checks are not exclusive, and each later true flag overwrites what an earlier one
        // stored. When several flags are set, SubFrameAcity_movei.framesLoaded, the last check,
        // wins.
        if (DpEditorActty_movi.pickingPhoto) {
            framePosition = getIntent().getIntExtra("returnputpos", 0);
            framePath = getIntent().getStringExtra("returnput");
            AppLog.builder("kkkk...........subframpos..........").append(framePosition).toString();
        }
        if (SubDpActivity_movei.editorLaunched) {
            // The grid screens use "key" for the path and "pos" for the index instead.
            framePath = getIntent().getStringExtra("key");
            framePosition = getIntent().getIntExtra("pos", 0);
        }
        if (SubFrameAcity_movei.framesLoaded) {
            framePath = getIntent().getStringExtra("key");
            framePosition = getIntent().getIntExtra("pos", 0);
            AppLog.builder("kkkk...........subframpos.....2222.....").append(framePosition).toString();
        }
    }


    public class PhotoAdapter extends RecyclerView.Adapter {
        public Context context;
        public List<Uri> uris;
        // Outer activity, used by EditorNavigateListener to start the editor and finish this screen.
        public final Photos_movei activity = Photos_movei.this;

        public PhotoAdapter(Context context, List<Uri> uris) {
            this.context = context;
            this.uris = uris;
        }


        public class PhotoHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public PhotoHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.frame);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.subfam_item, viewGroup, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoHolder photoHolder = (PhotoHolder) holder;
            // This is the string form of the file Uri, which Glide loads into the possibly
            // recycled ImageView.
            String uriString = String.valueOf(uris.get(position));
            AppLog.log("kkkkk,,,,,,,,,,,uri,,,,,,,,,", uriString);
            Glide.with(Photos_movei.this).load(uriString).into(photoHolder.imageView);
            // getPath drops the file scheme and leaves the plain filesystem path that the editor
            // listener receives.
            String path = uris.get(position).getPath();
            AppLog.log("kkkkk,,,,,,,,,,,path,,,,path,,,,,", path);
            // A fresh listener is attached on every bind, so a recycled holder always carries the
            // path of the image it now shows.
            photoHolder.imageView.setOnClickListener(new EditorNavigateListener(this, path));
        }

        @Override
        public int getItemCount() {
            return uris.size();
        }
    }

    public List<Uri> loadPhotos() {
        photoUris = new ArrayList<>();
        // The projection asks for the file path and the album name, but only the path is read.
        // With no selection or sort order, the query returns every image in the provider's default
        // order.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, null)) {
            if (cursor != null) {
                // moveToFirst returns false on an empty result, which leaves the list empty.
                if (cursor.moveToFirst()) {
                    do {
                        // A row whose _data is null would make new File throw. The catch below
                        // then ends the loop, and the images collected so far are still returned.
                        photoUris.add(Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex("_data")))));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException when storage permission is missing, is only
            // printed, and the method still returns the list.
            e.printStackTrace();
        }
        return photoUris;
    }
}

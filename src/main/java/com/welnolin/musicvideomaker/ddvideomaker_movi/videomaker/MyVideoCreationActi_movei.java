/*
 * Shows the videos found in the media store under FfmpegPaths.dir as a one-column list, newest
 * first, with an empty view that starts photo selection. onCreate first broadcasts a media-mounted
 * intent for that directory, then fills videoList through loadVideos before the adapter is built
 * on it. Back, from the key or the back_home button, clears the application's selection before
 * finishing.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import android.support.v7.widget.GridLayoutManager;

import android.support.v7.widget.DefaultItemAnimator;

import app.ffmpeg.install.FfmpegPaths;
import app.model.SegmentInfo;
import app.ui.SpacingDecoration;
import app.ui.adapter.VideoListAdapter;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.SelectPhotosActivity;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.emptyRecyclerview;

import java.io.File;
import java.util.ArrayList;

public class MyVideoCreationActi_movei extends Activity{

    public ImageView backButton;
    public VideoListAdapter adapter;
    public emptyRecyclerview videoAlbumView;
    public ArrayList<SegmentInfo> videoList;
    public MyApplication application;


    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // Both the selectedItems list and the application's other selection state are cleared so
        // the next flow starts with nothing chosen.
        application.selectedItems.clear();
        application.clearAllSelection();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Sent before the media store query; any exception is printed and ignored so the
            // screen still opens.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(FfmpegPaths.dir)));
        } catch (Exception e){
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        this.application = (MyApplication) getApplicationContext();
        getIntent().hasExtra("EXTRA_FROM_VIDEO");
        // requestWindowFeature must come before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actiy_videocreations);

        this.backButton = findViewById(R.id.back_home);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVideoCreationActi_movei.this.onBackPressed();
            }
        });


        this.videoAlbumView = findViewById(R.id.VideoAlbum);
        this.videoList = new ArrayList<>();

        // Filled before the adapter is created, so the adapter starts with the full list.
        loadVideos(this, this.videoList);

        // A span count of 1 gives one column.
        this.videoAlbumView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        this.videoAlbumView.setEmptyView(findViewById(R.id.LinearEmptylist));
        this.videoAlbumView.setItemAnimator(new DefaultItemAnimator());
        this.videoAlbumView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
        this.adapter = new VideoListAdapter(this, this.videoList);

        this.videoAlbumView.setAdapter(this.adapter);

        this.findViewById(R.id.LinearEmptylist).setOnClickListener(new SelectPhotosClickListener());
    }

    /**
     * The made videos from the media store, into videoList; the Video tab of MyCreationTab_movei
     * lists them the same way.
     */
    public static void loadVideos(Context context, ArrayList<SegmentInfo> videoList) {
        // The LIKE filter matches any path that contains the directory's absolute path anywhere,
        // and rows come newest first by datetaken.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"}, "_data like '%" + FfmpegPaths.dir.getAbsolutePath() + "%'", null, "datetaken DESC");
        // An empty result makes moveToFirst false, leaving videoList unchanged.
        if (cursor.moveToFirst()) {
            int durationColumn = cursor.getColumnIndex("duration");
            int pathColumn = cursor.getColumnIndex("_data");
            int titleColumn = cursor.getColumnIndex("title");
            int dateColumn = cursor.getColumnIndex("datetaken");
            do {
                SegmentInfo segment = new SegmentInfo();
                // SegmentInfo fields carry other meanings here: endTime holds the duration, title
                // the file path, text the media title, and startTime the date taken.
                segment.endTime = cursor.getLong(durationColumn);
                segment.title = cursor.getString(pathColumn);
                segment.text = cursor.getString(titleColumn);
                segment.startTime = cursor.getLong(dateColumn);
                // Rows whose file no longer exists on disk are skipped even though the media store
                // still lists them.
                if (new File(segment.title).exists()) {
                    videoList.add(segment);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class SelectPhotosClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Edit mode is turned off and the selected music cleared before SelectPhotosActivity
            // opens.
            MyApplication.isEditMode = false;
            MyApplication.instance.setSelectedMusic(null);
            startActivity(new Intent(MyVideoCreationActi_movei.this, SelectPhotosActivity.class));
        }
    }
}

/*
 * Lets the user reorder the selected photos for a video, then move on to picking a song. The
 * photos sit in a two-column grid backed by an ImageGridAdapter, and the shared MyApplication
 * instance holds the selection. A drag-only ItemTouchHelper callback moves items through the
 * adapter, sets MyApplication.isImageOrderChanged and lowers app.minPosition to the smallest index
 * a move touched. onActivityResult swaps in one replaced image. The Done button opens
 * Song_Activitygmen only when at least three images are selected. MyApplication.isEditMode is set
 * true on create and false when proceeding.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.ads.AdManager;
import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.ImageGridAdapter;
import app.model.ImageData;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.facebook.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.emptyRecyclerview;

public class ArrangePhotosActiy_movi extends Activity {
    /**
     * Static flag set to true only in proceedToSong after a successful hand-off; nothing in this
     * class sets it back.
     */
    public static boolean arranged = false;
    public AlbumAdapter albumAdapter;
    public ImageGridAdapter adapter;
    public MyApplication app;
    public emptyRecyclerview recyclerView;
    /**
     * Created with the activity and attached to the grid in onCreate.
     */
    public ItemTouchHelper.Callback dragCallback = new PhotoDragCallback();

    /**
     * Drag-only: getMovementFlags gives no swipe directions, so onSwiped is never needed and stays
     * empty.
     */
    public class PhotoDragCallback extends ItemTouchHelper.Callback {
        // swipe
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // movement flags: drag up, down, start and end; no swipe
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag directions include START and END as well as UP and DOWN, because grid items can
            // move sideways as well as up and down.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        // move
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Runs at each step as the dragged item passes a neighbour. Returning true tells
            // ItemTouchHelper the move happened, and it then calls onMoved.
            ArrangePhotosActiy_movi.this.adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            MyApplication.isImageOrderChanged = true;
            return true;
        }

        // moved
        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // Tracks the lowest index any move touched. For example, with minPosition 4, a move
            // from 5 to 2 gives min(4, min(5, 2)) = 2.
            ArrangePhotosActiy_movi.this.app.minPosition = Math.min(ArrangePhotosActiy_movi.this.app.minPosition, Math.min(fromPos, toPos));
        }

        // selection changed
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The whole grid is rebound only once the drag ends and the state returns to idle, not
            // at each step.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                ArrangePhotosActiy_movi.this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button discards both the loaded album images and the selection. CLEAR_TOP with
        // SINGLE_TOP reuses an existing HomeActivity_movei in the task and closes the activities
        // above it.
        if (item.getItemId() == android.R.id.home) {
            ImageLoader.getInstance().clearMemoryCache();
            this.app.allAlbumImages.clear();
            this.app.clearAllSelection();
            Intent intent = new Intent(this, HomeActivity_movei.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
        // The superclass is still consulted for every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
        // Unlike the home button, this keeps allAlbumImages and only clears the selection before
        // closing.
        ImageLoader.getInstance().clearMemoryCache();
        this.app.clearAllSelection();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activy_photo_arrange);
        this.albumAdapter = new AlbumAdapter(this);
        getIntent().hasExtra("extra_from_preview");
        // Must be set before any drag or result callback runs, since those use app.
        this.app = MyApplication.instance;
        // Stays true while this screen is open; proceedToSong sets it back to false.
        MyApplication.isEditMode = true;
        this.recyclerView = findViewById(R.id.VideoAlbum);
        this.adapter = new ImageGridAdapter(this);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setEmptyView(findViewById(R.id.LinearEmptylist));
        this.recyclerView.setAdapter(this.adapter);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // With the Callback's default settings, a long press on a cell starts a drag.
        new ItemTouchHelper(this.dragCallback).attachToRecyclerView(this.recyclerView);
        findViewById(R.id.arrange_photo_done_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrangePhotosActiy_movi.this.proceedToSong();
            }
        });
        // This button only finishes the activity; it does not clear the cache or the selection the
        // way onBackPressed does.
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrangePhotosActiy_movi.this.finish();
            }
        });
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(i);
            stringBuilder.append(" : ");
            stringBuilder.append(trace[i].toString());
        }
        InterstitialAd interstitialAd = AdManager.facebookInterstitial;
        // Shows the interstitial only if one is already loaded; otherwise nothing happens.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            AdManager.facebookInterstitial.show();
        }
    }

    public ImageView backButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 100 and 1001 is handled. The result Intent must then be non-null and carry
        // the extras "uri_new" and "position".
        if (requestCode == 100 && resultCode == 1001) {
            ImageData imageData = new ImageData();
            // Whatever object is stored under "uri_new" becomes the path through its toString.
            imageData.imagePath = data.getExtras().get("uri_new").toString();
            this.app.replaceSelectedImage(imageData, data.getExtras().getInt("position"));
            if (this.adapter != null) {
                // Only the cell at the replaced position is rebound.
                this.adapter.notifyItemChanged(data.getExtras().getInt("position"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint({"WrongConstant"})
    public void proceedToSong() {
        this.app.isEditMode = false;
        // isEditMode is cleared before this count check, so it is false even when the toast path
        // runs. For example, with 2 images selected the toast shows and the screen stays open.
        if (this.app.getSelectedImages().size() >= 3) {
            Intent intent = new Intent(this, Song_Activitygmen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            // Set after finish, so it records that this screen handed off to the song picker.
            arranged = true;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("kkk.....ArrangePhotosActivity......storage.........");
            stringBuilder.append(arranged);
            stringBuilder.toString();
            return;
        }
        Toast.makeText(this, "Need Minimum 3 Photo For Create Video", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ArrangePhotosActiy_movi.class.getName());
        stringBuilder.append(" : onPause() ");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ArrangePhotosActiy_movi.class.getName());
        stringBuilder.append(" : onRestart() ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every cell on each resume, including the first one right after onCreate.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ArrangePhotosActiy_movi.class.getName());
        stringBuilder.append(" : onResume() ");
    }

    @Override
    public void onStart() {
        super.onStart();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ArrangePhotosActiy_movi.class.getName());
        stringBuilder.append(" : onStart() ");
    }

    @Override
    public void onStop() {
        super.onStop();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ArrangePhotosActiy_movi.class.getName());
        stringBuilder.append(" : onStop() ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

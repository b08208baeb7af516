/*
 * Runs the frame editor screen, where a decoded photo sits under a frame chosen by the launching
 * intent's category and position, and the user can filter it, tint it with a brightness bar and
 * lay asset stickers over it. onCreate reads the extras, decodes the photo into sourceBitmap and
 * wires the toolbar, then setupRecyclers fills seven sticker lists from asset folders and binds
 * every panel's listeners. Filters run in FilterTask on a worker thread and their result is set on
 * the main thread, while stickers become StickerImageView children of rootLayout. On done,
 * checkPermissions gates saveFrameImage, which renders rootLayout into one bitmap, writes it as
 * JPEG and registers it with MediaStore before the save screen opens.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.editor.core.sticker.Borderable;
import app.editor.core.sticker.StickerItem;
import app.editor.core.sticker.view.StickerImageView;
import app.editor.core.sticker.view.StickerInfo;
import app.config.ConfigReader;
import app.ui.adapter.ImageResAdapter;
import app.editor.handlers.AppSettingsDialogListener;
import app.editor.handlers.DialogCancelableListener;
import app.editor.handlers.FrameEditorFunnyAdapter;
import app.editor.handlers.FrameEditorWishesAdapter;
import app.editor.handlers.FrameEditorLoveAdapter;
import app.editor.handlers.FrameEditorTravelAdapter;
import app.editor.handlers.FrameEditorMaskAdapter;
import app.editor.handlers.FrameEditorHolidayAdapter;
import app.editor.handlers.FrameEditorPopupArtAdapter;
import app.editor.handlers.ItemTouchListener;
import app.video.maker.ui.core.ImageTouchListener;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.FrameMaker_movi.Photos_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.SubFrameAcity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.multitouch.TouchIeView_movei;

import f.a.a.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener three ways: the filter adapter reports taps through onItemSelected,
 * each added sticker reports its events through the OnStickerListener callbacks, and border events
 * arrive through OnBorderListener. The sticker and border callbacks near the end of the class have
 * empty bodies, so this activity takes no action on those events.
 */
public class FrameEditorAity_movei extends Activity implements ImageResAdapter.OnItemSelectedListener, StickerImageView.OnStickerListener,
        Borderable.OnBorderListener {

    /**
     * Container for the whole editable picture: stickers are added to it as children, hideBorders
     * walks its children, and saveFrameImage captures its drawing cache as the saved image, so
     * whatever it shows at save time ends up in the file.
     */
    public RelativeLayout rootLayout;
/**
 * Used for frame Editor
 */
public static String category = "";
    public String imagePath;
    /**
     * Static handle on the most recently created instance, replaced in each onCreate; this class
     * only writes it.
     */
    public static Activity activeInstance;
    public String frameImagePath;
    /**
     * Index into the frame array chosen by category, read from the "pos" extra with 0 as the
     * default; it must be within that array's bounds, or the array lookup in onCreate throws.
     */
    public int framePosition = 0;
    public TouchIeView_movei touchImageView;
    public ImageView frameSelectionView;
    /**
     * Request code for a result carrying an image Uri, which onActivityResult decodes through
     * MediaStore. The camera uses 1888 instead. The permission request also uses 1, but that
     * answer comes through onRequestPermissionsResult, a separate path, so the two never meet.
     */
    public int PICK_IMAGE_REQUEST = 1;
    /**
     * Static copies of the current category and frame position, set in onCreate and sent as the
     * "returnput" and "returnputpos" extras when the image picker opens.
     */
    public static String lastCategory;
    public static int lastPosition;
    /**
     * Raised to true just before the picker screen starts; this class never reads it and never
     * sets it back.
     */
    public static boolean pickingImage =false;

    /**
     * The unfiltered photo that each filter run starts from. onCreate sets it by decoding
     * imagePath, and a camera result replaces it in onActivityResult.
     */
    public Bitmap sourceBitmap;
    public RecyclerView filtersRecycler;
    public SeekBar brightnessBar;
    /**
     * The three tool tabs plus the sticker row they reveal; each tab shows one panel and hides the
     * other two.
     */
    public LinearLayout filterLayout, brightnessLayout, stickerLayout, stickerTabLayout;
    public ImageResAdapter filterAdapter;
    /**
     * Category buttons inside the sticker row, each opening its own strip of thumbnails.
     */
    public LinearLayout stickerLove, stickerWishes, stickerFunny, stickerHoliday, stickerMask, stickerPopupArt, stickerTravelling;
    /**
     * One horizontal strip per category, paired by name with one of the sticker lists below and
     * one of the close buttons.
     */
    public RecyclerView loveRecycler, wishesRecycler, funnyRecycler, holidayRecycler, maskRecycler, popupArtRecycler, travelRecycler;
    /**
     * Close buttons, one per strip; each hides its strip and brings the category row back.
     */
    public RelativeLayout funnyClose, wishesClose, maskClose, holidayClose, popupArtClose, travelClose, loveClose;
    /**
     * Points at the last file written: saveBitmap sets it to the fixed-name file, then
     * saveFrameImage replaces it with the timestamped one, so after a full save it names the
     * timestamped image.
     */
    public File savedFile;
    /**
     * Each list holds one StickerItem per file in its asset folder, filled once in setupRecyclers;
     * the matching strip's click listener uses the tapped position as the index into its list.
     */
    public ArrayList<StickerItem> loveStickers = new ArrayList<>();
    public ArrayList<StickerItem> wishesStickers = new ArrayList<>();
    public ArrayList<StickerItem> funnyStickers = new ArrayList<>();
    public ArrayList<StickerItem> holidayStickers = new ArrayList<>();
    public ArrayList<StickerItem> maskStickers = new ArrayList<>();
    public ArrayList<StickerItem> popupArtStickers = new ArrayList<>();
    public ArrayList<StickerItem> travelStickers = new ArrayList<>();
    /**
     * Filter chosen by the last tap, written on the main thread before FilterTask is started and
     * read by its doInBackground.
     */
    public int filterIndex;
    public ProgressDialog progressDialog;
    /**
     * Ten thumbnails handed to the filter adapter. applyFilter has work only for indices 1 through
     * 9, so if index 0 is reported the source comes back unchanged.
     */
    public int[] filterDrawables = {R.drawable.filter1, R.drawable.filter2, R.drawable.filter3, R.drawable.filter4,
            R.drawable.filter5, R.drawable.filter6, R.drawable.filter7, R.drawable.filter8, R.drawable.filter9, R.drawable.filter10};


    /**
     * Keeps the tapped index in the field rather than passing it to execute, since FilterTask
     * takes no parameters. A new task starts on every tap, including a repeat tap on the same
     * thumbnail, which just redoes the same filter from sourceBitmap.
     */
    @Override
    public void onItemSelected(int filterIndex) {
        this.filterIndex = filterIndex;
        new FilterTask().execute();
    }

    /**
     * Builds a fresh dialog each call and overwrites progressDialog with it, so the field refers
     * to the dialog that the running FilterTask will later dismiss.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Just Wait ! Photo Filter");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Raw AsyncTask: takes no parameters and returns the filtered bitmap, or null when the filter
     * throws. The progress dialog stays up for the whole run and is not cancelable, which blocks
     * input until onPostExecute dismisses it.
     */
    public class FilterTask extends AsyncTask {

        /**
         * Runs on the main thread before doInBackground starts, so the dialog is already up before
         * any filtering begins.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The filter always starts from sourceBitmap, not from what the view currently
                // shows. Picking a second filter therefore replaces the first instead of stacking
                // on it. If the filter throws, the view keeps its previous image. The view is set
                // in onPostExecute, on the main thread.
                return applyFilter(sourceBitmap, filterIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread once doInBackground returns, so touching the view and the
         * adapter here is allowed.
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null) {
                // The result goes to the view only; sourceBitmap keeps the unfiltered image for
                // the next run.
                touchImageView.setImageBitmap((Bitmap) result);
            }
            // Redraws the filter list after each run, whether or not the filter produced a bitmap.
            filterAdapter.notifyDataSetChanged();

            // Dismissed after the view update, so the dialog stays until the new image is already
            // set.
            progressDialog.dismiss();
        }
    }


    /**
     * The two image source buttons: cameraLayout starts the camera and pickLayout opens the picker
     * screen; both get their listeners in setupRecyclers.
     */
    public LinearLayout pickLayout, cameraLayout;

    /**
     * Order matters here: the window feature and fullscreen flag go in before setContentView, the
     * views are found after it, the extras then choose the frame and the photo, and setupRecyclers
     * runs last because its listeners use the views found above.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activi_frameeditor);
        activeInstance = this;

        ConfigReader configReader = new ConfigReader();

        // Reads one string from the app config by key and keeps it in frameImagePath.
        frameImagePath = configReader.readValue(this, "sub_categories_frame_image_path");

        rootLayout = findViewById(R.id.Rl_Layout);


        pickLayout = findViewById(R.id.imagepick);
        cameraLayout = findViewById(R.id.imagecamera);
        filterLayout = findViewById(R.id.imagefilter);
        stickerTabLayout = findViewById(R.id.imagesticker);
        brightnessLayout = findViewById(R.id.brightness);
        brightnessBar = findViewById(R.id.brightnessbar);
        // Sets the starting position to 125. The change listener is attached only later, in
        // setupRecyclers, so this value applies no tint; the first tint comes the next time the
        // progress changes.
        brightnessBar.setProgress(125);
        brightnessBar.setProgress(125);

        touchImageView = findViewById(R.id.photoframe_selected_image);
        frameSelectionView = findViewById(R.id.photoframeSelection);

        category = getIntent().getStringExtra("key");
        // key of name at which frame has been clicked
        imagePath = getIntent().getStringExtra("imagepath");
        // path of selected image
        framePosition = getIntent().getIntExtra("pos", 0);
        // the position of frame clicked on
        lastCategory=category;
        // Copies kept in statics so the picker launched later can be given the same category and
        // position.
        lastPosition=framePosition;

        // Each category name picks its own frame array from SubFrameAcity_movei and uses
        // framePosition as the index, so "birthday" with pos 2 shows bdFrames[2]. An empty
        // category, or a name matching none of the six, leaves frameSelectionView showing whatever
        // the layout gave it.
        if (!category.equals("")) {

            if (category.equals("aniversary")) {

                frameSelectionView.setImageResource(SubFrameAcity_movei.aniFrames[framePosition]); }
                else if(category.equals("birthday")) {
                    frameSelectionView.setImageResource(SubFrameAcity_movei.bdFrames[framePosition]);
                }
                else if (category.equals("cricket")) {

                    frameSelectionView.setImageResource(SubFrameAcity_movei.crFrames[framePosition]); }
                    else if (category.equals("love")) {
                            frameSelectionView.setImageResource(SubFrameAcity_movei.loveFrames[framePosition]);
                        }
                    else if (category.equals("missyou")) {

                frameSelectionView.setImageResource(SubFrameAcity_movei.missFrames[framePosition]); }
                else if (category.equals("sorry")) {
                    frameSelectionView.setImageResource(SubFrameAcity_movei.sorryFrames[framePosition]); }
            }


        // BitmapFactory.decodeFile returns null instead of throwing when the file is missing or
        // not an image, which is what the null check below relies on.
        sourceBitmap = BitmapFactory.decodeFile(imagePath);// Create a bitmap from an
        // absolute
        // pathname.
        // Make new
        // Bitmap based off
        // of the file name
        // With no decodable image, the touch listener is not attached and only a toast is shown.
        // The frame and the rest of the editor stay usable.
        if (sourceBitmap != null) {

            touchImageView
                    .setImageBitmap(sourceBitmap);


            touchImageView.setOnTouchListener(new ImageTouchListener());

        } else {
            Toast.makeText(FrameEditorAity_movei.this, "Unable to use image, Please select a new one.  ", Toast.LENGTH_SHORT)
                    .show();
        }

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                // saveFrameImage returns false while permissions are still being requested or when
                // a write fails, and the save screen opens only on true. No extras are put on the
                // intent, so the file path is not passed along from here.
                if (saveFrameImage()) {

                    Intent saveIntent = new Intent(getApplicationContext(), FrameSaveActty_movei.class);
                    startActivity(saveIntent);

                }


            }
        });

        // The back arrow goes through onBackPressed, so it asks the same exit question as the
        // system back key.
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupRecyclers();
    }

    /**
     * Binds every panel: the filter list, seven sticker strips with their close and category
     * buttons, the three tool tabs, the camera and pick buttons, the brightness bar, and the root
     * touch that clears sticker borders. The sticker lists are filled from assets after their
     * click listeners are attached; clicks can only arrive once this method has returned, so the
     * lists are full by then.
     */
    private void setupRecyclers() {
        filtersRecycler = findViewById(R.id.filtersrecycler);
        // The adapter gets the drawable ids and this activity as its selection listener, so a tap
        // lands in onItemSelected.
        filterAdapter = new ImageResAdapter(filterDrawables, this);
        // Every recycler here uses a horizontal, non-reversed linear layout, so each panel scrolls
        // sideways.
        filtersRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        filtersRecycler.setAdapter(filterAdapter);

        loveRecycler = findViewById(R.id.stickerloverecycler);
        loveRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        wishesRecycler = findViewById(R.id.stickerwishesrecycler);
        wishesRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        funnyRecycler = findViewById(R.id.stickerfunnyrecycler);
        funnyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        holidayRecycler = findViewById(R.id.stickerholidayrecycler);
        holidayRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        maskRecycler = findViewById(R.id.stickermaskrecycler);
        maskRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        popupArtRecycler = findViewById(R.id.stickerpopupartrecycler);
        popupArtRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        travelRecycler = findViewById(R.id.stickertravelrecycler);
        travelRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        loveClose = findViewById(R.id.stickerloveclose);
        funnyClose = findViewById(R.id.stickerfunnyclose);
        wishesClose = findViewById(R.id.stickerwishesclose);
        maskClose = findViewById(R.id.stickermaskclose);
        holidayClose = findViewById(R.id.stickerholidayclose);
        popupArtClose = findViewById(R.id.stickerpopupartclose);
        travelClose = findViewById(R.id.stickertravelclose);

        stickerLayout = findViewById(R.id.stickerlayout);
        stickerLove = findViewById(R.id.stickerlove);
        stickerWishes = findViewById(R.id.stickerwishes);
        stickerFunny = findViewById(R.id.stickerfunny);
        stickerHoliday = findViewById(R.id.stickerholiday);
        stickerMask = findViewById(R.id.stickermask);
        stickerPopupArt = findViewById(R.id.stickerpopupart);
        stickerTravelling = findViewById(R.id.stickertravelling);

        // Shows the category row again and hides the love strip together with its own close
        // button; the six close handlers below repeat this for their own category.
        loveClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.setVisibility(View.VISIBLE);
                loveRecycler.setVisibility(View.GONE);
                loveClose.setVisibility(View.GONE);
            }
        });

        funnyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.setVisibility(View.VISIBLE);
                funnyRecycler.setVisibility(View.GONE);
                funnyClose.setVisibility(View.GONE);
            }
        });

        wishesClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.setVisibility(View.VISIBLE);
                wishesRecycler.setVisibility(View.GONE);
                wishesClose.setVisibility(View.GONE);
            }
        });

        maskClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.setVisibility(View.VISIBLE);
                maskRecycler.setVisibility(View.GONE);
                maskClose.setVisibility(View.GONE);
            }
        });

        holidayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.setVisibility(View.VISIBLE);
                holidayRecycler.setVisibility(View.GONE);
                holidayClose.setVisibility(View.GONE);
            }
        });

        popupArtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.setVisibility(View.VISIBLE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtClose.setVisibility(View.GONE);
            }
        });

        travelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.setVisibility(View.VISIBLE);
                travelRecycler.setVisibility(View.GONE);
                travelClose.setVisibility(View.GONE);
            }
        });

        // The three tabs are exclusive: each makes its own panel visible (filter list, sticker row
        // or brightness bar) and hides the other two.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                stickerLayout.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                filtersRecycler.setVisibility(View.VISIBLE);

            }
        });

        stickerTabLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                filtersRecycler.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.VISIBLE);

            }
        });

        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                stickerLayout.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.VISIBLE);
                filtersRecycler.setVisibility(View.GONE);
            }
        });

        // Any touch that reaches the root layout turns off every sticker border. Returning false
        // leaves the event unconsumed, so the layout's own touch handling still runs.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideBorders();
                return false;
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Starts the system camera with no output file, so the result carries only a small
                // bitmap in the "data" extra, which onActivityResult reads under code 1888.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
            }
        });

        pickLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FrameEditorAity_movei.this, Photos_movei.class);
                // Opens the picker with startActivity rather than for a result, so nothing from
                // this launch comes back to onActivityResult.
                pickingImage=true;
                intent.putExtra("returnput", lastCategory);
                intent.putExtra("returnputpos", lastPosition);
                startActivity(intent);

            }
        });

        // A tap on a love thumbnail clears the existing borders first, so only the new sticker is
        // outlined once addSticker turns its border on. Long presses do nothing. The six listeners
        // below do the same for their own strips and lists.
        loveRecycler.addOnItemTouchListener(new ItemTouchListener(FrameEditorAity_movei.this, loveRecycler, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideBorders();
                String folder = loveStickers.get(position).folder;
                String filename = loveStickers.get(position).fileName;
                // folder already ends in a slash, so joining gives a path under the assets root,
                // such as "love/" plus the file name. If the asset cannot be opened,
                // loadAssetBitmap returns null and that null is passed to addSticker as is.
                Bitmap bitmap = loadAssetBitmap(folder + filename, FrameEditorAity_movei.this);
                addSticker(bitmap);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        wishesRecycler.addOnItemTouchListener(new ItemTouchListener(FrameEditorAity_movei.this, wishesRecycler, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideBorders();
                String folder = wishesStickers.get(position).folder;
                String filename = wishesStickers.get(position).fileName;
                Bitmap bitmap = loadAssetBitmap(folder + filename, FrameEditorAity_movei.this);
                addSticker(bitmap);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        funnyRecycler.addOnItemTouchListener(new ItemTouchListener(FrameEditorAity_movei.this, funnyRecycler, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideBorders();
                String folder = funnyStickers.get(position).folder;
                String filename = funnyStickers.get(position).fileName;
                Bitmap bitmap = loadAssetBitmap(folder + filename, FrameEditorAity_movei.this);
                addSticker(bitmap);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        holidayRecycler.addOnItemTouchListener(new ItemTouchListener(FrameEditorAity_movei.this, holidayRecycler, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideBorders();
                String folder = holidayStickers.get(position).folder;
                String filename = holidayStickers.get(position).fileName;
                Bitmap bitmap = loadAssetBitmap(folder + filename, FrameEditorAity_movei.this);
                addSticker(bitmap);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        maskRecycler.addOnItemTouchListener(new ItemTouchListener(FrameEditorAity_movei.this, maskRecycler, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideBorders();
                String folder = maskStickers.get(position).folder;
                String filename = maskStickers.get(position).fileName;
                Bitmap bitmap = loadAssetBitmap(folder + filename, FrameEditorAity_movei.this);
                addSticker(bitmap);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        popupArtRecycler.addOnItemTouchListener(new ItemTouchListener(FrameEditorAity_movei.this, popupArtRecycler, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideBorders();
                String folder = popupArtStickers.get(position).folder;
                String filename = popupArtStickers.get(position).fileName;
                Bitmap bitmap = loadAssetBitmap(folder + filename, FrameEditorAity_movei.this);
                addSticker(bitmap);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        travelRecycler.addOnItemTouchListener(new ItemTouchListener(FrameEditorAity_movei.this, travelRecycler, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideBorders();
                String folder = travelStickers.get(position).folder;
                String filename = travelStickers.get(position).fileName;
                Bitmap bitmap = loadAssetBitmap(folder + filename, FrameEditorAity_movei.this);
                addSticker(bitmap);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // AssetManager.list gives the names directly inside the "love" asset folder; a missing or
        // empty folder yields an empty array, so the list stays empty and the adapter shows
        // nothing. An IOException only prints its trace and leaves this strip without an adapter.
        // Each of the seven folders sits in its own try block, so one failure does not stop the
        // others.
        try {
            String files[] = getApplicationContext().getResources().getAssets().list("love");
            if (files != null)
                for (String filename : files) {
                    // The folder prefix is stored with its trailing slash, so folder plus fileName
                    // is the full asset path that the click listener loads.
                    loveStickers.add(new StickerItem("love/", filename));
                }
            if (files != null) {
                loveRecycler.setAdapter(new FrameEditorLoveAdapter(FrameEditorAity_movei.this, getApplicationContext(), loveStickers));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String files[] = getApplicationContext().getResources().getAssets().list("wishes");
            if (files != null)
                for (String filename : files) {
                    wishesStickers.add(new StickerItem("wishes/", filename));
                }
            if (files != null) {
                wishesRecycler.setAdapter(new FrameEditorWishesAdapter(FrameEditorAity_movei.this, getApplicationContext(), wishesStickers));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String files[] = getApplicationContext().getResources().getAssets().list("funny");
            if (files != null)
                for (String filename : files) {
                    funnyStickers.add(new StickerItem("funny/", filename));
                }
            if (files != null) {
                funnyRecycler.setAdapter(new FrameEditorFunnyAdapter(FrameEditorAity_movei.this, getApplicationContext(), funnyStickers));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String files[] = getApplicationContext().getResources().getAssets().list("holiday");
            if (files != null)
                for (String filename : files) {
                    holidayStickers.add(new StickerItem("holiday/", filename));
                }
            if (files != null) {
                holidayRecycler.setAdapter(new FrameEditorHolidayAdapter(FrameEditorAity_movei.this, getApplicationContext(), holidayStickers));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String files[] = getApplicationContext().getResources().getAssets().list("mask");
            if (files != null)
                for (String filename : files) {
                    maskStickers.add(new StickerItem("mask/", filename));
                }
            if (files != null) {
                maskRecycler.setAdapter(new FrameEditorMaskAdapter(FrameEditorAity_movei.this, getApplicationContext(), maskStickers));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String files[] = getApplicationContext().getResources().getAssets().list("popupart");
            if (files != null)
                for (String filename : files) {
                    popupArtStickers.add(new StickerItem("popupart/", filename));
                }
            if (files != null) {
                popupArtRecycler.setAdapter(new FrameEditorPopupArtAdapter(FrameEditorAity_movei.this, getApplicationContext(), popupArtStickers));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String files[] = getApplicationContext().getResources().getAssets().list("travel");
            if (files != null)
                for (String filename : files) {
                    travelStickers.add(new StickerItem("travel/", filename));
                }
            if (files != null) {
                travelRecycler.setAdapter(new FrameEditorTravelAdapter(FrameEditorAity_movei.this, getApplicationContext(), travelStickers));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Opening a category hides the category row and the other six strips with their close
        // buttons, then toggles this strip: shown if it was gone, hidden if it was already
        // visible. The close button is the path that shows the row again.
        stickerLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBorders();
                stickerLayout.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyClose.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesClose.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskClose.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayClose.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtClose.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelClose.setVisibility(View.GONE);

                if (loveRecycler.getVisibility() == View.GONE) {
                    loveRecycler.setVisibility(View.VISIBLE);
                    loveClose.setVisibility(View.VISIBLE);
                } else {
                    loveRecycler.setVisibility(View.GONE);
                    loveClose.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern as the love button, for the funny strip; the wishes, mask, holiday, popup
        // art and travel buttons below follow it too, each sparing only its own strip.
        stickerFunny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBorders();
                stickerLayout.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveClose.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesClose.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskClose.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayClose.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtClose.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelClose.setVisibility(View.GONE);

                if (funnyRecycler.getVisibility() == View.GONE) {
                    funnyRecycler.setVisibility(View.VISIBLE);
                    funnyClose.setVisibility(View.VISIBLE);
                } else {
                    funnyRecycler.setVisibility(View.GONE);
                    funnyClose.setVisibility(View.GONE);
                }

            }
        });

        stickerWishes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBorders();
                stickerLayout.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveClose.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyClose.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskClose.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayClose.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtClose.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelClose.setVisibility(View.GONE);

                if (wishesRecycler.getVisibility() == View.GONE) {
                    wishesRecycler.setVisibility(View.VISIBLE);
                    wishesClose.setVisibility(View.VISIBLE);
                } else {
                    wishesRecycler.setVisibility(View.GONE);
                    wishesClose.setVisibility(View.GONE);
                }

            }
        });

        stickerMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBorders();
                stickerLayout.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveClose.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyClose.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesClose.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayClose.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtClose.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelClose.setVisibility(View.GONE);

                if (maskRecycler.getVisibility() == View.GONE) {
                    maskRecycler.setVisibility(View.VISIBLE);
                    maskClose.setVisibility(View.VISIBLE);
                } else {
                    maskRecycler.setVisibility(View.GONE);
                    maskClose.setVisibility(View.GONE);
                }

            }
        });

        stickerHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBorders();
                stickerLayout.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveClose.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyClose.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesClose.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskClose.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtClose.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelClose.setVisibility(View.GONE);

                if (holidayRecycler.getVisibility() == View.GONE) {
                    holidayRecycler.setVisibility(View.VISIBLE);
                    holidayClose.setVisibility(View.VISIBLE);
                } else {
                    holidayRecycler.setVisibility(View.GONE);
                    holidayClose.setVisibility(View.GONE);
                }

            }
        });

        stickerPopupArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBorders();
                stickerLayout.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveClose.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyClose.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesClose.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskClose.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayClose.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelClose.setVisibility(View.GONE);


                if (popupArtRecycler.getVisibility() == View.GONE) {
                    popupArtRecycler.setVisibility(View.VISIBLE);
                    popupArtClose.setVisibility(View.VISIBLE);
                } else {
                    popupArtRecycler.setVisibility(View.GONE);
                    popupArtClose.setVisibility(View.GONE);
                }

            }
        });

        stickerTravelling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBorders();
                stickerLayout.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveClose.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyClose.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesClose.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskClose.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayClose.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtClose.setVisibility(View.GONE);

                if (travelRecycler.getVisibility() == View.GONE) {
                    travelRecycler.setVisibility(View.VISIBLE);
                    travelClose.setVisibility(View.VISIBLE);
                } else {
                    travelRecycler.setVisibility(View.GONE);
                    travelClose.setVisibility(View.GONE);
                }

            }
        });

        // Progress 100 is the neutral point. Each call replaces the view's previous color filter,
        // so only the latest tint applies. The tint lives on the view, not on any bitmap, so
        // sourceBitmap and FilterTask never see it, but it is drawn with the view and so appears
        // in the rootLayout capture taken on save.
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // above 100 lightens the image with white, below 100 darkens it with black
                if (progress >= 100) {
                    // The white alpha grows with the distance above 100, in integer math: progress
                    // 125 gives 25 * 255 / 100 = 63, progress 100 gives 0 and leaves the image as
                    // is, and 200 would give 255.
                    int value = (progress - 100) * 255 / 100;
                    // SRC_OVER paints the white over every pixel of the view's image, transparent
                    // ones included.
                    touchImageView.setColorFilter(new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), PorterDuff.Mode.SRC_OVER));
                } else {
                    int value = 100 - progress;
                    // Darkening mirrors it: progress 40 gives 100 - 40 = 60, then 60 * 255 / 100 =
                    // 153 as the black alpha; progress 0 gives 255, full black.
                    int newV = value * 255 / 100;
                    // SRC_ATOP lays the black only where the image already has pixels, keeping the
                    // image's own transparency.
                    touchImageView.setColorFilter(new PorterDuffColorFilter(Color.argb(newV, 0, 0, 0), PorterDuff.Mode.SRC_ATOP));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Handles two request codes. On a grant under code 100 the camera starts. Code 1 is the one
     * checkPermissions uses for camera and storage together; when either is refused, it chooses
     * between a rationale dialog and a prompt to open app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // On a grant the camera starts with the same 1888 code the camera button uses, so its
            // result follows the same path in onActivityResult.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
            } else {
                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 1) {
            // Both permissions start as granted and are overwritten with the real answers.
            // checkPermissions asks only for the missing ones, so one already held is absent from
            // the answers and keeps its granted default. If only storage was asked for and
            // refused, CAMERA stays granted and WRITE_EXTERNAL_STORAGE reads as denied.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // With an empty answer array nothing is shown at all.
            if (grantResults.length > 0) {
                // permissions and grantResults are parallel arrays, so the same index pairs each
                // name with its answer.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // While Android still offers a rationale for either permission, a dialog asks
                    // again: OK calls checkPermissions, which requests whatever is still missing,
                    // and Cancel just closes it. Once neither does, the other branch points the
                    // user to app settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(FrameEditorAity_movei.this, Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(FrameEditorAity_movei.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The new request brings the answer back into this method
                                        // under code 1. A grant on this path does not save
                                        // anything by itself; the user has to tap done again.
                                        checkPermissions();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        new AlertDialog.Builder(FrameEditorAity_movei.this).setMessage("Permissions are required for this app").setCancelable(false)
                                .setPositiveButton("OK", onClickListener)
                                .setNegativeButton("Cancel", onClickListener).create().show();
                    } else {
                        // Yes is handled by AppSettingsDialogListener given this activity, and
                        // Cancel by DialogCancelableListener given this activity and the builder.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FrameEditorAity_movei.this);
                        builder.setMessage("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                                .setPositiveButton("Yes", new AppSettingsDialogListener(FrameEditorAity_movei.this)).setNegativeButton("Cancel", new DialogCancelableListener(this, builder));
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * Adds a square sticker centred in rootLayout: the position subtracts the PhotoUtils.dpToPx
     * value for 70 from the layout centre, and the size uses the value for 140, twice that. If
     * those give 210 and 420 px on a 1080 px wide layout, posX is 540 - 210 = 330 and the sticker
     * spans 330 to 750, centred on 540. Rotation starts at 0.
     */
    public void addSticker(Bitmap bitmap) {
        StickerInfo info = new StickerInfo();
        info.posX = rootLayout.getWidth() / 2 - b.u.PhotoUtils.dpToPx(this, 70);
        info.posY = rootLayout.getHeight() / 2 - b.u.PhotoUtils.dpToPx(this, 70);
        info.width = b.u.PhotoUtils.dpToPx(this, 140);
        info.height = b.u.PhotoUtils.dpToPx(this, 140);
        info.rotation = 0.0f;
        info.bitmap = bitmap;
        info.color = "white";
        info.type = "STICKER";
        StickerImageView stickerImageView = new StickerImageView(this);
        stickerImageView.setComponentInfo(info);
        // Added as the last child, so it draws above every earlier child of the layout, earlier
        // stickers included.
        rootLayout.addView(stickerImageView);
        // Sticker events come back to this activity, whose callbacks have empty bodies.
        stickerImageView.setOnStickerListener(this);
        // The new sticker starts outlined; the click handler cleared every other border first, so
        // it is the only one shown.
        stickerImageView.setBorderVisibility(true);
    }

    /**
     * Returns true only when both camera and storage are already granted. Otherwise it asks for
     * just the missing ones under request code 1 and returns false at once; the answer arrives
     * later in onRequestPermissionsResult, so callers treat false as stop for now.
     */
    public boolean checkPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();


        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // toArray fills an array sized to the list, so with only CAMERA missing the request
            // holds just that one name.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Two result paths: 1888 from the camera, and PICK_IMAGE_REQUEST with a content Uri. A
     * cancelled or failed result matches neither and changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bm = null;
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            // The camera returns its image as a bitmap in the "data" extra. It replaces
            // sourceBitmap, so filters picked afterwards start from it, and the view drops any
            // earlier filter.
            bm = (Bitmap) intent.getExtras()
                    .get("data");
            sourceBitmap = bm;
            touchImageView.setImageBitmap(sourceBitmap);
        }

        // Needs a non-null intent and Uri. An IOException while decoding only prints its trace,
        // and the view keeps what it showed.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && intent != null && intent.getData() != null) {

            try {
                //getting bitmap object from uri
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());


                //displaying selected image to imageview
                touchImageView.setImageBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces the default back action with a confirmation. Yes finishes the activity without
     * saving, and No has no listener, so it just closes the dialog and leaves the editor as it
     * was.
     */
    @Override
    public void onBackPressed() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setMessage("Are you sure you want to exit Without Save?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FrameEditorAity_movei.this.finish();
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    /**
     * Maps a filter index to one call of f_2.a with an f_2.a_2 constant and, for some cases, extra
     * numbers. Index 0, and any index outside 1 to 9, returns the very same source object. It runs
     * on FilterTask's worker thread, and any exception it throws is caught there.
     */
    public Bitmap applyFilter(Bitmap source, int position) {
        switch (position) {
            case 1:
                return f_2.a(source, f_2.a_2.GRAY);
            case 2:
                return f_2.a(source, f_2.a_2.NEON, 200, 50, 100);
            case 3:
                return f_2.a(source, f_2.a_2.TV);
            case 4:
                return f_2.a(source, f_2.a_2.INVERT);
            case 5:
                return f_2.a(source, f_2.a_2.OLD);
            case 6:
                return f_2.a(source, f_2.a_2.SHARPEN);
            case 7:
                int width = source.getWidth();
                int height = source.getHeight();
                // Case 7 passes the image centre and the smaller half-dimension: for an 800 by 600
                // image that is 400, 300 and min(400, 300) = 300.
                return f_2.a(source, f_2.a_2.LIGHT, width / 2, height / 2, Math.min(width / 2, height / 2));
            case 8:
                // The integer math runs before the value widens to double, dropping fractions at
                // each step: width 1080 gives 1080 / 2 = 540, 540 * 95 = 51300, then / 100 = 513,
                // stored as 513.0.
                double value = source.getWidth() / 2 * 95 / 100;
                return f_2.a(source, f_2.a_2.LOMO, value);
            case 9:
                return f_2.a(source, f_2.a_2.SKETCH);
            default:
                return source;
        }
    }


    /**
     * From here on, the sticker and border callbacks have empty bodies, so the activity reacts to
     * none of those events.
     */
    @Override
    public void onTouchDown(View v) {

    }

    @Override
    public void onDelete() {

    }

    public void onTouchMove(View v) {

    }

    @Override
    public void onTouchUp(View v) {

    }

    @Override
    public void onEdit(View view, Uri uri) {

    }

    public void onScaleDown(View v) {

    }

    public void onScaleMove(View v) {

    }

    public void onScaleUp(View v) {

    }

    public void onRotateDown(View v) {

    }

    public void onRotateMove(View v) {

    }

    public void onRotateUp(View v) {

    }

    /**
     * Turns the outline off on each direct child of rootLayout that is Borderable or a
     * StickerImageView; other children are skipped and nested views are not visited. A child
     * matching both checks is simply told twice.
     */
    public void hideBorders() {
        int size = rootLayout.getChildCount();

        for (int i = 0; i < size; i++) {
            View view = rootLayout.getChildAt(i);
            if (view instanceof Borderable) {
                ((Borderable) view).setBorderVisibility(false);
            }
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setBorderVisibility(false);
            }
        }
    }


    /**
     * Captures rootLayout as one bitmap and writes it twice: first to a fixed-name file through
     * saveBitmap, then to a new timestamped file in its own folder, each registered with
     * MediaStore. It returns false when permissions are not yet granted or either write fails, and
     * true only after both succeed.
     */
    public Boolean saveFrameImage() {


        // Returns before anything is drawn; checkPermissions has already started the request, so
        // this tap saves nothing.
        if (!checkPermissions()) {
            return false;
        }

        // Borders go off first so sticker outlines are not part of the capture.
        hideBorders();
        //Save edited file to root directory of sd-card
        rootLayout.setDrawingCacheEnabled(true);
        // The bitmap is made while the cache is still on, because turning it off discards the
        // cached drawing.
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);


        // A failed first write stops here, before the second folder is made or written.
        if (!saveBitmap(bitmap, "MV Video Maker - Frame")) {
            return false;
        }

        // The folder sits in the external storage root reported by Environment and has the same
        // title as the first file.
        String imagePathAdd = Environment.getExternalStorageDirectory().toString();
        File storageDir = new File(imagePathAdd + "/MV Video Maker - Frame");
        if (!storageDir.exists()) {
            // mkdir creates only this last directory level, and its result is not checked. If the
            // directory is still missing, the FileOutputStream below throws, and false is
            // returned.
            storageDir.mkdir();
        }
        // The current time in milliseconds gives each save its own name, unlike the fixed name
        // that saveBitmap writes over.
        savedFile = new File(storageDir, "Image"
                + System.currentTimeMillis() + ".jpg");


        // Any exception from writing the file or inserting the MediaStore row returns false, so
        // the done handler does not move on to the save screen.
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            // JPEG at quality 100, the top of the 0 to 100 range that compress takes; JPEG has no
            // alpha channel, so transparent areas of the capture are not kept as transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            final ContentValues values = new ContentValues();
            // The row gives MediaStore the file path and uses the file's last-modified time, in
            // milliseconds, as its date taken.
            values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, savedFile.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + savedFile.getPath()), null);
        } catch (Exception e) {
            return false;
        }
        // Reached only when both writes succeeded.
        return true;
    }


    /**
     * Writes bitmap as filetitle plus ".jpg" directly in the external storage root and registers
     * it with MediaStore the same way saveFrameImage does. The name has no timestamp, so each call
     * with the same title writes over the earlier file at that path. It sets savedFile and returns
     * false on any exception.
     */
    public boolean saveBitmap(Bitmap bitmap, String filetitle) {
        String imagePathAdd = Environment.getExternalStorageDirectory().toString() + "/";
        File storageDir = new File(imagePathAdd);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        // With title "X" this is X.jpg in the storage root; savedFile now names it until
        // saveFrameImage overwrites the field.
        savedFile = new File(storageDir, filetitle + ".jpg");


        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, savedFile.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + savedFile.getPath()), null);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * If the asset cannot be opened, the error is printed and null is returned. The stream is
     * closed once decoded.
     */
    public static Bitmap loadAssetBitmap(String filename, Context context) {
        // filename is a path relative to the assets root, such as a category folder with its
        // trailing slash followed by a file name.
        try (InputStream ims = context.getAssets().open(filename)) {
            // load image as Bitmap
            return BitmapFactory.decodeStream(ims);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}

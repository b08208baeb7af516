/*
 * Builds a photo frame screen: the photo whose file path arrives in the "imagepath" extra is shown
 * under a frame image chosen by the "key" and "pos" extras. The user can filter the photo off the
 * main thread, change its brightness with a colour overlay and drop asset stickers onto
 * canvasLayout. Filters always read sourceBitmap, which onCreate sets and a camera result
 * replaces, while the view only shows the latest result. Done hides sticker borders, captures
 * canvasLayout and writes it as JPEG twice, registering both files with MediaStore, then opens
 * FrameSaveActty_movei. Saving needs camera and storage permission, which checkPermissions
 * requests before any write happens.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.StrictMode;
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

import android.support.v7.app.AlertDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import b.u.PhotoUtils;

import app.editor.core.sticker.Borderable;
import app.editor.core.sticker.StickerItem;
import app.editor.core.sticker.view.StickerImageView;
import app.editor.core.sticker.view.StickerInfo;
import app.ui.adapter.ImageResAdapter;
import app.editor.handlers.DpEditorCancelClickListener;
import app.editor.handlers.DpEditorMaskAdapter;
import app.editor.handlers.DpEditorTravelAdapter;
import app.editor.handlers.DpEditorWishesAdapter;
import app.editor.handlers.DpEditorLoveAdapter;
import app.editor.handlers.DpEditorPopupArtAdapter;
import app.editor.handlers.DpEditorHolidayAdapter;
import app.editor.handlers.DpEditorFunnyAdapter;
import app.editor.handlers.ItemTouchListener;
import app.editor.handlers.SettingsClickListener;
import app.video.maker.ui.core.ImageTouchListener;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.DpMaker_movi.SubDpActivity_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.Photos_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.multitouch.TouchIeView_movei;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpEditorActty_movi extends Activity implements ImageResAdapter.OnItemSelectedListener, StickerImageView.OnStickerListener, Borderable.OnBorderListener {
    /**
     * Static, so it outlives this instance. onCreate overwrites it with the "key" extra and calls
     * equals on it at once, so callers must always supply that extra.
     */
    public static String category = "";
    /**
     * Static copies of the frame category and index, set in onCreate and sent to Photos_movei as
     * the "returnput" and "returnputpos" extras when the pick button is pressed.
     */
    public static String selectedCategory;
    public static int selectedPosition;
    /**
     * Set to this in onCreate; nothing in this class clears it, so it refers to the most recently
     * created editor.
     */
    public static Activity instance;
    /**
     * Set to true just before Photos_movei is started from the pick button; this class never
     * resets it.
     */
    public static boolean pickingPhoto;

    /**
     * Filter results, camera and gallery images and the brightness colour filter are all applied
     * to this one view.
     */
    public TouchIeView_movei photoView;

    public RecyclerView filtersRecycler, loveRecycler, wishesRecycler, funnyRecycler, holidayRecycler, maskRecycler, popupArtRecycler, travelRecycler;

    public LinearLayout pickButton, cameraButton, filterButton, stickerButton, brightnessButton;

    /**
     * Whatever this layout draws is what saveFrame captures, and addStickerView adds each sticker
     * as its child, centred in its current size.
     */
    public RelativeLayout canvasLayout;
    /**
     * Last file written. saveBitmap sets it, then saveFrame sets it again, so after a successful
     * save it holds the timestamped copy.
     */
    public File savedFile;

    /**
     * Ten icons for the filter list. applyFilter handles indices 1 to 9 and returns the source
     * unchanged for any other index, 0 included.
     */
    public int[] filterIcons = {R.drawable.filter1, R.drawable.filter2, R.drawable.filter3,
            R.drawable.filter4, R.drawable.filter5, R.drawable.filter6, R.drawable.filter7, R.drawable.filter8,
            R.drawable.filter9, R.drawable.filter10};

    public ImageResAdapter filterAdapter;

    public SeekBar brightnessBar;

    /**
     * Unfiltered base for every filter. Decoded from the "imagepath" file in onCreate, it is null
     * when that file can't be decoded, and a camera result replaces it.
     */
    public Bitmap sourceBitmap;

    /**
     * Replaced by each showProgressDialog call; FilterTask.onPostExecute dismisses whichever
     * dialog is current.
     */
    public ProgressDialog progressDialog;

    /**
     * One list per asset folder, filled in onCreate. A recycler's click position indexes its own
     * list, so list and adapter have to hold the same items in the same order.
     */
    public ArrayList<StickerItem> funnyItems = new ArrayList<>();
    public ArrayList<StickerItem> holidayItems = new ArrayList<>();
    public ArrayList<StickerItem> loveItems = new ArrayList<>();
    public ArrayList<StickerItem> maskItems = new ArrayList<>();
    public ArrayList<StickerItem> popupArtItems = new ArrayList<>();
    public ArrayList<StickerItem> travelItems = new ArrayList<>();
    public ArrayList<StickerItem> wishesItems = new ArrayList<>();

    public ImageView backButton;
    public ImageView frameImage;
    public ImageView doneButton;
    /**
     * Each close button hides its own category list and brings the category button panel back.
     */
    public RelativeLayout loveCloseButton, funnyCloseButton, wishesCloseButton, maskCloseButton, holidayCloseButton, popupArtCloseButton, travelCloseButton;
    /**
     * stickerPanel holds the category buttons; it is hidden while a category list is open.
     */
    public LinearLayout stickerPanel, loveButton, wishesButton, funnyStickerButton,
            holidayButton, maskButton, popupArtButton, travelButton;
    /**
     * Written on the main thread by onItemSelected before the task starts, then read by
     * doInBackground.
     */
    public int filterIndex;
    /**
     * Index into the chosen category's frame array; it is 0 when the "pos" extra is absent.
     */
    public int selectedIndex;
    public String frameLink;
    public String imagePath;
    /**
     * Request code that onActivityResult matches for a picked gallery image. checkPermissions also
     * uses 1, but permission answers arrive through onRequestPermissionsResult, so the two never
     * meet in one callback.
     */
    public int galleryRequestCode = 1;



    /**
     * Called by the filter list adapter with the tapped index. Each tap starts a new FilterTask,
     * and the modal dialog it opens stops the user from choosing again until the filtered image is
     * shown.
     */
    @Override
    public void onItemSelected(int index) {
        filterIndex = index;
        new FilterTask().execute();
    }

    /**
     * Raw AsyncTask that runs applyFilter off the main thread and puts the result on photoView. As
     * a non-static inner class it reads the activity fields directly.
     */
    public class FilterTask extends AsyncTask {

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(Object[] params) {
            // Every filter starts from sourceBitmap, not from the image on screen, so choosing
            // another filter replaces the previous one instead of stacking on it. Exceptions are
            // caught so that onPostExecute still runs and the non-cancelable dialog is always
            // closed. The view is only touched in onPostExecute, on the main thread.
            try {
                return applyFilter(sourceBitmap, filterIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // The task returns the filtered bitmap, or null when the filter threw.
            super.onPostExecute(o);
            // A null result leaves the image that was on screen before.
            if (o != null) {
                photoView.setImageBitmap((Bitmap) o);
            }
            // The list is refreshed and the dialog closed even when the filter failed, so the
            // screen never stays blocked.
            filterAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is up before any
            // filtering starts.
            showProgressDialog();
        }
    }

    /**
     * Builds a new dialog on each call. Neither back presses nor taps outside can close it, so
     * only onPostExecute ends it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Just Wait ! Photo Filter");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when both camera and storage-write permission are granted. Otherwise it
     * asks for just the missing ones with request code 1 and returns false at once. The answer
     * arrives later in onRequestPermissionsResult, so a caller such as saveFrame has to be run
     * again after the user grants.
     */
    public boolean checkPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> neededPermissions = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!neededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, neededPermissions.toArray(new String[neededPermissions.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 100 is handled separately: on grant it opens the camera directly, and
        // grantResults[0] is read without a length check.
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1888);
            } else {
                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
        // Only request code 1, the one checkPermissions uses, goes on to the dialog handling
        // below.
        if (requestCode != 1) {
            return;
        }
        // Both entries start as granted, so a permission missing from the answer counts as
        // granted. For example, if only CAMERA was asked for and is granted, storage keeps its
        // default and the method returns early.
        Map<String, Integer> perms = new HashMap<>();
        perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        // An empty grantResults means the request was interrupted; no dialog is shown then.
        if (grantResults.length > 0) {
            // permissions and grantResults are parallel arrays, so index j pairs a name with its
            // result.
            for (int j = 0; j < permissions.length; j++) {
                perms.put(permissions[j], grantResults[j]);
            }
            if ((perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                return;
            // The settings dialog is offered only when neither permission may be asked for again
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (showRationale) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // OK asks again through checkPermissions, which requests only what
                                // is still missing.
                                checkPermissions();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Permissions are required for this app");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", onClickListener);
                builder.setNegativeButton("Cancel", onClickListener);
                builder.create().show();
            } else {
                // Reached when permission was denied and the system no longer shows a rationale,
                // as after "don't ask again"; the user then has to grant from the app settings.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                builder.setPositiveButton("Yes", new SettingsClickListener(this));
                builder.setNegativeButton("Cancel", new DpEditorCancelClickListener(this, builder));
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Hides the selection border of each direct child of canvasLayout. saveFrame calls it before
     * capturing so no border is saved. Sticker taps and category buttons call it so that earlier
     * stickers lose their border before a new one is added.
     */
    public void clearBorders() {
        int canvasChildCount = canvasLayout.getChildCount();
        for (int i = 0; i < canvasChildCount; i++) {
            View childView = canvasLayout.getChildAt(i);
            // The two type checks are separate, so a child of either type is handled, and one of
            // both types is told twice.
            if (childView instanceof Borderable)
                ((Borderable) childView).setBorderVisibility(false);
            if (childView instanceof StickerImageView)
                ((StickerImageView) childView).setBorderVisibility(false);

        }
    }

    /**
     * Writes the canvas twice: once through saveBitmap under a fixed name, then again under a
     * timestamped name. Returns false when permissions are missing or either write fails, and the
     * done button then stays on this screen.
     */
    public Boolean saveFrame() {
        if (!checkPermissions()) {
            return false;
        }
        // Borders must be hidden before the cache is built, or they would appear in the saved
        // image.
        clearBorders();
        // The bitmap is taken while the cache is enabled and before it is switched off again.
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
        canvasLayout.setDrawingCacheEnabled(false);
        // The fixed-name copy is written first; if it fails, no timestamped copy is tried and the
        // method returns false.
        if (!saveBitmap(bitmap, "MV Video Maker - Frame")) {
            return false;
        }


        // Shared storage root plus one folder. mkdir creates a single level, which is enough
        // because the root exists; its result is not checked, so a failed mkdir surfaces as an
        // exception from the stream and a false return.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/MV Video Maker - Frame");
        if (!myDir.exists())
            myDir.mkdir();

        // The millisecond clock makes each save a new file, so repeated saves add files instead of
        // overwriting one.
        String fname = "Image" + System.currentTimeMillis() + ".jpg";
        savedFile = new File(myDir, fname);

        try (FileOutputStream fos = new FileOutputStream(savedFile)) {
            // 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The row stores the file path in DATA and the file's modification time in
            // milliseconds in DATE_TAKEN, so the gallery can list the image.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, savedFile.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + savedFile.getPath()), null);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Saves to the storage root as name + ".jpg". The name is fixed, so each call overwrites the
     * previous file and adds another MediaStore row for the same path. Any exception ends the
     * method and returns false.
     */
    public boolean saveBitmap(Bitmap bitmap, String name) {
        // Appending "/" names the storage root itself, so the mkdir branch normally does nothing.
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/");
        if (!myDir.exists())
            myDir.mkdir();
        // Same file name on every call, so this copy is replaced each time the user saves.
        savedFile = new File(myDir, name + ".jpg");

        try (FileOutputStream fos = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, savedFile.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + savedFile.getPath()), null);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1888 is the request code of both camera launches in this class. Without an output URI
        // the capture app returns only a small thumbnail in the "data" extra, so the captured base
        // image is thumbnail size.
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            // The camera result replaces sourceBitmap, so later filters work on the captured
            // photo.
            sourceBitmap = (Bitmap) data.getExtras().get("data");
            photoView.setImageBitmap(sourceBitmap);
        }
        // Needs a content URI in data.getData(). This branch leaves sourceBitmap as it was, so a
        // filter chosen afterwards is computed from the earlier base image and replaces the picked
        // one on screen.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // getBitmap decodes at full size on the main thread. An IOException is only logged
                // and the current image stays.
                photoView.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. Yes finishes the
        // activity, and No, having no listener, just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setMessage("Are you sure you want to exit Without Save?");
        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DpEditorActty_movi.this.finish();
            }
        };
        builder.setPositiveButton("Yes", exitListener);
        builder.setNegativeButton("No", null);
        builder.show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activ_dpeditor);
        // Installs a VM policy built with no options, replacing any VM policy set earlier in the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        instance = this;

        backButton = findViewById(R.id.back_home);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        frameImage = findViewById(R.id.imageView);
        canvasLayout = findViewById(R.id.Rl_Layout);
        photoView = findViewById(R.id.camera_image);

        pickButton = findViewById(R.id.imagepick);
        cameraButton = findViewById(R.id.imagecamera);
        filterButton = findViewById(R.id.imagefilter);
        stickerButton = findViewById(R.id.imagesticker);
        brightnessButton = findViewById(R.id.brightness);
        doneButton = findViewById(R.id.done);

        filtersRecycler = findViewById(R.id.filtersrecycler);
        // Passing this as the listener routes filter taps to onItemSelected.
        filterAdapter = new ImageResAdapter(filterIcons, this);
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


        loveCloseButton = findViewById(R.id.stickerloveclose);
        funnyCloseButton = findViewById(R.id.stickerfunnyclose);
        wishesCloseButton = findViewById(R.id.stickerwishesclose);
        maskCloseButton = findViewById(R.id.stickermaskclose);
        holidayCloseButton = findViewById(R.id.stickerholidayclose);
        popupArtCloseButton = findViewById(R.id.stickerpopupartclose);
        travelCloseButton = findViewById(R.id.stickertravelclose);

        stickerPanel = findViewById(R.id.stickerlayout);
        loveButton = findViewById(R.id.stickerlove);
        wishesButton = findViewById(R.id.stickerwishes);
        funnyStickerButton = findViewById(R.id.stickerfunny);
        holidayButton = findViewById(R.id.stickerholiday);
        maskButton = findViewById(R.id.stickermask);
        popupArtButton = findViewById(R.id.stickerpopupart);
        travelButton = findViewById(R.id.stickertravelling);

        brightnessBar = findViewById(R.id.brightnessbar);
        // 125 matches a white overlay of alpha (125 - 100) * 255 / 100 = 6375 / 100 = 63 in the
        // seek bar listener set further down.
        brightnessBar.setProgress(125);


        Intent intent = getIntent();
        // An empty category leaves the frame image as the layout defines it.
        category = intent.getStringExtra("key");
        imagePath = intent.getStringExtra("imagepath");
        selectedIndex = intent.getIntExtra("pos", 0);

        selectedCategory=category;
        selectedPosition = selectedIndex;

        // Each known category has its own array in SubDpActivity_movei, indexed by the "pos"
        // extra. Any other name also leaves the frame image untouched.
        if (!category.equals("")) {
            if (category.equals("aniversary")) {
                frameImage.setImageResource(SubDpActivity_movei.aniversaryImages[selectedIndex]);
            } else if (category.equals("birthday")) {
                frameImage.setImageResource(SubDpActivity_movei.birthdayImages[selectedIndex]);
            } else if (category.equals("cricket")) {
                frameImage.setImageResource(SubDpActivity_movei.cricketImages[selectedIndex]);
            } else if (category.equals("love")) {
                frameImage.setImageResource(SubDpActivity_movei.loveImages[selectedIndex]);
            }
        }

        // decodeFile returns null for a missing or undecodable path; then only the toast shows and
        // the photo gets no touch handler.
        sourceBitmap = BitmapFactory.decodeFile(imagePath);

        if (sourceBitmap != null) {
            photoView.setImageBitmap(sourceBitmap);
            // Attached only when the photo loaded, so gestures act on a real image.
            photoView.setOnTouchListener(new ImageTouchListener());

        } else {
            Toast.makeText(this, "Unable to use image, Please select a new one.  ", Toast.LENGTH_SHORT).show();
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save screen opens only on success. After a false return, for example while
                // permissions are being requested, the user stays here and taps done again.
                if(saveFrame()){
                    startActivity(new Intent(getApplicationContext(), FrameSaveActty_movei.class));
                }
            }
        });

        // Hides this list and its close button and shows the category panel again; the other close
        // buttons below do the same for their own list.
        loveCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
            }
        });

        funnyCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
            }
        });

        wishesCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
            }
        });

        maskCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
            }
        });

        holidayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
            }
        });

        popupArtCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);
            }
        });

        travelCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);
            }
        });

        // Only the sticker panel and brightness bar are hidden here, so an open category list
        // stays as it is.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                stickerPanel.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                filtersRecycler.setVisibility(View.VISIBLE);
            }
        });

        // Shows the category panel. Like the filter button, it leaves any open category list as it
        // is.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                filtersRecycler.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.VISIBLE);
            }
        });

        // Hides every other tool, including each category list and its close button, so the bar is
        // the only tool left showing.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                stickerPanel.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.VISIBLE);
                filtersRecycler.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);
            }
        });

        // Returning false leaves the event unconsumed, so the canvas's own touch handling still
        // runs after borders are cleared.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearBorders();
                return false;
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Starts the capture app with no permission check here; the photo comes back under
                // request code 1888 in onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1888);
            }
        });

        pickButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Started with startActivity, not for a result, so no picked image returns through
                // onActivityResult. The category and position go along as extras.
                Intent intent = new Intent(DpEditorActty_movi.this, Photos_movei.class);
                pickingPhoto = true;
                intent.putExtra("returnput", selectedCategory);
                intent.putExtra("returnputpos", selectedPosition);

                startActivity(intent);
            }
        });


        // Each category list gets a handler of this form: clear borders, build the asset path from
        // the item's folder and file name, decode it and add it as a new centred sticker. position
        // has to be valid for the list, since get throws otherwise.
        ItemTouchListener.OnItemClickListener loveClickListener = new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clearBorders();
                // folder ends with "/", so folder+fileName is a path relative to the assets root,
                // such as "love/" followed by the file name.
                String folder=loveItems.get(position).folder;
                String fileName=loveItems.get(position).fileName;
                // loadAssetBitmap returns null when the asset can't be opened, and that null is
                // handed to addStickerView as it is.
                addStickerView(loadAssetBitmap(folder+fileName,DpEditorActty_movi.this));
            }

            // Long presses on a love item do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        // ItemTouchListener turns touches on the recycler into the click callbacks above, using
        // the recycler to find the tapped position.
        loveRecycler.addOnItemTouchListener(new ItemTouchListener(DpEditorActty_movi.this, loveRecycler, loveClickListener));

        ItemTouchListener.OnItemClickListener wishesClickListener = new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clearBorders();
                String folder=wishesItems.get(position).folder;
                String fileName=wishesItems.get(position).fileName;
                addStickerView(loadAssetBitmap(folder+fileName,DpEditorActty_movi.this));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        wishesRecycler.addOnItemTouchListener(new ItemTouchListener(DpEditorActty_movi.this, wishesRecycler, wishesClickListener));

        ItemTouchListener.OnItemClickListener funnyClickListener = new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clearBorders();
                String folder=funnyItems.get(position).folder;
                String fileName=funnyItems.get(position).fileName;

                addStickerView(loadAssetBitmap(folder+fileName,DpEditorActty_movi.this));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        funnyRecycler.addOnItemTouchListener(new ItemTouchListener(DpEditorActty_movi.this, funnyRecycler, funnyClickListener));

        ItemTouchListener.OnItemClickListener holidayClickListener = new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clearBorders();
                String folder=holidayItems.get(position).folder;
                String fileName=holidayItems.get(position).fileName;

                addStickerView(loadAssetBitmap(folder+fileName,DpEditorActty_movi.this));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        holidayRecycler.addOnItemTouchListener(new ItemTouchListener(DpEditorActty_movi.this, holidayRecycler, holidayClickListener));

        ItemTouchListener.OnItemClickListener maskClickListener = new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clearBorders();
                String folder=maskItems.get(position).folder;
                String fileName=maskItems.get(position).fileName;
                addStickerView(loadAssetBitmap(folder+fileName,DpEditorActty_movi.this));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };

        maskRecycler.addOnItemTouchListener(new ItemTouchListener(DpEditorActty_movi.this, maskRecycler, maskClickListener));

        ItemTouchListener.OnItemClickListener popupArtClickListener = new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clearBorders();
                String folder=popupArtItems.get(position).folder;
                String fileName=popupArtItems.get(position).fileName;
                addStickerView(loadAssetBitmap(folder+fileName,DpEditorActty_movi.this));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        popupArtRecycler.addOnItemTouchListener(new ItemTouchListener(DpEditorActty_movi.this, popupArtRecycler, popupArtClickListener));

        ItemTouchListener.OnItemClickListener travelClickListener = new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clearBorders();
                String folder=travelItems.get(position).folder;
                String fileName=travelItems.get(position).fileName;
                addStickerView(loadAssetBitmap(folder+fileName,DpEditorActty_movi.this));

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        travelRecycler.addOnItemTouchListener(new ItemTouchListener(DpEditorActty_movi.this, travelRecycler, travelClickListener));



        // Lists the "love" asset folder, and each name becomes one item with folder "love/". The
        // adapter is set only when listing returns an array, so after an IOException the recycler
        // has no adapter and loveItems stays empty.
        try {
            String[] list = DpEditorActty_movi.this.getApplicationContext().getResources().getAssets().list("love");
            if (list != null) {
                for (String fileName : list) {
                    loveItems.add(new StickerItem("love/", fileName));
                }
                loveRecycler.setAdapter(new DpEditorLoveAdapter(DpEditorActty_movi.this, getApplicationContext(), loveItems));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same steps for the "wishes" folder and its adapter.
        try {
            String[] list = DpEditorActty_movi.this.getApplicationContext().getResources().getAssets().list("wishes");
            if (list != null) {
                for (String fileName : list) {
                    wishesItems.add(new StickerItem("wishes/", fileName));
                }
                wishesRecycler.setAdapter(new DpEditorWishesAdapter(DpEditorActty_movi.this, getApplicationContext(), wishesItems));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same steps for the "funny" folder.
        try {
            String[] list = DpEditorActty_movi.this.getApplicationContext().getResources().getAssets().list("funny");
            if (list != null) {
                for (String fileName : list) {
                    funnyItems.add(new StickerItem("funny/", fileName));
                }
                funnyRecycler.setAdapter(new DpEditorFunnyAdapter(DpEditorActty_movi.this, getApplicationContext(), funnyItems));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same steps for the "holiday" folder.
        try {
            String[] list = DpEditorActty_movi.this.getApplicationContext().getResources().getAssets().list("holiday");
            if (list != null) {
                for (String fileName : list) {
                    holidayItems.add(new StickerItem("holiday/", fileName));
                }
                holidayRecycler.setAdapter(new DpEditorHolidayAdapter(DpEditorActty_movi.this, getApplicationContext(), holidayItems));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same steps for the "mask" folder.
        try {
            String[] list = DpEditorActty_movi.this.getApplicationContext().getResources().getAssets().list("mask");
            if (list != null) {
                for (String fileName : list) {
                    maskItems.add(new StickerItem("mask/", fileName));
                }
                maskRecycler.setAdapter(new DpEditorMaskAdapter(DpEditorActty_movi.this, getApplicationContext(), maskItems));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The asset folder is "popupart", and the same prefix forms the sticker paths.
        try {
            String[] list = DpEditorActty_movi.this.getApplicationContext().getResources().getAssets().list("popupart");
            if (list != null) {
                for (String fileName : list) {
                    popupArtItems.add(new StickerItem("popupart/", fileName));
                }
                popupArtRecycler.setAdapter(new DpEditorPopupArtAdapter(DpEditorActty_movi.this, getApplicationContext(), popupArtItems));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same steps for the "travel" folder, the last of the seven lists.
        try {
            String[] list = DpEditorActty_movi.this.getApplicationContext().getResources().getAssets().list("travel");
            if (list != null) {
                for (String fileName : list) {
                    travelItems.add(new StickerItem("travel/", fileName));
                }
                travelRecycler.setAdapter(new DpEditorTravelAdapter(DpEditorActty_movi.this, getApplicationContext(), travelItems));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Hides the panel and every other category list, then toggles this one. When it was
        // already showing, the else branch hides it while the panel stays hidden, so neither shows
        // until another tool or category button is pressed.
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBorders();
                stickerPanel.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);

                // Read after the other lists are hidden, so only this list's own visibility
                // decides the toggle.
                if (loveRecycler.getVisibility() == View.GONE) {
                    loveRecycler.setVisibility(View.VISIBLE);
                    loveCloseButton.setVisibility(View.VISIBLE);
                } else {
                    loveRecycler.setVisibility(View.GONE);
                    loveCloseButton.setVisibility(View.GONE);
                }
            }
        });

        // Same hide-all-then-toggle steps, here for the funny list.
        funnyStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBorders();
                stickerPanel.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);

                if (funnyRecycler.getVisibility() == View.GONE) {
                    funnyRecycler.setVisibility(View.VISIBLE);
                    funnyCloseButton.setVisibility(View.VISIBLE);
                } else {
                    funnyRecycler.setVisibility(View.GONE);
                    funnyCloseButton.setVisibility(View.GONE);
                }
            }
        });

        // Same hide-all-then-toggle steps for the wishes list.
        wishesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBorders();
                stickerPanel.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);

                if (wishesRecycler.getVisibility() == View.GONE) {
                    wishesRecycler.setVisibility(View.VISIBLE);
                    wishesCloseButton.setVisibility(View.VISIBLE);
                } else {
                    wishesRecycler.setVisibility(View.GONE);
                    wishesCloseButton.setVisibility(View.GONE);
                }
            }
        });

        // Same hide-all-then-toggle steps for the mask list.
        maskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBorders();
                stickerPanel.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);

                if (maskRecycler.getVisibility() == View.GONE) {
                    maskRecycler.setVisibility(View.VISIBLE);
                    maskCloseButton.setVisibility(View.VISIBLE);
                } else {
                    maskRecycler.setVisibility(View.GONE);
                    maskCloseButton.setVisibility(View.GONE);
                }
            }
        });

        // Same hide-all-then-toggle steps for the holiday list.
        holidayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBorders();
                stickerPanel.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);

                if (holidayRecycler.getVisibility() == View.GONE) {
                    holidayRecycler.setVisibility(View.VISIBLE);
                    holidayCloseButton.setVisibility(View.VISIBLE);
                } else {
                    holidayRecycler.setVisibility(View.GONE);
                    holidayCloseButton.setVisibility(View.GONE);
                }
            }
        });

        // Same hide-all-then-toggle steps for the popup art list.
        popupArtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBorders();
                stickerPanel.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
                travelRecycler.setVisibility(View.GONE);
                travelCloseButton.setVisibility(View.GONE);

                if (popupArtRecycler.getVisibility() == View.GONE) {
                    popupArtRecycler.setVisibility(View.VISIBLE);
                    popupArtCloseButton.setVisibility(View.VISIBLE);
                } else {
                    popupArtRecycler.setVisibility(View.GONE);
                    popupArtCloseButton.setVisibility(View.GONE);
                }
            }
        });

        // Same hide-all-then-toggle steps for the travel list, which hides all six others.
        travelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearBorders();

                stickerPanel.setVisibility(View.GONE);
                loveRecycler.setVisibility(View.GONE);
                loveCloseButton.setVisibility(View.GONE);
                funnyRecycler.setVisibility(View.GONE);
                funnyCloseButton.setVisibility(View.GONE);
                wishesRecycler.setVisibility(View.GONE);
                wishesCloseButton.setVisibility(View.GONE);
                maskRecycler.setVisibility(View.GONE);
                maskCloseButton.setVisibility(View.GONE);
                holidayRecycler.setVisibility(View.GONE);
                holidayCloseButton.setVisibility(View.GONE);
                popupArtRecycler.setVisibility(View.GONE);
                popupArtCloseButton.setVisibility(View.GONE);

                if (travelRecycler.getVisibility() == View.GONE) {
                    travelRecycler.setVisibility(View.VISIBLE);
                    travelCloseButton.setVisibility(View.VISIBLE);
                } else {
                    travelRecycler.setVisibility(View.GONE);
                    travelCloseButton.setVisibility(View.GONE);
                }
            }
        });


        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Above 100 a white overlay lightens the photo, below 100 a black one darkens it
                if (progress >= 100) {
                    // Integer arithmetic: progress 150 gives 50 * 255 / 100 = 12750 / 100 = 127, a
                    // half-strength white, and 100 gives alpha 0, no visible change.
                    int value = (progress - 100) * 255 / 100;
                    // Each call replaces the previous colour filter, so moving the bar never
                    // stacks effects. SRC_OVER lays the white over every pixel, transparent ones
                    // too.
                    photoView.setColorFilter(new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), PorterDuff.Mode.SRC_OVER));
                } else {
                    // progress 40 gives 60 * 255 / 100 = 15300 / 100 = 153, and progress 0 gives
                    // 255, a fully black image.
                    int value = (100 - progress) * 255 / 100;
                    // SRC_ATOP draws the black only where the image already has alpha, so
                    // transparent areas stay transparent.
                    photoView.setColorFilter(new PorterDuffColorFilter(Color.argb(value, 0, 0, 0), PorterDuff.Mode.SRC_ATOP));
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
     * Maps the list index to a call on f.a.a.f_2.a with a mode constant from f.a.a.f_2.a_2 and,
     * for three of the modes, extra numbers. Index 0 and any value outside 1 to 9 return source
     * itself. It runs on the FilterTask background thread and never touches views.
     */
    public Bitmap applyFilter(Bitmap source, int filter) {
        switch (filter) {
            case 1:
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.GRAY);
            case 2:
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.NEON, 200, 50, 100);
            case 3:
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.TV);
            case 4:
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.INVERT);
            case 5:
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.OLD);
            case 6:
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.SHARPEN);
            case 7:
                // Centre of the image and the smaller half-side: a 1080 by 720 source gives cX
                // 540, cY 360 and 360 as the last argument.
                int width = source.getWidth();
                int height = source.getHeight();
                int cX = width / 2;
                int cY = height / 2;
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.LIGHT, cX, cY, Math.min(cX, cY));
            case 8:
                // Computed in int before it becomes a double: a width of 1081 gives 1081 / 2 =
                // 540, then 540 * 95 = 51300, then / 100 = 513, stored as 513.0.
                double radius = source.getWidth() / 2 * 95 / 100;
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.LOMO, radius);
            case 9:
                return f.a.a.f_2.a(source, f.a.a.f_2.a_2.SKETCH);
            default:
                // The source is returned as it is, so the view shows the base image again.
                return source;
        }
    }

    /**
     * The sticker and border callbacks here do nothing, so editing, touching or deleting a sticker
     * changes no state in this activity.
     */
    @Override
    public void onEdit(View view, Uri uri) {
    }


    @Override
    public void onTouchDown(View view) {

    }

    public void onTouchMove(View view) {

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onTouchUp(View view) {

    }

    /**
     * The rotate and scale methods below are also unannotated and empty.
     */
    public void onRotateDown(View view) {

    }

    public void onRotateMove(View view) {

    }

    public void onRotateUp(View view) {

    }

    public void onScaleDown(View view) {

    }

    public void onScaleMove(View view) {

    }

    public void onScaleUp(View view) {

    }

    /**
     * Adds a new sticker, with its border showing, to the canvas. The sticker is PhotoUtils.dpToPx(this, 140)
     * wide and high, and PhotoUtils.dpToPx(this, 70) is subtracted from the canvas centre on each axis. Keep 70
     * at half of 140 so the sticker stays centred. The canvas size is read at call time, so this
     * must run after layout, as it does from the item clicks.
     */
    public void addStickerView(final Bitmap bitmap) {
        StickerInfo info = new StickerInfo();

        // Example: a 1000 by 800 canvas with dpToPx(this, 70) returning 200 gives posX 300 and
        // posY 200.
        info.posX = canvasLayout.getWidth() / 2 - PhotoUtils.dpToPx(this, 70);
        info.posY = canvasLayout.getHeight() / 2 - PhotoUtils.dpToPx(this, 70);

        info.width = PhotoUtils.dpToPx(this, 140);
        info.height = PhotoUtils.dpToPx(this, 140);

        // A new sticker starts unrotated and carries the decoded bitmap, which may be null.
        info.rotation = 0.0f;
        info.bitmap = bitmap;

        // color and type are plain strings handed to StickerImageView inside StickerInfo.
        info.color = "white";
        info.type = "STICKER";

        StickerImageView stickerView = new StickerImageView(this);
        stickerView.setComponentInfo(info);
        canvasLayout.addView(stickerView);
        // Sticker events come back to this activity's empty callbacks.
        stickerView.setOnStickerListener(this);
        // Callers clear the other borders first, so only the new sticker shows one.
        stickerView.setBorderVisibility(true);

    }

    /**
     * Reads a bitmap from the app assets, where path is relative to the assets root, such as
     * "travel/" plus a file name. If opening fails, the error is logged and null is returned.
     * The stream is closed once decoded.
     */
    public static Bitmap loadAssetBitmap(String path, Context context) {
        try (InputStream inputStream = context.getAssets().open(path)) {
            // decodeStream returns null for data it can't decode, and that null reaches
            // addStickerView the same way a failed open does.
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}

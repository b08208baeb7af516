/*
 * Sets up application-wide state in onCreate: the static instance, default preferences, the image
 * loader and an ffmpeg install whose outcome is only logged. init or update fills items and
 * allAlbumImages from the media store, reusing the ImageData object already held for a known path.
 * The selection methods keep each image's imageCount equal to how often it appears in
 * selectedItems. themeImages and currentTheme are shared with PhotoCreaterService, which fills the
 * list on its worker thread and stops once currentTheme no longer names its theme.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.ffmpeg.install.FfmpegInstaller;
import app.ffmpeg.install.FileUtils;
import app.ffmpeg.install.InstallListener;
import app.ffmpeg.install.error.UnsupportedDeviceException;
import app.model.ImageData;
import app.model.MediaInfo;
import app.ui.ProgressListener;
import app.ui.media.tasks.ThemeType;
import app.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The application: shared preferences, the ffmpeg install at start, the device's images by
 * folder and the photos, music and options chosen for the video being made.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs; PhotoCreaterService reads it in its own onCreate.
     */
    public static MyApplication instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor prefs;
    public static boolean isEditMode;
    public static boolean imagesChanged;
    public static boolean isImageOrderChanged;

    /** Every image of the media store. */
    public final ArrayList<ImageData> items = new ArrayList<>();
    /** The media store's images by folder name. */
    public final HashMap<String, ArrayList<ImageData>> allAlbumImages = new HashMap<>();
    /** The photos chosen for the video, in order; one image may be chosen more than once. */
    public final ArrayList<ImageData> selectedItems = new ArrayList<>();
    public int minPosition = Integer.MAX_VALUE;
    public int currentImageIndex;
    public String selectedFolder;
    public MediaInfo selectedMusic;
    /** The photo the editor opened, as decoded. */
    public Bitmap bitmap;
    /** The video editor's theme; its transition frames, in play order, as PhotoCreaterService renders them. */
    public ThemeType selectedTheme = ThemeType.values()[0];
    /**
     * Each add and clear locks the list, because PhotoCreaterService adds to it on its worker
     * thread; iterating it from another thread still needs a synchronized block on the list.
     */
    public final List<String> themeImages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so a theme set on the main thread is seen by the render loop at its next check,
     * which then returns early; it starts as the name of the first ThemeType.
     */
    public volatile String currentTheme = selectedTheme.toString();
    /** The frame laid over the video (a drawable id, -1 for none) and the seconds each photo shows. */
    public int frame = -1;
    /**
     * With 2.0, frameSeconds gives a photo 2.0 - 0.5 = 1.5 s plus 12 transition frames of 0.5/12 s
     * each, so photo and transition take 2 s together; the last photo shows the full 2 s.
     */
    public float secondsPerPhoto = 2.0f;
    /** The screen that follows the photo and video making, or null. */
    public volatile ProgressListener progressListener;

    /** What the ffmpeg installer reports back. */
    public interface InstallCallback extends InstallListener {
        void onSuccess();

        void onPathSuccess(String path);

        void onError();

        void onPathError(String path);

        void onFinished();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything started from here can already reach the instance.
        instance = this;
        app.editor.panel.adapter.AppContext.context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = preferences.edit();
        FileUtils.setup(this);
        // The image loader must be initialised before any screen uses it, and onCreate runs before
        // them.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        try {
            // If install throws UnsupportedDeviceException, startup only logs it and goes on
            // without ffmpeg.
            FfmpegInstaller.getInstance(this).install(new InstallCallback() {
                @Override
                public void onSuccess() {
                    AppLog.log("ffmpeg", "installed");
                }

                @Override
                public void onPathSuccess(String path) {
                }

                @Override
                public void onError() {
                    AppLog.log("ffmpeg", "install failed");
                }

                @Override
                public void onPathError(String path) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedDeviceException e) {
            AppLog.log("ffmpeg", "device not supported");
        }
    }

    /**
     * Matches the running services by class name; Integer.MAX_VALUE asks for as many entries as
     * the system will report.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Reads the device's images once. */
    public void init() {
        // On a device with no images the list stays empty, so every call queries the media store
        // again.
        if (this.items.isEmpty()) {
            update();
        }
    }

    /**
     * Reads the device's images again. An image already known keeps its object, so its count in
     * the selection stays.
     */
    public void update() {
        // Indexed by path so the rebuilt lists hold the same objects that selectedItems holds; for
        // a duplicate path the later object wins.
        HashMap<String, ImageData> known = new HashMap<>();
        for (ImageData image : this.items) {
            known.put(image.imagePath, image);
        }
        this.items.clear();
        this.allAlbumImages.clear();
        // Column 0 is the file path and column 1 the folder name, read by index below.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, null);
        // Without a cursor both collections are left empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path or whose file no longer exists are dropped.
            if (path == null || !new File(path).exists()) {
                continue;
            }
            ImageData image = known.get(path);
            if (image == null) {
                image = new ImageData();
                image.imagePath = path;
                // Only new objects get a folder name; a known image keeps the one it had.
                image.folderName = cursor.getString(1);
            }
            this.items.add(image);
            // A null folder name is a valid HashMap key, so such images are grouped under null.
            ArrayList<ImageData> folder = this.allAlbumImages.get(image.folderName);
            if (folder == null) {
                folder = new ArrayList<>();
                this.allAlbumImages.put(image.folderName, folder);
            }
            folder.add(image);
        }
        cursor.close();
    }

    public HashMap<String, ArrayList<ImageData>> getAllFolders() {
        return this.allAlbumImages;
    }

    public ArrayList<ImageData> getImagesOfFolder(String folderName) {
        ArrayList<ImageData> images = this.allAlbumImages.get(folderName);
        // An unknown folder yields a fresh empty list, and adding to it leaves allAlbumImages
        // unchanged.
        return images == null ? new ArrayList<ImageData>() : images;
    }

    public void setSelectedFolder(String folderName) {
        this.selectedFolder = folderName;
    }

    public String getSelectedFolder() {
        return this.selectedFolder;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return this.selectedItems;
    }

    public void addSelectedImage(ImageData image) {
        // Choosing the same image twice adds it twice and gives it an imageCount of 2.
        this.selectedItems.add(image);
        image.imageCount++;
    }

    public void removeSelectedImage(int position) {
        // A position out of range is ignored, with no exception.
        if (position >= 0 && position < this.selectedItems.size()) {
            ImageData image = this.selectedItems.remove(position);
            image.imageCount--;
        }
    }

    /** Puts an edited photo in place of the one at position. */
    public void replaceSelectedImage(ImageData image, int position) {
        // An invalid position makes set throw before either count changes; replacing an image with
        // itself leaves its count unchanged.
        ImageData old = this.selectedItems.set(position, image);
        old.imageCount--;
        image.imageCount++;
    }

    public void clearAllSelection() {
        for (ImageData image : this.selectedItems) {
            // Setting each count to 0 rather than decrementing gives the same result while counts
            // match occurrences, including for an image chosen several times.
            image.imageCount = 0;
        }
        this.selectedItems.clear();
    }

    public void setSelectedMusic(MediaInfo music) {
        this.selectedMusic = music;
    }

    public MediaInfo getSelectedMusic() {
        return this.selectedMusic;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCurrentTheme(String themeName) {
        this.currentTheme = themeName;
    }

    public String getCurrentTheme() {
        return this.currentTheme;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getFrame() {
        return this.frame;
    }

    public void setDuration(float seconds) {
        this.secondsPerPhoto = seconds;
    }

    public float getDuration() {
        return this.secondsPerPhoto;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public ProgressListener getListener() {
        return this.progressListener;
    }
}

package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import app.ffmpeg.install.FfmpegPaths;
import app.media.tasks.PhotoCreateRunnable;
import app.model.ImageData;
import app.ui.media.tasks.ThemeType;

import b.u.PhotoUtils;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the frames of the theme named by the "selected_theme" extra for the selected photos
 * into the theme's temp folder: each photo fitted to the video size, and between two photos the
 * theme's transition frames. Their paths go into MyApplication.themeImages in play order (photo,
 * transition, photo, ...); the progress in percent goes to the listener through
 * PhotoCreateRunnable. A run stops when another theme is chosen meanwhile.
 */
public class PhotoCreaterService extends IntentService {
    public static final int VIDEO_WIDTH = 720;
    public static final int VIDEO_HEIGHT = 560;
    /** Frames of one transition, and the seconds they take together (24 frames a second). */
    public static final int TRANSITION_FRAMES = 12;
    public static final float TRANSITION_SECONDS = 0.5f;

    /** True while a run renders frames. */
    public static volatile boolean rendering;

    public MyApplication app;
    public Handler handler;

    public PhotoCreaterService() {
        super("PhotoCreaterService");
    }

    /** Frames of a video of the given number of photos: each photo and the transitions between. */
    public static int frameCount(int photos) {
        return photos <= 0 ? 0 : photos + (photos - 1) * TRANSITION_FRAMES;
    }

    /** Whether frame index is a photo (and not a transition frame). */
    public static boolean isPhoto(int index) {
        return index % (TRANSITION_FRAMES + 1) == 0;
    }

    /**
     * Seconds frame index shows, so that each photo with the transition to the next takes the
     * seconds per photo: a transition frame TRANSITION_SECONDS / TRANSITION_FRAMES, a photo the
     * rest, the last photo all of them.
     */
    public static float frameSeconds(int index, int count, float secondsPerPhoto) {
        if (!isPhoto(index)) {
            return TRANSITION_SECONDS / TRANSITION_FRAMES;
        }
        return index == count - 1 ? secondsPerPhoto : secondsPerPhoto - TRANSITION_SECONDS;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = MyApplication.instance;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String themeName = intent.getStringExtra("selected_theme");
        ThemeType theme = ThemeType.valueOf(themeName);
        ArrayList<ImageData> photos = new ArrayList<>(this.app.getSelectedImages());
        File folder = FfmpegPaths.forTheme(themeName);
        int total = frameCount(photos.size());
        rendering = true;
        try {
            FfmpegPaths.emptyFolder(folder);
            this.app.themeImages.clear();
            Bitmap frame = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Bitmap previous = null;
            int index = 0;
            for (ImageData photo : photos) {
                Bitmap current = fitPhoto(photo.imagePath);
                for (int f = 1; previous != null && f <= TRANSITION_FRAMES; f++) {
                    if (!themeName.equals(this.app.getCurrentTheme())) {
                        return;
                    }
                    canvas.save();
                    canvas.drawColor(Color.BLACK);
                    paint.reset();
                    paint.setFilterBitmap(true);
                    theme.draw(canvas, previous, current, f / (TRANSITION_FRAMES + 1f), paint);
                    canvas.restore();
                    save(frame, folder, index++, total);
                }
                if (!themeName.equals(this.app.getCurrentTheme())) {
                    return;
                }
                save(current, folder, index++, total);
                if (previous != null) {
                    previous.recycle();
                }
                previous = current;
            }
        } finally {
            rendering = false;
        }
    }

    /** The photo scaled into the video size, centred on black; black when it cannot be read. */
    public Bitmap fitPhoto(String path) {
        Bitmap out = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        Bitmap photo = PhotoUtils.decodeScaled(path, VIDEO_WIDTH);
        if (photo != null) {
            float scale = Math.min((float) VIDEO_WIDTH / photo.getWidth(), (float) VIDEO_HEIGHT / photo.getHeight());
            float w = photo.getWidth() * scale, h = photo.getHeight() * scale;
            float left = (VIDEO_WIDTH - w) / 2, top = (VIDEO_HEIGHT - h) / 2;
            canvas.drawBitmap(photo, null, new RectF(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
            photo.recycle();
        }
        return out;
    }

    /** Writes frame index as a JPEG, adds it to themeImages and reports the progress. */
    public void save(Bitmap frame, File folder, int index, int total) {
        File file = new File(folder, String.format(Locale.US, "img_%05d.jpg", index));
        try {
            FileOutputStream out = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            return;
        }
        this.app.themeImages.add(file.getAbsolutePath());
        this.handler.post(new PhotoCreateRunnable(this, (index + 1) * 100 / total));
    }
}

/*
 * Exercises the video editor screen end to end. chooseThreePhotosAndASong places three
 * solid-colour JPEGs and an 11-second song in the shared MyApplication. Each test then builds the
 * editor, renders any queued themes by passing the started service intents straight to
 * PhotoCreaterService.onHandleIntent, and checks frame files or the preview. The main looper is
 * advanced with idleFor to move the preview through time. Colours are compared per channel with a
 * tolerance because JPEG changes pixel values, and row() reaches items inside the editor's panel
 * fragments by fragment class.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.PhotoCreaterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.editor.handlers.DurationFragment;
import app.editor.handlers.VideoFragment;
import app.editor.handlers.VideoListFragment;
import app.editor.handlers.VideoTrackFragment;
import app.ffmpeg.install.FfmpegPaths;
import app.model.ImageData;
import app.model.MediaInfo;
import app.ui.media.tasks.ThemeType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditorAity_moveiTest {
    /**
     * Index i is the colour of photo i, so red, green and blue in selection order.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** What the photo and song pickers leave: three photos (red, green, blue) and an 11 s song. */
    public static MyApplication chooseThreePhotosAndASong() throws Exception {
        TestHost.grantAll(TestHost.registerStandIns());
        MyApplication app = MyApplication.instance;
        for (int i = 0; i < 3; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "p" + i + ".jpg");
            // Widths 400, 500 and 600 at height 300, so the three photos differ in shape.
            Bitmap photo = Bitmap.createBitmap(400 + i * 100, 300, Bitmap.Config.ARGB_8888);
            new Canvas(photo).drawColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageData image = new ImageData();
            image.imagePath = file.getAbsolutePath();
            app.addSelectedImage(image);
        }
        File song = new File(Environment.getExternalStorageDirectory(), "song.mp3");
        try (InputStream in = app.getResources().openRawResource(R.raw.music4)) {
            Files.copy(in, song.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Registers the path with Robolectric's MediaPlayer: 11000 ms duration and 0 ms
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(11000, 0));
        MediaInfo music = new MediaInfo();
        music.label = song.getAbsolutePath();
        // The picked music carries the same 11000 ms as the player was told.
        music.duration = 11000;
        app.setSelectedMusic(music);
        return app;
    }

    /** Runs the theme rendering the app asked for, as the service's worker would. */
    public static void renderThemes(Application app) {
        // One service instance handles every queued intent in order.
        PhotoCreaterService service = Robolectric.buildService(PhotoCreaterService.class).create().get();
        Intent intent;
        // Loops until no started service is left, checking that each one targets
        // PhotoCreaterService.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(PhotoCreaterService.class.getName(), intent.getComponent().getClassName());
            // Called directly on the test thread, so each render finishes before the next intent
            // is taken.
            service.onHandleIntent(intent);
        }
    }

    /** The clickable view of row position in the editor's panel of the given class. */
    public static View row(VideoEditorAity_movei editor, Class<? extends Fragment> panel, int position, int id) {
        // Uses the first attached fragment of the given class and throws an AssertionError if none
        // is shown.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (panel.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
                return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
            }
        }
        throw new AssertionError(panel + " not shown");
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int previewCentre(VideoEditorAity_movei editor) {
        return centre(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivPreview)).getDrawable()).getBitmap());
    }

    static String time(VideoEditorAity_movei editor) {
        return ((TextView) editor.findViewById(R.id.tvTime)).getText().toString();
    }

    static void near(int expected, int actual) {
        // Passes when every RGB channel differs by less than 40, and the failure message is the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void opensWithTheFirstThemeRenderedAndPlaysPhotosInOrderWithMusic() throws Exception {
        MyApplication app = chooseThreePhotosAndASong();
        VideoEditorAity_movei editor = Robolectric.buildActivity(VideoEditorAity_movei.class).setup().get();
        renderThemes(app);
        // Photo, 12 transition frames, photo, ...: 27 frames of the first theme on disk.
        assertEquals(27, app.themeImages.size());
        String first = ThemeType.values()[0].name();
        for (int i = 0; i < 27; i++) {
            // Frames are numbered img_00000.jpg upward, inside the first theme's folder.
            assertEquals(new File(FfmpegPaths.forTheme(first), String.format("img_%05d.jpg", i)).getAbsolutePath(), app.themeImages.get(i));
        }
        // Frames 0, 13 and 26 are the photos: 0 plus 1 plus 12 transition frames gives 13, and 13
        // plus 1 plus 12 gives 26.
        near(Color.RED, centre(BitmapFactory.decodeFile(app.themeImages.get(0))));
        near(Color.GREEN, centre(BitmapFactory.decodeFile(app.themeImages.get(13))));
        near(Color.BLUE, centre(BitmapFactory.decodeFile(app.themeImages.get(26))));
        assertTrue(editor.player.isPlaying());
        // 2 s a photo: the first shows 1.5 s, then the fade to the second, which is fully in at 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        // At 1.75 s the fade mixes red and green, so both channels exceed 60.
        int mid = previewCentre(editor);
        assertTrue(Integer.toHexString(mid), Color.red(mid) > 60 && Color.green(mid) > 60);
        // Another 300 ms reaches 2.05 s, just past the point where the second photo is fully in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        near(Color.GREEN, previewCentre(editor));
        // Total of 6 s is three photos at the default 2 s each.
        assertEquals("00:02 / 00:06", time(editor));
    }

    @Test
    public void themeClickRendersTheNewThemeInsteadOfTheFirst() throws Exception {
        MyApplication app = chooseThreePhotosAndASong();
        VideoEditorAity_movei editor = Robolectric.buildActivity(VideoEditorAity_movei.class).setup().get();
        // Row 1 of the theme panel is the second ThemeType.
        assertEquals(ThemeType.values()[1].name(), ((TextView) row(editor, VideoTrackFragment.class, 1, R.id.tvThemeName)).getText().toString());
        // Chosen before the first theme's run starts: that run stops, the new one renders.
        row(editor, VideoTrackFragment.class, 1, R.id.clickableView).performClick();
        renderThemes(app);
        assertEquals(ThemeType.values()[1], app.selectedTheme);
        // Still 27 frames, and every one of them lies in the second theme's folder.
        assertEquals(27, app.themeImages.size());
        for (String frame : app.themeImages) {
            assertEquals(FfmpegPaths.forTheme(ThemeType.values()[1].name()), new File(frame).getParentFile());
        }
        // SLIDE_LEFT half way: the red photo on the left, the green one coming in on the right.
        Bitmap half = BitmapFactory.decodeFile(app.themeImages.get(6));
        // Frame 6 is halfway through the 12-frame transition, and x=20 and x=700 at y=280 sample
        // its left and right sides.
        near(Color.RED, half.getPixel(20, 280));
        near(Color.GREEN, half.getPixel(700, 280));
    }

    @Test
    public void frameClickWritesTheFrameFileAndLaysItOverThePreview() throws Exception {
        chooseThreePhotosAndASong();
        VideoEditorAity_movei editor = Robolectric.buildActivity(VideoEditorAity_movei.class).setup().get();
        // Row 1 of the frame panel picks frame1 and writes the overlay to FfmpegPaths.frameFile.
        row(editor, VideoListFragment.class, 1, R.id.clickableView).performClick();
        assertEquals(R.drawable.frame1, editor.getFrame());
        Bitmap frame = BitmapFactory.decodeFile(FfmpegPaths.frameFile.getAbsolutePath());
        assertEquals(720, frame.getWidth());
        assertEquals(560, frame.getHeight());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ivFrame).getVisibility());
        // Row 0 means no frame: getFrame returns -1 and the overlay view is hidden.
        row(editor, VideoListFragment.class, 0, R.id.clickableView).performClick();
        assertEquals(-1, editor.getFrame());
        assertEquals(View.GONE, editor.findViewById(R.id.ivFrame).getVisibility());
    }

    @Test
    public void durationClickChangesTheSecondsAndThePreviewTiming() throws Exception {
        MyApplication app = chooseThreePhotosAndASong();
        VideoEditorAity_movei editor = Robolectric.buildActivity(VideoEditorAity_movei.class).setup().get();
        // Default 2 s a photo: 3 x 2 = 6 s.
        assertEquals("00:00 / 00:06", time(editor));
        // The row and its radio button both choose.
        row(editor, DurationFragment.class, 0, R.id.dur).performClick();
        // Idling lets the posted update run before the duration and time are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0f, app.getDuration(), 0);
        // Row 0 gives 1.0 s, so 3 x 1 = 3 s.
        assertEquals("00:00 / 00:03", time(editor));
        // Row 3 chosen through its checkText view gives 2.5 s.
        row(editor, DurationFragment.class, 3, R.id.checkText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2.5f, app.getDuration(), 0);
        // 3 x 2.5 = 7.5 s shows as 00:07, so the fraction is dropped.
        assertEquals("00:00 / 00:07", time(editor));
        // The first photo now shows 2 s before its transition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // With the default 2 s the fade had begun by 1.75 s, but at 2.5 s the preview is still
        // pure red at 1.9 s.
        near(Color.RED, previewCentre(editor));
    }

    @Test
    public void musicRowOpensTheSongPicker() throws Exception {
        chooseThreePhotosAndASong();
        VideoEditorAity_movei editor = Robolectric.buildActivity(VideoEditorAity_movei.class).setup().get();
        // Clicks the music view in every VideoFragment found.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                fragment.getView().findViewById(R.id.music).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The editor opens the song picker and finishes itself.
        assertEquals(Song_Activitygmen.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}

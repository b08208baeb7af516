/*
 * Drives video creation end to end under Robolectric with native graphics. The editor's create
 * button queues VideoCreateService, and the test then calls the service's onHandleIntent directly,
 * so the ffmpeg work finishes before any assert runs. installFfmpeg must come before
 * createFromTheEditor, because both tests rely on the service running whatever file sits at
 * FfmpegPaths.getFfmpegPath. The success test checks the output with the host's own ffprobe and
 * ffmpeg, its media store row through madeVideos, and the progress label. The failure test puts in
 * a script that exits 1, then expects no mp4, no row, a toast and a return to the home screen.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FinalVideoShareActiy_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoCreateProgretivity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_moveiTest;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.editor.handlers.DurationFragment;
import app.editor.handlers.VideoListFragment;
import app.ffmpeg.install.FfmpegInstaller;
import app.ffmpeg.install.FfmpegPaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCreateServiceTest {

    /**
     * Stderr is merged into stdout, and the whole stream is read before waitFor, so a process that
     * prints a lot cannot stall on a full pipe. The exit code is not checked, so callers judge
     * success from the returned text or from the files produced.
     */
    static String run(String... cmd) throws Exception {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return out;
    }

    /**
     * Three photos, a song, the first frame and 2.5 s a photo chosen in the editor, then create:
     * the progress screen shows while the service runs ffmpeg.
     */
    static VideoCreateProgretivity_movei createFromTheEditor(MyApplication app) throws Exception {
        // setup() takes the editor through create, start and resume, so its fragments exist before
        // their rows are clicked.
        VideoEditorAity_movei editor = Robolectric.buildActivity(VideoEditorAity_movei.class).setup().get();
        VideoEditorAity_moveiTest.renderThemes(app);
        // Rows are picked by index, so reordering the frame list or the duration list changes what
        // these clicks select.
        VideoEditorAity_moveiTest.row(editor, VideoListFragment.class, 1, R.id.clickableView).performClick();
        VideoEditorAity_moveiTest.row(editor, DurationFragment.class, 3, R.id.dur).performClick();
        editor.findViewById(R.id.btnCreateVideo).performClick();
        // Under Robolectric the click only records the service intent; nothing runs until the
        // service is built below.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VideoCreateService.class.getName(), service.getComponent().getClassName());
        // The progress screen is built from the intent the editor actually started, so it receives
        // the same extras the app passes.
        VideoCreateProgretivity_movei progress = Robolectric.buildActivity(VideoCreateProgretivity_movei.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // onHandleIntent runs on the test thread, so ffmpeg completes synchronously. Idling the
        // main looper afterwards delivers what the service posted to the main thread before the
        // progress screen is inspected.
        Robolectric.buildService(VideoCreateService.class, service).create().get().onHandleIntent(service);
        shadowOf(Looper.getMainLooper()).idle();
        return progress;
    }

    /**
     * The ffmpeg binary at the app's path, once the install the start began is over (the
     * installer is kept in a static, so in a later test it installs into an earlier test's app).
     */
    static void installFfmpeg(MyApplication app, byte[] binary) throws Exception {
        // Waits out an install that is still running, since its copy could otherwise overwrite the
        // binary written below; a null task means no install was started.
        TestHost.await(() -> FfmpegInstaller.instance.task == null || FfmpegInstaller.instance.task.getStatus() == AsyncTask.Status.FINISHED);
        File ffmpeg = new File(FfmpegPaths.getFfmpegPath(app));
        // The write replaces whatever is already at the path, so each test's binary wins over an
        // earlier one.
        Files.write(ffmpeg.toPath(), binary);
        assertTrue(ffmpeg.setExecutable(true));
    }

    static Cursor madeVideos(MyApplication app) {
        // As the video list asks for them.
        return app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "title", "duration", "datetaken"},
                "_data like '%" + FfmpegPaths.dir.getAbsolutePath() + "%'", null, "datetaken DESC");
    }

    @Test
    public void createMakesTheMp4WithMusicAndFrameAndOpensTheShareScreen() throws Exception {
        MyApplication app = VideoEditorAity_moveiTest.chooseThreePhotosAndASong();
        try (InputStream asset = app.getAssets().open("ffmpeg")) {
            installFfmpeg(app, asset.readAllBytes());
        }
        VideoCreateProgretivity_movei progress = createFromTheEditor(app);

        Intent share = shadowOf(progress).getNextStartedActivity();
        assertEquals(FinalVideoShareActiy_movei.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share intent carries the output path in EXTRA_TEXT, and that file must sit directly
        // in the app's output folder.
        assertEquals(FfmpegPaths.dir, new File(path).getParentFile());
        // 3 photos x 2.5 s, with the song cut to the same length.
        String streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration", "-of", "csv=p=0", path);
        // (?s) lets \s+ cross the newline between the two CSV lines. Each duration must start with
        // 7.4 or 7.5, which leaves room for the encoder to round 7.5 s down slightly.
        assertTrue(streams, streams.matches("(?s)video,7\\.[45]\\d*\\s+audio,7\\.[45]\\d*\\s*"));
        // The frame's yellow border over the red first photo.
        File still = new File(FfmpegPaths.tempDir, "still.png");
        // -ss 1 seeks one second in, which is still inside the first photo's 2.5 s. That single
        // frame is written as a PNG.
        run("ffmpeg", "-v", "error", "-y", "-ss", "1", "-i", path, "-frames:v", "1", still.getAbsolutePath());
        BufferedImage image = ImageIO.read(still);
        assertEquals(720, image.getWidth());
        // (10, 280) lies on the left border of the frame, and (360, 280) is the centre column of
        // the 720-wide picture.
        int edge = image.getRGB(10, 280), middle = image.getRGB(360, 280);
        // Bits 16 to 23 hold red, 8 to 15 green and 0 to 7 blue. The edge must be yellowish (high
        // red and green, low blue), and the middle must be red (high red, low green).
        assertTrue(Integer.toHexString(edge), (edge >> 16 & 255) > 180 && (edge >> 8 & 255) > 150 && (edge & 255) < 100);
        assertTrue(Integer.toHexString(middle), (middle >> 16 & 255) > 180 && (middle >> 8 & 255) < 80);

        Cursor videos = madeVideos(app);
        assertTrue(videos.moveToFirst());
        assertEquals(path, videos.getString(0));
        // 7500 ms is 3 photos × 2500 ms.
        assertEquals(7500, videos.getLong(2));
        videos.close();
        assertEquals(View.VISIBLE, progress.findViewById(R.id.tvProgress).getVisibility());
        // From 5 % at the start to what ffmpeg last reported.
        String label = ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString();
        // Any percentage other than the starting one passes, since the last value ffmpeg reported
        // depends on its output timing.
        assertTrue(label, label.matches("Video Creating \\d+%") && !label.equals("Video Creating 05%"));
    }

    @Test
    public void ffmpegFailingLeavesNoVideoAndGoesHome() throws Exception {
        MyApplication app = VideoEditorAity_moveiTest.chooseThreePhotosAndASong();
        // A shell script that exits with status 1 makes every ffmpeg run fail at once.
        installFfmpeg(app, "#!/bin/sh\nexit 1\n".getBytes());
        VideoCreateProgretivity_movei progress = createFromTheEditor(app);

        assertEquals(HomeActivity_movei.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.video_failed), ShadowToast.getTextOfLatestToast());
        // No partly written mp4 may remain in the output folder, and the media store must hold no
        // row for one.
        assertEquals(0, FfmpegPaths.dir.listFiles((dir, name) -> name.endsWith(".mp4")).length);
        Cursor videos = madeVideos(app);
        assertEquals(0, videos.getCount());
        videos.close();
    }
}

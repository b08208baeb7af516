/*
 * Exercises the MusicPlayer trimmer on real mp3s served by SongServer, using an ffmpeg binary
 * copied from the assets into the app's users dir and the host's ffprobe to measure true
 * durations. open points each picker's static result handler at its own recording list, so a test
 * can check which picker got the path and duration and that the others got nothing. The tests
 * cover trimming a dragged range, handing back an untouched source, visualizer setup and release,
 * trimming a song the player cannot open, a trim whose binary is missing, and the time formatting
 * and parsing helpers. The pickers' static flags are reset after each test.
 */
package com.welnolin.musicvideomaker.CustomTrimr_movi;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.song.picker.DefaultSongFragment;
import app.song.picker.SongAdapter;
import app.song.picker.SongSelectFragment;
import stubs.songs.SongServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * One recording list per picker: SongAdapter's handler fills online, SongSelectFragment's
     * fills offline and DefaultSongFragment's fills bundled.
     */
    private final List<String> online = new ArrayList<>(), offline = new ArrayList<>(), bundled = new ArrayList<>();
    private ActivityController<MusicPlayer> screen;

    /**
     * Records each message as its obj and arg1 joined by a space, such as a path and a duration;
     * returning false lets the Handler's own handleMessage run as well.
     */
    private static Handler recorder(final List<String> into) {
        return new Handler(m -> {
            into.add(m.obj + " " + m.arg1);
            return false;
        });
    }

    @After
    public void clearPickerFlags() {
        // Both flags are static and pick which picker gets the result, so they are cleared to keep
        // one test's routing out of the next.
        SongAdapter.pendingPlay = false;
        SongSelectFragment.trimRequested = false;
    }

    /** The trimmer on a real mp3 (the server's 10 s song), with every picker's handler recording what it gets. */
    private MusicPlayer open(String song, boolean playable) throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        // SongServer is started at the app's song_list_url, and the named mp3 is taken from its
        // songDir.
        File mp3 = new File(SongServer.startAt(app.getString(R.string.song_list_url)).songDir, song);
        // The asset is copied to users/file1, the file aTrimThatCannotRunTellsTheUser deletes to
        // make trimming fail.
        File ffmpeg = new File(app.getDir("users", 0), "file1");
        try (InputStream in = app.getAssets().open("ffmpeg")) {
            Files.copy(in, ffmpeg.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Measured with ffprobe so the duration in the intent matches the real file.
        int duration = ffprobeMillis(mp3);
        // With playable false no media info is registered, so ShadowMediaPlayer cannot prepare
        // this source, which is how a song the player cannot open is set up.
        if (playable) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        SongAdapter.handler = recorder(online);
        SongSelectFragment.resultHandler = recorder(offline);
        DefaultSongFragment.resultHandler = recorder(bundled);
        Intent intent = new Intent(app, MusicPlayer.class).putExtra("path_to_trim", mp3.getPath()).putExtra("duration_to_trim", duration);
        screen = Robolectric.buildActivity(MusicPlayer.class, intent).setup();
        MusicPlayer player = screen.get();
        // drag positions depend on the bar's width, so the bar must be laid out before the test
        // uses it.
        TestHost.await(() -> player.rangeSeekBar.getWidth() > 0);
        return player;
    }

    /** The file's real duration in ms, as ffprobe reads it. */
    public static int ffprobeMillis(File file) throws Exception {
        // csv=p=0 prints the bare duration in seconds, e.g. 10.032, which times 1000 and rounded
        // gives 10032 ms.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        assertEquals(0, p.waitFor());
        return (int) Math.round(Double.parseDouble(line.trim()) * 1000);
    }

    private static void drag(View bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Touches run along the vertical middle of the bar so they land on its thumbs.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void trimWritesTheChosenRangeAndHandsItToTheOnlinePicker() throws Exception {
        MusicPlayer player = open("Birthday Party.mp3", true);
        View bar = player.rangeSeekBar;
        // edge is 12 dp in pixels: grabbing there moves the min thumb, and width minus edge grabs
        // the max thumb.
        float width = bar.getWidth(), edge = 12 * player.getResources().getDisplayMetrics().density;
        drag(bar, edge, width * 0.3f);
        drag(bar, width - edge, width * 0.7f);
        int min = player.minProgress, max = player.maxProgress;
        // At 30% and 70% of a song of about 10 s, both ends sit more than a second inside it.
        assertTrue(min > 1000 && max < player.durationToTrim - 1000);

        // With pendingPlay set the result goes to the online picker's handler, as checked below,
        // and the flag is cleared afterwards.
        SongAdapter.pendingPlay = true;
        player.findViewById(R.id.trim).performClick();
        // The cut is scanned before its result is posted to the main thread: wait without running that thread.
        File cut = new File(Environment.getExternalStorageDirectory(), "MV Video Maker/Trim Audio/Birthday Party.mp3");
        // Polls at most 400 times 50 ms, 20 s, sleeping instead of idling so the main thread does
        // not yet run the posted result.
        for (int i = 0; i < 400 && ShadowMediaScannerConnection.getSavedPaths().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("[" + cut.getPath() + "]", ShadowMediaScannerConnection.getSavedPaths().toString());
        int cutMillis = ffprobeMillis(cut);
        // The cut's real length may differ from the chosen range by up to 200 ms.
        assertEquals(max - min, cutMillis, 200);
        // The measured length is registered with the metadata retriever for the cut's path, and
        // that value is the arg1 the online handler is expected to receive.
        ShadowMediaMetadataRetriever.addMetadata(cut.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(cutMillis));
        TestHost.await(() -> !online.isEmpty());

        assertEquals("[" + cut.getPath() + " " + cutMillis + "]", online.toString());
        assertEquals(0, offline.size() + bundled.size());
        assertFalse(SongAdapter.pendingPlay);
        assertTrue(player.isFinishing());
    }

    @Test
    public void untouchedRangeHandsBackTheSourceToTheOfflinePicker() throws Exception {
        MusicPlayer player = open("Love Theme.mp3", true);
        // trimRequested routes the result to the offline picker, and the flag is cleared
        // afterwards.
        SongSelectFragment.trimRequested = true;
        player.findViewById(R.id.trim).performClick();
        TestHost.await(() -> !offline.isEmpty());
        // With the range untouched the source path and its full duration come back, and no Trim
        // Audio folder is created.
        assertEquals("[" + player.filePath + " " + player.durationToTrim + "]", offline.toString());
        assertEquals(0, online.size() + bundled.size());
        assertFalse(SongSelectFragment.trimRequested);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MV Video Maker/Trim Audio").exists());
        assertTrue(player.isFinishing());
    }

    /** A device's capture sizes: Robolectric's native range is null. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void oneSetUpDrawsTheWaveformAndLeavingReleasesIt() throws Exception {
        MusicPlayer player = open("Love Theme.mp3", true);
        // A single child in seekLayout shows the setup ran once.
        assertEquals(1, player.seekLayout.getChildCount());
        // A data capture gives visualizerView a waveform to draw.
        shadowOf(player.visualizer).triggerDataCapture();
        assertNotNull(player.visualizerView.waveform);
        // Kept before leaving so its state can be checked after the screen is destroyed.
        MediaPlayer played = player.mediaPlayer;
        player.findViewById(R.id.no).performClick();
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        // No progressUpdater runnable may stay queued once the screen is destroyed.
        assertFalse(player.handler.hasCallbacks(player.progressUpdater));
    }

    @Test
    public void aSongThePlayerCannotOpenIsStillTrimmed() throws Exception {
        MusicPlayer player = open("Love Theme.mp3", false);
        assertNull(player.mediaPlayer);
        drag(player.rangeSeekBar, 12 * player.getResources().getDisplayMetrics().density, player.rangeSeekBar.getWidth() / 2f);
        File cut = new File(Environment.getExternalStorageDirectory(), "MV Video Maker/Trim Audio/Love Theme.mp3");
        // The cut's path is known in advance, so its 4000 ms duration is registered before the
        // trim produces it.
        ShadowMediaMetadataRetriever.addMetadata(cut.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        SongAdapter.pendingPlay = true;
        player.findViewById(R.id.trim).performClick();
        TestHost.await(() -> !online.isEmpty());
        assertEquals("[" + cut.getPath() + " 4000]", online.toString());
    }

    @Test
    public void aTrimThatCannotRunTellsTheUser() throws Exception {
        MusicPlayer player = open("Love Theme.mp3", true);
        // Deleting users/file1 removes the ffmpeg binary, so the trim cannot run.
        assertTrue(new File(player.getDir("users", 0), "file1").delete());
        drag(player.rangeSeekBar, 12 * player.getResources().getDisplayMetrics().density, player.rangeSeekBar.getWidth() / 2f);
        player.findViewById(R.id.trim).performClick();
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Trim failed, please try again.", ShadowToast.getTextOfLatestToast());
        // On failure a toast tells the user and the screen stays open.
        assertFalse(player.isFinishing());
    }

    @Test
    public void timesAreFormattedAndParsed() throws Exception {
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class).get();
        assertEquals("00:00:02.500", player.formatTimeWithMillis(2500));
        // 3725000 ms is 1 h 2 min 5 s.
        assertEquals("01:02:05", player.formatTime(3725000));
        Matcher above = Pattern.compile("(..):(..):(..)\\.(..)").matcher("00:01:05.75");
        Matcher half = Pattern.compile("(..):(..):(..)\\.(..)").matcher("00:01:05.50");
        assertTrue(above.find() && half.find());
        // 1 min 5.75 s gives 66 and 1 min 5.50 s gives 65, so a fraction of exactly one half does
        // not round up.
        assertEquals(66, player.parseDurationSeconds(above));
        assertEquals(65, player.parseDurationSeconds(half));
        player.parseProgressLine("  Duration: 00:03:12.40, start: 0.000000, bitrate: 64 kb/s");
        // 3 min 12.40 s gives 3 times 60 plus 12, 192, with the fraction dropped.
        assertEquals(192, player.totalSeconds);
    }
}

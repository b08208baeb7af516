/*
 * Drives the song picker's OFFLINE tab under Robolectric against a media store holding one mp3 row
 * and one m4a row. openOfflineTab copies a bundled mp3 onto external storage, registers both rows
 * and the mp3's player duration, opens the picker and waits for the tab's waveform and player.
 * drag and save then act on the selection markers and the save dialog. The tests cover saving a
 * trimmed selection into the video editor, sending a whole song through the trimmer, fast forward
 * and rewind when only the selection's bytes are played, and refusing a result of 512 bytes or
 * less.
 */
package app.song.picker;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.welnolin.musicvideomaker.CustomTrimr_movi.MusicPlayer;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ArrangePhotosActiy_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.media.lib.editor.audio.SettingsUtils;
import app.core.media.lib.editor.audio.wave.SoundFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongSelectFragmentTest {
    /**
     * Kept so a test can destroy the activity and check what it releases.
     */
    private ActivityController<Song_Activitygmen> controller;
    private Song_Activitygmen picker;
    private SongSelectFragment offline;
    /**
     * Path of the copied mp3, which later assertions compare with the selected music's label.
     */
    private String songPath;

    /** The device has one mp3 (a real one, 269 frames) and one m4a; the OFFLINE tab loads the mp3. */
    private void openOfflineTab() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        // Written into the public Music folder so the mp3 row's _data path names a file that
        // exists and holds real mp3 bytes.
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "tone.mp3");
        // The Music folder may not exist yet in the test's external storage.
        song.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.raw.music); OutputStream out = new FileOutputStream(song)) {
            out.write(in.readAllBytes());
        }
        songPath = song.getPath();
        addSong(songPath, "tone.mp3");
        // The m4a row points at a path where no file is written; the first test's adapter count of
        // 1 shows only the mp3 is listed.
        addSong(songPath.replace(".mp3", ".m4a"), "voice.m4a");
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; 7026 ms matches the duration column of the rows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songPath), new ShadowMediaPlayer.MediaInfo(7026, 0));

        controller = Robolectric.buildActivity(Song_Activitygmen.class).setup();
        picker = controller.get();
        // Clicking OFFLINE switches the pager to page 1, which the next line checks.
        picker.findViewById(R.id.offline).performClick();
        assertEquals(1, picker.viewPager.getCurrentItem());
        // The fragment is found by type among the manager's fragments; if several matched, the
        // last one would be kept.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongSelectFragment) {
                offline = (SongSelectFragment) f;
            }
        }
        // maxPos and player are only set once the tab has loaded, so the markers are not touched
        // before both are ready.
        TestHost.await(() -> offline.maxPos > 0 && offline.player != null);
    }

    /**
     * Inserts one row into the external audio table; is_music 1 and duration 7026 ms match the
     * media info given to the player.
     */
    private void addSong(String path, String name) {
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", name);
        row.put("duration", 7026);
        row.put("is_music", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Down at x 0, then move and up at dx, all with one timestamp, so the marker travels dx pixels
     * from where it was pressed.
     */
    private static void drag(View marker, float dx) {
        long t = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dx, 0, 0));
    }

    /**
     * playDialog is read right after Next is clicked, so this relies on the click having shown
     * that static dialog already.
     */
    private void save() throws Exception {
        offline.getView().findViewById(R.id.next).performClick();
        SongSelectFragment.playDialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void savingAMidRangeSelectionOpensTheVideoEditorWithAShorterMp3() throws Exception {
        // Opened after arranging the photos (or from the editor's MUSIC button, which comes later).
        ArrangePhotosActiy_movi.arranged = true;
        openOfflineTab();
        assertEquals(1, offline.songRecyclerView.getAdapter().getItemCount());
        // 269 frames at two pixels a frame: the whole song is selected.
        assertEquals(538, offline.maxPos);
        assertEquals(538, offline.endPos);

        // The start marker carries the selection along; the end marker moves alone.
        drag(offline.startMarker, 100);
        // Worked numbers: the start goes from 0 to 100 and pushes the end along, but the end stays
        // at 538 because maxPos is 538; moving the end by -138 then leaves it at 400.
        drag(offline.endMarker, -138);
        assertEquals(100, offline.startPos);
        assertEquals(400, offline.endPos);
        offline.playButton.performClick();
        TestHost.await(() -> true);
        assertTrue(offline.player.isPlaying());
        // Playing starts at the start marker, pixel 100 converted to milliseconds by the waveform.
        assertEquals(offline.waveform.pixelsToMillisecs(100), offline.player.getCurrentPosition());

        save();
        TestHost.await(picker::isFinishing);
        // The trimmed copy's path is stored as the selected music's label.
        File trimmed = new File(MyApplication.instance.getSelectedMusic().label);
        assertEquals("temp.mp3", trimmed.getName());
        // Frames 50 to 200 of the song, byte for byte.
        assertEquals(offline.soundFile.getSeekableFrameOffset(200) - offline.soundFile.getSeekableFrameOffset(50), trimmed.length());
        // Pixels 100 and 400 at two pixels a frame are frames 50 and 200, so the copy holds 150
        // frames.
        assertEquals(150, SoundFile.create(trimmed.getPath(), f -> true).getNumFrames());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(picker).getResultCode());

        // The video editor opens and plays the trimmed copy as the video's music.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoEditorAity_movei.class.getName(), next.getComponent().getClassName());
        // The editor's player can only prepare the trimmed path once media info is registered for
        // it; 3000 ms is just a length for it to report.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(trimmed.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoEditorAity_movei editor = Robolectric.buildActivity(VideoEditorAity_movei.class, next).setup().get();
        assertEquals(DataSource.toDataSource(trimmed.getPath()), shadowOf(editor.player).getDataSource());
        assertTrue(editor.player.isPlaying());
    }

    /**
     * arranged is static, so it is reset after every test to keep it from carrying into the next
     * one.
     */
    @After
    public void photosNoLongerArranged() {
        ArrangePhotosActiy_movi.arranged = false;
    }

    @Test
    public void aSongTakenWholeInTheTrimmerReachesTheEditorWithItsLengthAndThePickerLetsGo() throws Exception {
        ArrangePhotosActiy_movi.arranged = true;
        openOfflineTab();
        // The recycler is not attached to a window that lays it out, so it is measured and laid
        // out by hand at 480 by 800 to create its first row view.
        offline.songRecyclerView.measure(0, 0);
        offline.songRecyclerView.layout(0, 0, 480, 800);
        offline.songRecyclerView.getChildAt(0).findViewById(R.id.selectedsong).performClick();
        // Tapping the row's selectedsong view starts the trimmer; its intent is caught here and
        // used to build the MusicPlayer screen.
        Intent trim = shadowOf(picker).getNextStartedActivity();
        Robolectric.buildActivity(MusicPlayer.class, trim).setup().get().findViewById(R.id.trim).performClick();
        TestHost.await(picker::isFinishing);
        // With the range untouched, the trimmer hands back the source path and its 7026 ms
        // duration unchanged.
        assertEquals(songPath, MyApplication.instance.getSelectedMusic().label);
        assertEquals(7026, MyApplication.instance.getSelectedMusic().duration);

        // Destroyed, the picker releases its player and its time fields stop updating.
        MediaPlayer player = offline.player;
        controller.destroy();
        // END is the state ShadowMediaPlayer enters after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // No cursorUpdater runnable may stay queued once the picker is destroyed.
        assertFalse(offline.uiHandler.hasCallbacks(offline.cursorUpdater));
    }

    @Test
    public void fastForwardAndRewindKeepToTheSelectionWhenOnlyItsBytesPlay() throws Exception {
        // The stored seek test passed, so play hands the player only the selection's bytes.
        RuntimeEnvironment.getApplication().getSharedPreferences("Song_movi.Song_Activitygmen", 0).edit()
                .putBoolean(SettingsUtils.PREF_SEEK_TEST_RESULT, true).commit();
        // Every data source gets 7026 ms, so the player can prepare whatever source play hands it,
        // not just the mp3's path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7026, 0));
        openOfflineTab();
        drag(offline.startMarker, 100);
        drag(offline.endMarker, -138);
        offline.playButton.performClick();
        TestHost.await(() -> true);
        // playOffset is where the handed bytes begin in the song; with the start at pixel 100 it
        // equals that pixel's time.
        assertEquals(offline.waveform.pixelsToMillisecs(100), offline.playOffset);
        offline.fastButton.performClick();
        TestHost.await(() -> true);
        // Player positions count from the handed bytes, so adding playOffset gives song time; fast
        // forward lands on the selection's end, playEndMs.
        assertEquals(offline.playEndMs, offline.player.getCurrentPosition() + offline.playOffset);
        offline.rewindButton.performClick();
        TestHost.await(() -> true);
        // Rewind lands on the selection's start, playStartMs, by the same offset rule.
        assertEquals(offline.playStartMs, offline.player.getCurrentPosition() + offline.playOffset);
    }

    @Test
    public void aResultOf512BytesOrLessIsRefused() throws Exception {
        openOfflineTab();
        // Two frames, about 420 bytes.
        drag(offline.endMarker, -534);
        save();
        String tooSmall = picker.getString(R.string.too_small_error);
        // The refusal shows as an alert; the loop waits for one whose message is the
        // too_small_error string.
        TestHost.await(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && tooSmall.equals(String.valueOf(shadowOf(alert).getMessage()));
        });
        // No temp.mp3 is left behind, the selected music still names the source song and the
        // picker stays open.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MV Video Maker/temp/temp.mp3").exists());
        assertEquals(songPath, MyApplication.instance.getSelectedMusic().label);
        assertFalse(picker.isFinishing());
    }
}

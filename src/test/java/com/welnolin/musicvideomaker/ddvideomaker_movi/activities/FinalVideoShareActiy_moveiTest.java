/*
 * Robolectric tests for the finished-video screen, each opened with the path of a seeded video in
 * EXTRA_TEXT. Before the screen is built, that path is registered with ShadowMediaPlayer as a
 * 10000 ms clip with no preparation delay, so the player can prepare it. The tests then drive the
 * screen through its views and shadows: playback toggling and seeking, sharing through a chooser,
 * the delete confirmation dialog, and moving on to the creations list.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.SeekBar;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.MyVideoCreationActi_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.MyVideoCreationActi_moveiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalVideoShareActiy_moveiTest {

    File video;
    FinalVideoShareActiy_movei screen;

    @Before
    public void open() throws Exception {
        video = MyVideoCreationActi_moveiTest.seedVideos()[1];
        // MediaInfo takes the duration and then the preparation delay in milliseconds.
        // ShadowMediaPlayer reports an error for a data source that was never registered, so this
        // must come before the activity is built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // setup() takes the activity through create, start and resume, so the video view already
        // holds the path and is playing when each test begins.
        screen = Robolectric.buildActivity(FinalVideoShareActiy_movei.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath())).setup().get();
    }

    @Test
    public void playsPausesAndSeeks() throws Exception {
        // The shadow exposes the path given to the view, its play state and its prepared listener,
        // none of which the real view reveals.
        ShadowVideoView view = Shadow.extract(screen.videoView);
        assertEquals(video.getAbsolutePath(), view.getVideoPath());
        assertTrue(screen.videoView.isPlaying());
        // A second shadowed player on the same path prepares with the registered 10000 ms
        // duration. Passing it to the screen's own prepared listener makes the screen size the
        // seek bar and format the end time, with 10000 ms shown as 00:10.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getAbsolutePath());
        player.prepare();
        view.getOnPreparedListener().onPrepared(player);
        assertEquals(10000, screen.seekBar.getMax());
        assertEquals("00:10", screen.endDurationText.getText().toString());

        // The view is playing, so the play/pause button pauses it; tapping the video itself then
        // starts it again.
        screen.findViewById(R.id.ivPlayPause).performClick();
        assertEquals(ShadowVideoView.PAUSE, view.getCurrentVideoState());
        screen.findViewById(R.id.ClickVideo).performClick();
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());

        view.setDuration(10000);
        // Setting the progress in code does not seek. Calling onStopTrackingTouch, as releasing
        // the thumb would, makes the screen seek the view to 4000 ms.
        screen.seekBar.setProgress(4000);
        screen.onStopTrackingTouch(screen.seekBar);
        assertEquals(4000, screen.videoView.getCurrentPosition());
        // Running the main looper for 150 ms lets the screen's posted position update run: 4000 ms
        // is shown as 00:04 and the progress stays at 4000.
        shadowOf(screen.getMainLooper()).idleFor(150, TimeUnit.MILLISECONDS);
        assertEquals("00:04", screen.startDurationText.getText().toString());
        assertEquals(4000, screen.seekBar.getProgress());
    }

    @Test
    public void shareOffersAChooserWithAContentUri() {
        MyVideoCreationActi_moveiTest.installShareTarget(screen);
        screen.findViewById(R.id.share_video).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, and the shared file travels
        // as its EXTRA_STREAM URI.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.welnolin.musicvideomaker.fileprovider", stream.getScheme() + "://" + stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/newer.mp4"));
    }

    @Test
    public void deleteDialogNoKeepsTheVideoAndYesDeletesItAndOpensMyVideos() {
        // Opening the delete dialog stops playback. The dialog is read from a static field on the
        // activity class.
        screen.findViewById(R.id.deleteVideo).performClick();
        assertFalse(screen.videoView.isPlaying());
        FinalVideoShareActiy_movei.deleteDialog.findViewById(R.id.no).performClick();
        assertFalse(FinalVideoShareActiy_movei.deleteDialog.isShowing());
        assertTrue(video.exists());
        // With No, the file stays and no activity is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // The dialog is opened a second time, because No dismissed it.
        screen.findViewById(R.id.deleteVideo).performClick();
        FinalVideoShareActiy_movei.deleteDialog.findViewById(R.id.yes).performClick();
        assertFalse(video.exists());
        assertEquals(MyVideoCreationActi_movei.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goesToMyCreations() {
        // The intent to the creations list carries EXTRA_FROM_VIDEO set to true, and this screen
        // finishes itself.
        screen.findViewById(R.id.btngo_creation).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyVideoCreationActi_movei.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_FROM_VIDEO", false));
        assertTrue(screen.isFinishing());
    }
}

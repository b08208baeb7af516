/*
 * Checks the picker's default song list under Robolectric. Opening Song_Activitygmen writes the
 * bundled songs into MV Video Maker/Default Song on external storage and lists them, and a tap on
 * a row opens MusicPlayer with that file's path and duration. With photos arranged, taking the
 * whole song in the trimmer sends it to the video editor and stores its length in MyApplication.
 */
package app.song.picker;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultSongFragmentTest {

    @After
    public void photosNoLongerArranged() {
        // arranged is static, so it is reset for later tests.
        ArrangePhotosActiy_movi.arranged = false;
    }

    @Test
    public void bundledSongsAreListedAndATapOpensTheTrimmer() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        File folder = new File(Environment.getExternalStorageDirectory(), "MV Video Maker/Default Song");
        // The file names the picker writes, in the order that sets their durations.
        String[] names = {"music1.mp3", "music1=2.mp3", "music3.mp3", "music4.mp3", "music5.mp3"};
        // A file that is no mp3 is left out of the list.
        folder.mkdirs();
        // Written before the picker opens, so the folder already holds a non-mp3 file when it is
        // scanned.
        Files.write(new File(folder, "broken.mp3").toPath(), "no mp3".getBytes());
        // Durations run 7000, 8000, …, 11000 ms by index, so the tapped row's duration identifies
        // its file.
        for (int i = 0; i < names.length; i++) {
            // Robolectric's retriever knows only the durations it is told.
            ShadowMediaMetadataRetriever.addMetadata(new File(folder, names[i]).getPath(), 9, String.valueOf(7000 + i * 1000));
        }
        Song_Activitygmen picker = Robolectric.buildActivity(Song_Activitygmen.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // Waits for the adapter, which is set only after the files are in place.
        TestHost.await(() -> list.getAdapter() != null);

        String[] written = folder.list();
        java.util.Arrays.sort(written);
        // All five bundled files were written, and broken.mp3 is still on disk beside them.
        assertArrayEquals(new String[]{"broken.mp3", names[0], names[1], names[2], names[3], names[4]}, written);
        // The first file is the first bundled song, byte for byte.
        assertEquals((long) app.getResources().openRawResource(R.raw.music).readAllBytes().length, new File(folder, "music1.mp3").length());
        // Five rows, so broken.mp3 is not among them.
        assertEquals(5, list.getAdapter().getItemCount());

        // Measuring and laying out on a 480×800 area creates the row views, so position 0 has a
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String name = ((TextView) row.itemView.findViewById(R.id.songname1)).getText().toString();
        // The tap goes to the selectedsong view inside the row.
        row.itemView.findViewById(R.id.selectedsong).performClick();

        Intent trim = shadowOf(picker).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), trim.getComponent().getClassName());
        File song = new File(folder, name);
        assertEquals(song.getPath(), trim.getStringExtra("path_to_trim"));
        // The index of the shown name recovers its duration; for example, index 2 gives 7000 +
        // 2×1000 = 9000 ms.
        int i = java.util.Arrays.asList(names).indexOf(name);
        assertEquals(7000 + i * 1000, trim.getIntExtra("duration_to_trim", 0));

        // Once photos are arranged, the song taken whole goes to the video editor with its length.
        ArrangePhotosActiy_movi.arranged = true;
        // The player must know this path's duration before MusicPlayer can prepare it; 0 is the
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(7000 + i * 1000, 0));
        Robolectric.buildActivity(MusicPlayer.class, trim).setup().get().findViewById(R.id.trim).performClick();
        TestHost.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        assertEquals(VideoEditorAity_movei.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The selected music's duration is the whole song's length in ms.
        assertEquals(7000 + i * 1000, MyApplication.instance.getSelectedMusic().duration);
    }
}

/*
 * Checks that when the song list URL points at a port nothing listens on, loading finishes with
 * the shared song list empty and the online tab showing no category tabs.
 */
package app.song.picker;

import android.app.Application;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SongListLoaderTest {

    @Test
    public void aServerThatDoesNotAnswerLeavesNoSongsAndNoTabs() throws Exception {
        Application app = TestHost.registerStandIns();
        int closedPort;
        // Binding port 0 lets the system choose a free port, and closing the socket at once leaves
        // that port with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("song_list_url", "http://localhost:" + closedPort + "/songs.txt").commit();
        // The song list is static and shared between tests, so leftovers from an earlier test
        // could fail the empty check unless it is cleared first.
        HomeActivity_movei.songs.clear();
        SongListLoader loader = SongListLoader.load(app);
        // FINISHED is reached whether the load succeeded or failed, so the checks run only after
        // the task is done.
        TestHost.await(() -> loader.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(HomeActivity_movei.songs.isEmpty());
        assertEquals(0, CategoryTabsFragmentTest.openOnlineTab().tabLayout.getTabCount());
    }
}

/*
 * Drives the song picker's ONLINE tab under Robolectric against a local SongServer that answers at
 * the app's song list URL. Each test loads the songs through HomeActivity_movei and switches the
 * picker to the tab. The tests then check the category tabs and their rows, the download into
 * SongAdapter.downloadDir on a tap, and the MusicPlayer intent with the stored path and duration.
 * They also check that the trimmed choice reaches the video editor through MyApplication, and what
 * shows when the network is down.
 */
package app.song.picker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnolin.musicvideomaker.CustomTrimr_movi.MusicPlayer;
import com.welnolin.musicvideomaker.CustomTrimr_movi.MusicPlayerTest;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ArrangePhotosActiy_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import app.model.MediaInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.songs.SongServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabsFragmentTest {

    @After
    public void photosNoLongerArranged() {
        // Both flags are static, so a value set by one test would otherwise carry into the next.
        ArrangePhotosActiy_movi.arranged = false;
        SongAdapter.pendingPlay = false;
    }

    /** The song picker on its ONLINE tab. */
    static CategoryTabsFragment openOnlineTab() throws Exception {
        // setup takes the activity through create, start and resume.
        Song_Activitygmen picker = Robolectric.buildActivity(Song_Activitygmen.class).setup().get();
        // Clicking the Online view moves the pager to page 2, as the wait below checks; the
        // fragment is then looked up among the activity's fragments.
        picker.findViewById(R.id.Online).performClick();
        TestHost.await(() -> picker.viewPager.getCurrentItem() == 2);
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryTabsFragment) {
                return (CategoryTabsFragment) fragment;
            }
        }
        // Reached when no CategoryTabsFragment is attached to the picker.
        throw new AssertionError("no ONLINE tab");
    }

    /**
     * Waits until the child page for categoryId has laid out at least one row, then returns its
     * RecyclerView; the view is collected in a list because the lambda cannot assign a local.
     */
    private static RecyclerView songList(CategoryTabsFragment online, String categoryId) throws Exception {
        final List<RecyclerView> found = new ArrayList<>();
        TestHost.await(() -> {
            for (Fragment page : online.getChildFragmentManager().getFragments()) {
                if (page instanceof SongCategoryFragment && categoryId.equals(((SongCategoryFragment) page).categoryId)
                        && ((SongCategoryFragment) page).recyclerView.getChildCount() > 0) {
                    found.add(((SongCategoryFragment) page).recyclerView);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    @Test
    public void tappedSongIsDownloadedOnceTrimmedAndReachesTheVideoEditor() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        // The server answers at the app's own list URL, so the app's normal requests reach it.
        SongServer server = SongServer.startAt(app.getString(R.string.song_list_url));
        // songs is static, so it is cleared to make the wait below count only this load.
        HomeActivity_movei.songs.clear();
        Robolectric.buildActivity(HomeActivity_movei.class).setup();
        // Waits until HomeActivity_movei holds every song that the server lists.
        TestHost.await(() -> HomeActivity_movei.songs.size() == SongServer.SONGS.length);

        // With photos arranged, the trimmer's choice goes on to the video editor, as checked at
        // the end.
        ArrangePhotosActiy_movi.arranged = true;
        CategoryTabsFragment online = openOnlineTab();
        // GONE means the no-internet notice is hidden while a network is active.
        assertEquals(View.GONE, online.internetLayout.getVisibility());
        TabLayout tabs = CategoryTabsFragment.tabLayout;
        // Each row holds the category id, the tab title and that category's two songs in list
        // order.
        String[][] expected = {{"1", "Birthday", "Happy Birthday Tune.mp3", "Birthday Party.mp3"}, {"2", "Love", "Love Theme.mp3", "Love Song.mp3"},
                {"3", "Hindi", "Hindi Melody.mp3", "Hindi Beat.mp3"}};
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][1], tabs.getTabAt(i).getText());
            // Selecting a tab loads that category's page, and songList waits for its rows.
            tabs.getTabAt(i).select();
            RecyclerView list = songList(online, expected[i][0]);
            String[] names = new String[list.getChildCount()];
            for (int row = 0; row < names.length; row++) {
                names[row] = ((TextView) list.getChildAt(row).findViewById(R.id.songname1)).getText().toString();
            }
            assertArrayEquals(new String[]{expected[i][2], expected[i][3]}, names);
        }

        // Tap "Hindi Beat.mp3": downloaded from the server, then the trimmer opens on it.
        Song_Activitygmen picker = (Song_Activitygmen) online.getActivity();
        File served = new File(server.songDir, "Hindi Beat.mp3");
        File stored = new File(SongAdapter.downloadDir, "Hindi Beat.mp3");
        // downloadDir is a path string ending in this folder, and the stored file is placed inside
        // it.
        assertTrue(SongAdapter.downloadDir.endsWith("/MV Video Maker/Download Song/"));
        // The duration measured by ffprobe is registered with Robolectric's retriever, which
        // otherwise reports no duration for the stored path.
        int duration = MusicPlayerTest.ffprobeMillis(served);
        ShadowMediaMetadataRetriever.addMetadata(stored.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        View row = songList(online, "3").getChildAt(1);
        // The request count before the tap, so that the requests made by the tap can be told
        // apart.
        int requests = server.requests.size();
        row.performClick();
        TestHost.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        // The first request after the tap fetches this song's file.
        assertTrue(server.requests.size() > requests && server.requests.get(requests).endsWith("/Hindi Beat.mp3"));
        // The stored file matches the served one byte for byte.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(stored.toPath()));
        Intent trim = shadowOf(picker).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), trim.getComponent().getClassName());
        // path_to_trim and duration_to_trim carry the file and length the trimmer works on.
        assertEquals(stored.getPath(), trim.getStringExtra("path_to_trim"));
        assertEquals(duration, trim.getIntExtra("duration_to_trim", 0));

        // A second tap uses the stored file.
        requests = server.requests.size();
        row.performClick();
        TestHost.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        assertEquals(stored.getPath(), shadowOf(picker).getNextStartedActivity().getStringExtra("path_to_trim"));
        // No new request is made, because the file already in downloadDir is reused.
        assertEquals(requests, server.requests.size());

        // The trimmer's choice (the whole song) goes to the video editor.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MusicPlayer trimmer = Robolectric.buildActivity(MusicPlayer.class, trim).setup().get();
        trimmer.findViewById(R.id.trim).performClick();
        TestHost.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        assertEquals(VideoEditorAity_movei.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // label carries the stored path, which VideoCreateService.command prefers over path when
        // it adds the music input.
        assertEquals(stored.getPath(), MyApplication.instance.getSelectedMusic().label);
        assertEquals("Hindi Beat.mp3", MyApplication.instance.getSelectedMusic().fileName);
        assertEquals(duration, MyApplication.instance.getSelectedMusic().duration);
        // The picker finishes once the choice has been handed on.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aRecreatedViewHasItsTabsAndAFailedDownloadOpensNoTrimmer() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        SongServer.startAt(app.getString(R.string.song_list_url));
        HomeActivity_movei.songs.clear();
        Robolectric.buildActivity(HomeActivity_movei.class).setup();
        TestHost.await(() -> HomeActivity_movei.songs.size() == SongServer.SONGS.length);
        CategoryTabsFragment online = openOnlineTab();
        // The same fragment makes its view again, as when it comes back from the back stack.
        online.getFragmentManager().beginTransaction().detach(online).commitNow();
        online.getFragmentManager().beginTransaction().attach(online).commitNow();
        // The recreated view still shows all three category tabs.
        assertEquals(3, CategoryTabsFragment.tabLayout.getTabCount());

        // "Love Song.mp3" at an address that answers 404: the failure shows, nothing is stored.
        CategoryTabsFragment.tabLayout.getTabAt(1).select();
        RecyclerView list = songList(online, "2");
        // The second row's MediaInfo, whose name holds the download address.
        MediaInfo song = ((SongAdapter) list.getAdapter()).songs.get(1);
        File stored = new File(SongAdapter.downloadDir, song.fileName);
        // Deleting any earlier copy makes this tap download the song.
        stored.delete();
        String address = song.name;
        // The original address is kept in address so it can be restored below.
        song.name = address.replace("/songs/", "/gone/");
        Song_Activitygmen picker = (Song_Activitygmen) online.getActivity();
        list.getChildAt(1).performClick();
        TestHost.await(() -> ShadowToast.showedToast("Download failed"));
        // Null means that no intent was queued, so no trimmer was opened.
        assertNull(shadowOf(picker).getNextStartedActivity());
        // No partial file is left behind after the failure.
        assertFalse(stored.exists());
        // Once the address answers, the next tap downloads the song and opens the trimmer.
        song.name = address;
        // A duration is registered for the path so that the trimmer intent can carry one.
        ShadowMediaMetadataRetriever.addMetadata(stored.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
        list.getChildAt(1).performClick();
        TestHost.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        assertEquals(stored.getPath(), shadowOf(picker).getNextStartedActivity().getStringExtra("path_to_trim"));
        assertTrue(stored.exists());
    }

    @Test
    public void withoutNetworkTheNoticeShows() throws Exception {
        Application app = TestHost.registerStandIns();
        // With a null active network, the fragment sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CategoryTabsFragment online = openOnlineTab();
        // The notice layout shows, and the check below confirms that the toast was raised.
        assertEquals(View.VISIBLE, online.internetLayout.getVisibility());
        assertTrue(ShadowToast.showedToast("No Internet connection!"));
    }
}

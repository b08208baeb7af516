/*
 * Tests the list of made videos. seedVideos writes two empty mp4 files under FfmpegPaths.dir and
 * inserts three media store rows with dates 1000, 3000 and 2000; the row dated 3000 points at a
 * file that was never written. The screen is expected to list only the two existing files, newest
 * date first, and to open FinalVideoShareActiy_movei on a tap. Sharing goes through a chooser with
 * a FileProvider content URI, and deletion waits for a confirm dialog. The @Before method keeps
 * both files so tests can check them on disk.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FinalVideoShareActiy_movei;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.ffmpeg.install.FfmpegPaths;
import app.ui.adapter.VideoMenuItemListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideoCreationActi_moveiTest {

    File older, newer;

    /** Two made videos on disk and in the media store, and a third row whose file is gone. */
    public static File[] seedVideos() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        File older = video(app, "older", 1000L, true);
        // This row has the latest date, 3000, so listing it would put it first, yet the expected
        // list starts with newer.
        video(app, "gone", 3000L, false);
        File newer = video(app, "newer", 2000L, true);
        return new File[]{older, newer};
    }

    static File video(Context context, String name, long date, boolean onDisk) throws Exception {
        // Every file goes in FfmpegPaths.dir; with onDisk false only the media store row is
        // written.
        File file = new File(FfmpegPaths.dir, name + ".mp4");
        if (onDisk) {
            file.getParentFile().mkdirs();
            // An empty file is enough, because the title and duration shown come from the row.
            new FileOutputStream(file).close();
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("title", name);
        row.put("datetaken", date);
        // 65000 ms is what the list shows as 01:05.
        row.put("duration", 65000L);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** An app that takes shared videos, so the chooser has something to offer. */
    public static void installShareTarget(Context context) {
        // FileProvider caches its roots statically, but each Robolectric test has its own storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws only for a malformed type, which is turned into an assertion
            // failure.
            throw new AssertionError(e);
        }
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Receive");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    @Before
    public void seed() throws Exception {
        File[] files = seedVideos();
        older = files[0];
        newer = files[1];
    }

    @Test
    public void listsTheMadeVideosNewestFirstAndATapOpensOne() {
        MyVideoCreationActi_movei activity = Robolectric.buildActivity(MyVideoCreationActi_movei.class).setup().get();
        RecyclerView list = activity.videoAlbumView;
        // Two rows, because the row whose file is missing is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("newer", ((TextView) first.itemView.findViewById(R.id.tvVideotitle)).getText().toString());
        assertEquals("01:05", ((TextView) first.itemView.findViewById(R.id.tvVideoduration)).getText().toString());
        assertEquals("older", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvVideotitle)).getText().toString());

        first.itemView.performClick();
        // The tap passes the file path as EXTRA_TEXT and the title as the Name extra.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalVideoShareActiy_movei.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), open.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("newer", open.getStringExtra("Name"));
    }

    @Test
    public void shareFromTheMenuOffersAChooserWithAContentUri() {
        MyVideoCreationActi_movei activity = Robolectric.buildActivity(MyVideoCreationActi_movei.class).setup().get();
        installShareTarget(activity);
        // Row 1 is older; its more button is clicked, then the menu listener is called directly
        // for that position with the share item.
        activity.videoAlbumView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more).performClick();
        new VideoMenuItemListener(activity.adapter, 1).onMenuItemClick(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's fileprovider authority, and the send intent
        // carries the read grant flag.
        assertEquals("content", stream.getScheme());
        assertEquals("com.welnolin.musicvideomaker.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/older.mp4"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteAsksFirstCancelKeepsAndConfirmRemovesTheFileAndTheRow() throws Exception {
        MyVideoCreationActi_movei activity = Robolectric.buildActivity(MyVideoCreationActi_movei.class).setup().get();
        // Position 0 is newer, the first row.
        VideoMenuItemListener menu = new VideoMenuItemListener(activity.adapter, 0);

        menu.onMenuItemClick(new RoboMenuItem(R.id.delete));
        // Cancel keeps the file and both list entries.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.await(() -> true);
        assertTrue(newer.exists());
        assertEquals(2, activity.adapter.getItemCount());

        menu.onMenuItemClick(new RoboMenuItem(R.id.delete));
        // Confirm deletes the newer file and its list entry, leaving older untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.await(() -> true);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("older", activity.videoList.get(0).text);

        // A newly built screen also lists a single video.
        MyVideoCreationActi_movei again = Robolectric.buildActivity(MyVideoCreationActi_movei.class).setup().get();
        assertEquals(1, again.adapter.getItemCount());
    }
}

/*
 * Checks the two-tab creations screen. Videos seeded by MyVideoCreationActi_moveiTest.seedVideos
 * must appear in the Video tab's VideoFragment, and PNGs written to the frames folder must appear
 * in the Photo tab's AlbumFragment. Tapping an album item starts ShareFrameDpActi_movei, which is
 * built from that intent and must show the tapped file.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.MyCreation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.MyVideoCreationActi_moveiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.album.AlbumFragment;
import app.video.maker.ui.creation.VideoFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTab_moveiTest {

    @Test
    public void videoTabListsTheVideosAndPhotoTabTheSavedFramesATapOpeningOne() throws Exception {
        MyVideoCreationActi_moveiTest.seedVideos();
        File frames = new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame");
        frames.mkdirs();
        // Two PNGs of widths 30 and 50, so the width of the bitmap shown later tells which file
        // was opened.
        for (int width : new int[]{30, 50}) {
            try (FileOutputStream out = new FileOutputStream(new File(frames, "frame" + width + ".png"))) {
                Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MyCreationTab_movei tabs = Robolectric.buildActivity(MyCreationTab_movei.class).setup().get();
        assertEquals("Video", tabs.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Photo", tabs.tabLayout.getTabAt(1).getText().toString());

        VideoFragment videos = null;
        AlbumFragment photos = null;
        // Both fragments are found by type among those the activity's fragment manager holds. If
        // one is missing, its variable stays null and the assertion that uses it throws.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) videos = (VideoFragment) fragment;
            if (fragment instanceof AlbumFragment) photos = (AlbumFragment) fragment;
        }
        assertEquals(2, videos.adapter.getItemCount());
        // The seeded video titled "newer" is expected at position 0 of the video list.
        assertEquals("newer", ((TextView) videos.videoAlbumView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvVideotitle)).getText().toString());

        assertEquals(2, photos.adapter.getItemCount());
        // Selecting the Photo tab and idling the main looper lets the album list lay out before
        // its holder at position 1 is looked up.
        tabs.tabLayout.getTabAt(1).select();
        shadowOf(tabs.getMainLooper()).idle();
        photos.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ShareFrameDpActi_movei.class.getName(), open.getComponent().getClassName());
        // The test does not fix the order of AlbumFragment.imagePaths, so the expected width comes
        // from the path at index 1: 50 if it ends in frame50.png, otherwise 30.
        int expectedWidth = AlbumFragment.imagePaths[1].endsWith("frame50.png") ? 50 : 30;

        ShareFrameDpActi_movei share = Robolectric.buildActivity(ShareFrameDpActi_movei.class, open).setup().get();
        assertEquals(expectedWidth, ((BitmapDrawable) share.imageView.getDrawable()).getBitmap().getWidth());
    }
}

/*
 * Robolectric tests for the saved-frames list and the share screen it opens, run in native
 * graphics mode so bitmaps keep real pixel values. savedDp writes a solid blue JPEG into the
 * folder the list reads. The first test follows that image from the list into the share screen,
 * out through a share chooser, and through deletion; the second checks the empty list and the
 * unmounted-storage message.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameDpCreationAity_moveiTest {

    /** A blue JPEG where the DP editor saves. */
    static File savedDp() throws Exception {
        // mkdirs returns false when the folder already exists, which is harmless here because only
        // the file write matters.
        File dir = new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame");
        dir.mkdirs();
        File file = new File(dir, "Image1.jpg");
        // The image is 40x40 and one colour, so any pixel, such as the centre one checked later,
        // stands for the whole image even after JPEG compression.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return file;
    }

    @Test
    public void savedDpIsListedOpenedSharedAndDeleted() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        File file = savedDp();

        // visible() attaches the window so the RecyclerView can lay out. The wait is needed
        // because view holders exist only after layout has run.
        FrameDpCreationAity_movei list = Robolectric.buildActivity(FrameDpCreationAity_movei.class).setup().visible().get();
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        TestHost.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the list started is reused to build the share screen, so that screen receives
        // exactly the extras the list sent.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareFrameDpActi_movei.class.getName(), open.getComponent().getClassName());

        ShareFrameDpActi_movei share = Robolectric.buildActivity(ShareFrameDpActi_movei.class, open).setup().visible().get();
        // (20, 20) is the centre of the 40x40 image. Strong blue with little red shows the saved
        // file was decoded, not a placeholder.
        int shown = ((BitmapDrawable) share.imageView.getDrawable()).getBitmap().getPixel(20, 20);
        assertTrue(Color.blue(shown) > 200 && Color.red(shown) < 50);

        share.findViewById(R.id.more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Opening the stream through the content resolver shows that the shared URI resolves to a
        // readable image, not just that some URI was attached.
        try (InputStream shared = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertNotNull(BitmapFactory.decodeStream(shared));
        }

        share.findViewById(R.id.deleteImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirmation, so the file is gone,
        // the toast is shown and the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals("Photo Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void withoutSavedImagesTheListSaysSo() throws Exception {
        TestHost.registerStandIns();
        FrameDpCreationAity_movei list = Robolectric.buildActivity(FrameDpCreationAity_movei.class).setup().get();
        // No files have been seeded in this test, so the list is empty and its empty view shows.
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());

        // With storage reported as unmounted, building a new list screen shows the no-SD-card
        // toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(FrameDpCreationAity_movei.class).setup();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }
}

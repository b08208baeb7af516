/*
 * Drives the picture-maker flow under Robolectric with native graphics. A category button on
 * DpActivity_movei starts SubDpActivity_movei, a picture there starts Photos_movei, and a photo
 * there starts DpEditorActty_movi with the photo path, category key and picture position. Each
 * screen is built from the intent the previous one recorded as started, so the steps must run in
 * this order. In the editor the test applies a filter, a sticker and brightness, then saves and
 * checks the image written to external storage. photoOnDevice is reused by DpEditorActty_moviTest
 * to seed its photo.
 */
package com.welnolin.musicvideomaker.DpMaker_movi;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.welnolin.musicvideomaker.FrameMaker_movi.Photos_movei;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameSaveActty_movei;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.core.sticker.view.StickerImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DpActivity_moveiTest {

    /** A red photo on the device, known to the media store as the gallery lists it. */
    public static File photoOnDevice(Application app) throws Exception {
        // The photo goes under DCIM on the emulated external storage. mkdirs on the next line
        // creates that folder, because FileOutputStream throws FileNotFoundException when the
        // parent folder is missing.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/p1.jpg");
        photo.getParentFile().mkdirs();
        // A 64 by 48 bitmap filled with one colour, so any pixel read later, such as (10, 10),
        // starts from that colour. JPEG at quality 90 can shift the stored values a little from
        // (200, 30, 30).
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 30, 30));
        try (FileOutputStream o = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The row stores the absolute path under DATA. That same string is expected back later as
        // the imagepath extra.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return photo;
    }

    /**
     * Runs the main looper through TestHost.await until the list has bound a holder for the
     * position, then returns that row's view. If no holder appears within the wait, await fails
     * the test with "timed out".
     */
    static View item(RecyclerView rv, int position) throws Exception {
        TestHost.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends a down and an up 50 ms apart at the child's centre, in the RecyclerView's coordinates,
     * for lists that react to touches rather than clicks. For example, a child with left 0 and
     * width 100 is hit at x = 50.
     */
    static void tap(RecyclerView rv, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void categoryPictureAndPhotoMakeASavedDp() throws Exception {
        // The media provider and mounted storage are set up and every requested permission is
        // granted before any activity starts. Without the grants, the editor's done button asks
        // for permissions instead of saving, as DpEditorActty_moviTest shows.
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        File photo = photoOnDevice(app);

        DpActivity_movei dp = Robolectric.buildActivity(DpActivity_movei.class).setup().get();
        dp.findViewById(R.id.birthday).performClick();
        // Robolectric does not launch started activities, so the next screen is built by hand from
        // the recorded intent, and its extras reach it that way.
        Intent next = shadowOf(dp).getNextStartedActivity();
        SubDpActivity_movei sub = Robolectric.buildActivity(SubDpActivity_movei.class, next).setup().visible().get();
        // The birthday category lists five pictures. Position 1, the second, comes back below as
        // the pos extra.
        assertEquals(5, sub.recyclerView.getAdapter().getItemCount());
        item(sub.recyclerView, 1).findViewById(R.id.frame).performClick();

        next = shadowOf(sub).getNextStartedActivity();
        assertEquals(Photos_movei.class.getName(), next.getComponent().getClassName());
        Photos_movei photos = Robolectric.buildActivity(Photos_movei.class, next).setup().visible().get();
        // Position 0 is expected to be the photo written above, which the imagepath check below
        // confirms.
        item(photos.photoRecyclerView, 0).findViewById(R.id.frame).performClick();

        next = shadowOf(photos).getNextStartedActivity();
        assertEquals(DpEditorActty_movi.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("imagepath"));
        assertEquals("birthday", next.getStringExtra("key"));
        assertEquals(1, next.getIntExtra("pos", -1));
        DpEditorActty_movi editor = Robolectric.buildActivity(DpEditorActty_movi.class, next).setup().visible().get();

        // Filter 1 is gray: the red photo shown turns gray.
        editor.findViewById(R.id.imagefilter).performClick();
        item(editor.filtersRecycler, 1).findViewById(R.id.relativeLayout).performClick();
        // The filter is applied behind a progress dialog, so the test waits for the dialog to
        // close before it reads pixels.
        TestHost.await(() -> !editor.progressDialog.isShowing());
        int shown = ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap().getPixel(10, 10);
        // A gray pixel has equal channels, so red and green must match within 2, which allows for
        // JPEG rounding. The next assertion makes sure the shown bitmap differs from the untouched
        // red source.
        assertEquals(Color.red(shown), Color.green(shown), 2);
        assertNotEquals(editor.sourceBitmap.getPixel(10, 10), shown);

        editor.findViewById(R.id.imagesticker).performClick();
        editor.findViewById(R.id.stickerlove).performClick();
        // The love sticker list is tapped with real touch events. Exactly one StickerImageView
        // must then be among the canvas children.
        tap(editor.loveRecycler, item(editor.loveRecycler, 0));
        int stickers = 0;
        for (int i = 0; i < editor.canvasLayout.getChildCount(); i++) {
            if (editor.canvasLayout.getChildAt(i) instanceof StickerImageView) stickers++;
        }
        assertEquals(1, stickers);

        editor.findViewById(R.id.brightness).performClick();
        // Setting the progress fires the bar's listener. Brightness is checked as a colour filter
        // on the view, not as a change to the bitmap.
        editor.brightnessBar.setProgress(150);
        assertNotNull(editor.photoView.getColorFilter());

        editor.findViewById(R.id.done).performClick();
        next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FrameSaveActty_movei.class.getName(), next.getComponent().getClassName());
        // Done must leave exactly one file in the frames folder, its width equal to the canvas
        // width, plus a second copy beside it named after the folder with .jpg.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame").listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(editor.canvasLayout.getWidth(), jpeg.getWidth());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame.jpg").isFile());
    }
}

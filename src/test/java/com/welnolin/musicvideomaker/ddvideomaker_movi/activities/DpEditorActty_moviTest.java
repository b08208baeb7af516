/*
 * Covers editor cases that the main picture flow does not reach: the permission dialogs after a
 * denied request, a save that cannot write, and replacing the photo from the camera or the
 * gallery. openEditor builds DpEditorActty_movi straight from an intent holding key, pos and a
 * photo path from DpActivity_moveiTest.photoOnDevice, which skips the category and picture
 * screens. clickPositive presses a dialog's positive button and idles the main looper so work
 * posted by the click runs before the next check.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.welnolin.musicvideomaker.DpMaker_movi.DpActivity_moveiTest;
import com.welnolin.musicvideomaker.FrameMaker_movi.Photos_movei;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DpEditorActty_moviTest {

    static DpEditorActty_movi openEditor(Application app, String key, int pos) throws Exception {
        Intent intent = new Intent(app, DpEditorActty_movi.class).putExtra("key", key).putExtra("pos", pos)
                .putExtra("imagepath", DpActivity_moveiTest.photoOnDevice(app).getAbsolutePath());
        return Robolectric.buildActivity(DpEditorActty_movi.class, intent).setup().visible().get();
    }

    static void clickPositive(AlertDialog dialog) {
        // AlertDialog.getButton returns null until the dialog has been shown, so this is called
        // only on the latest shown dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedPermissionsAskAgainOrOfferTheAppSettings() throws Exception {
        // grantAll is not called here, so done requests permissions instead of saving, and the
        // frames folder must not exist yet.
        Application app = TestHost.registerStandIns();
        DpEditorActty_movi editor = openEditor(app, "love", 0);
        editor.findViewById(R.id.done).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        // Camera and write-storage permissions are requested together, in that order.
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, asked.requestedPermissions);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame").exists());

        // Denied once: the app may still ask, and OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE", true);
        // The result is fed back by hand with both entries -1, which is
        // PackageManager.PERMISSION_DENIED. The rationale flag set just before decides which
        // dialog appears.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        // A new request object with request code 1 shows that the permissions were asked for
        // again.
        assertNotSame(asked, shadowOf(editor).getLastRequestedPermission());
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);

        // Denied for good: Yes opens this app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE", false);
        // The same request code and the same denial are reused; only the rationale flag has
        // changed. The settings intent's data names this app's package with the package: scheme.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.welnolin.musicvideomaker", settings.getDataString());
    }

    @Test
    public void aSaveThatCannotWriteStaysOnTheEditor() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        DpEditorActty_movi editor = openEditor(app, "love", 0);
        // A file where the saved frames' folder goes, so the timestamped copy cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame").createNewFile());
        editor.findViewById(R.id.done).performClick();
        // No activity is started when the folder path is a plain file.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void cameraOrAnotherPhotoReplacesThePhotoUnderTheSameFrame() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        // Key cricket and pos 3 are used so that the extras of the editor reopened after the
        // gallery pick can be checked against them.
        DpEditorActty_movi editor = openEditor(app, "cricket", 3);

        editor.findViewById(R.id.imagecamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        // The camera is started for a result with ACTION_IMAGE_CAPTURE. The reply carries a 30 by
        // 30 blue bitmap under data, and assertSame checks that the editor shows that very object.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap taken = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.BLUE);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertSame(taken, ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap());
        // A filter then works on the captured photo: filter 1 turns it gray.
        editor.findViewById(R.id.imagefilter).performClick();
        // The filter rows are bound after the filter tab opens, so row 1 is awaited. The progress
        // dialog closing then marks the end of the filter.
        TestHost.await(() -> editor.filtersRecycler.findViewHolderForAdapterPosition(1) != null);
        editor.filtersRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        TestHost.await(() -> !editor.progressDialog.isShowing());
        Bitmap filtered = ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap();
        // Width 30 shows that the filter worked on the captured bitmap and not on the 64 by 48
        // photo. Blue and red within 2 of each other means the pixel is gray.
        assertEquals(30, filtered.getWidth());
        assertEquals(Color.blue(filtered.getPixel(5, 5)), Color.red(filtered.getPixel(5, 5)), 2);
        // The camera start is also recorded among started activities. Clearing them makes the next
        // read return the picker that imagepick starts.
        shadowOf(editor).clearNextStartedActivities();

        editor.findViewById(R.id.imagepick).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        Photos_movei photos = Robolectric.buildActivity(Photos_movei.class, pick).setup().visible().get();
        TestHost.await(() -> photos.photoRecyclerView.findViewHolderForAdapterPosition(0) != null);
        // Picking position 0 reopens the editor with the original key and pos while the old editor
        // finishes. The null check below shows that the pick starts only that one activity.
        photos.photoRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame).performClick();
        Intent reopened = shadowOf(photos).getNextStartedActivity();
        assertEquals(DpEditorActty_movi.class.getName(), reopened.getComponent().getClassName());
        assertEquals("cricket", reopened.getStringExtra("key"));
        assertEquals(3, reopened.getIntExtra("pos", -1));
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(photos).getNextStartedActivity());
    }
}

/*
 * Tests the screen that shares or deletes one saved DP image, opened the way the saved list opens
 * it, with extra ImagePOS 0. The share test registers a launchable activity for the package one
 * share button targets and none for another, then checks the toast and the send intent. The delete
 * test leaves permissions ungranted and follows the path through the confirm dialog, the
 * permission request, the denial and the settings dialog.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareFrameDpActi_moveiTest {

    /** The share screen as the saved list opens it, on one saved DP. */
    static ShareFrameDpActi_movei openSaved() throws Exception {
        FrameDpCreationAity_moveiTest.savedDp();
        // The list activity is built first because the share screen is opened from it, and
        // imagePaths[0] is later read as the file being shared.
        FrameDpCreationAity_movei list = Robolectric.buildActivity(FrameDpCreationAity_movei.class).setup().get();
        Intent open = new Intent(list, ShareFrameDpActi_movei.class).putExtra("ImagePOS", 0);
        return Robolectric.buildActivity(ShareFrameDpActi_movei.class, open).setup().visible().get();
    }

    @Test
    public void appSharesGoToThatAppOrSayItIsMissing() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        // Only this package gets an activity with a MAIN/LAUNCHER filter, so one button finds its
        // app and the other does not.
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(facebook, launcher);
        ShareFrameDpActi_movei share = openSaved();

        // Its package is not installed, so a toast is shown and no activity is started.
        share.findViewById(R.id.whatsapp).performClick();
        assertEquals("whatsapp not installed...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        share.findViewById(R.id.facebook).performClick();
        // The share goes straight to that package as ACTION_SEND with the image in EXTRA_STREAM,
        // not through a chooser.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteWithoutStorageAsksKeepsTheFileAndADenialOffersSettings() throws Exception {
        // grantAll is not called here, so storage permission is missing when delete runs.
        TestHost.registerStandIns();
        ShareFrameDpActi_movei share = openSaved();
        File file = new File(FrameDpCreationAity_movei.imagePaths[0]);

        share.findViewById(R.id.deleteImage).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm click before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The file survives and the screen stays open; both storage permissions are requested
        // instead.
        assertTrue(file.exists());
        assertFalse(share.isFinishing());
        String[] asked = shadowOf(share).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, asked);

        // Cleared so the next started activity read below is the one the settings button opens.
        shadowOf(share).clearNextStartedActivities();
        // Both results are -1, PERMISSION_DENIED, and the screen answers with a dialog whose
        // positive button opens this app's details page in system settings.
        share.onRequestPermissionsResult(shadowOf(share).getLastRequestedPermission().requestCode, asked, new int[]{-1, -1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(share).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + share.getPackageName(), settings.getDataString());
    }
}

/*
 * Checks both outcomes of the splash screen. With permissions granted, it writes a non-empty file1
 * into the app's private users directory, starts the home screen and finishes. When the
 * permissions it requests are denied, it never starts the home screen and stays open. Both tests
 * poll with TestHost.await because the outcome is not ready right after setup.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Application;
import android.content.Intent;

import com.welnolin.musicvideomaker.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActiy_moveiTest {

    @Test
    public void newInstallCopiesFfmpegAndGoesHome() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        final SplashScreenActiy_movei splash = Robolectric.buildActivity(SplashScreenActiy_movei.class).setup().get();
        // getDir with mode 0, MODE_PRIVATE, resolves to the app_users folder in the app's data
        // directory.
        final File ffmpeg = new File(splash.getDir("users", 0), "file1");
        // Waits until the file has bytes and an activity start has been recorded.
        TestHost.await(() -> ffmpeg.length() > 0 && shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity_movei.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionStaysOnSplash() throws Exception {
        TestHost.registerStandIns();
        SplashScreenActiy_movei splash = Robolectric.buildActivity(SplashScreenActiy_movei.class).setup().get();
        TestHost.await(() -> shadowOf(splash).getLastRequestedPermission() != null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, asked);
        // Request code 1 with both permissions denied.
        splash.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        TestHost.await(() -> true);
        // Drains every recorded start, and an intent without a component maps to null, so only an
        // explicit start of the home screen fails the test.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNotEquals(HomeActivity_movei.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        assertFalse(splash.isFinishing());
    }
}

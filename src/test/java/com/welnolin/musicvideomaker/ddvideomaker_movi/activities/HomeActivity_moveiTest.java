/*
 * Robolectric tests for the home screen. With permissions granted, each button opens its screen.
 * Without them, a click shows a dialog whose positive button opens this app's settings page. The
 * native ad placeholder stays hidden when no ad arrives, and the rating listener's OK opens the
 * store listing and sets a saved flag.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.DpMaker_movi.DpActivity_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.FrameActivity_movei;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.MyCreation.MyCreationTab_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.RateClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivity_moveiTest {

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        HomeActivity_movei home = Robolectric.buildActivity(HomeActivity_movei.class).setup().get();
        // The two arrays are matched by index: the button at i must open the screen at i. Each
        // getNextStartedActivity call removes that intent, so every check sees only the latest
        // click.
        int[] buttons = {R.id.btn_video, R.id.btn_frame, R.id.btn_dp, R.id.btn_creation, R.id.btn_saved};
        Class<?>[] screens = {SelectPhotosActivity.class, FrameActivity_movei.class, DpActivity_movei.class, MyCreationTab_movei.class, FrameDpCreationAity_movei.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deniedStorageShowsTheSettingsDialog() throws Exception {
        TestHost.registerStandIns();
        // Unlike the first test, nothing is granted here, so the click starts no activity and
        // shows an AlertDialog instead.
        HomeActivity_movei home = Robolectric.buildActivity(HomeActivity_movei.class).setup().get();
        home.findViewById(R.id.btn_video).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Awaiting an always-true condition runs the main-looper work posted after the dialog
        // button.
        TestHost.await(() -> true);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent's data is a package: URI naming this app.
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void nativeAdFallsBackToAdmobAndShowsNothingWithoutFill() throws Exception {
        TestHost.registerStandIns();
        HomeActivity_movei home = Robolectric.buildActivity(HomeActivity_movei.class).setup().get();
        // After the looper has run, the ad placeholder is GONE because no ad was filled.
        TestHost.await(() -> true);
        assertEquals(View.GONE, home.findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    @Test
    public void ratingPromptOkOpensTheStoreAndIsRemembered() throws Exception {
        TestHost.registerStandIns();
        HomeActivity_movei home = Robolectric.buildActivity(HomeActivity_movei.class).setup().get();
        // The listener's onClick is called directly with a null dialog and the positive button. It
        // opens the store URI for this package and stores checktwo as true in
        // MyApplication.preferences.
        new RateClickListener(home).onClick(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(MyApplication.preferences.getBoolean("checktwo", false));
    }
}

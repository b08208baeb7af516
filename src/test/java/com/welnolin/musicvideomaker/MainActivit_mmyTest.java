/*
 * Builds MainActivit_mmy and checks that the first child of its root layout under
 * android.R.id.content is a TextView showing the app_name string. The test throws
 * ClassCastException if that child is not a TextView.
 */
package com.welnolin.musicvideomaker;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivit_mmyTest {

    @Test
    public void showsItsLayout() {
        MainActivit_mmy activity = Robolectric.buildActivity(MainActivit_mmy.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
    }
}

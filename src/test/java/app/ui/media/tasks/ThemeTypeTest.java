/*
 * Renders each ThemeType transition from an all-red photo to an all-green one on a 72 by 56 frame
 * with native graphics, and checks that the green share of the frame is under half near the start
 * of a run of twelve frames and over half near its end.
 */
package app.ui.media.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTypeTest {

    /** The share of pixels of the frame at progress p that come from the next photo (green). */
    static float shareOfNext(ThemeType theme, Bitmap from, Bitmap to, float p) {
        Bitmap frame = Bitmap.createBitmap(72, 56, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // The frame starts black, and black counts as not green, so pixels a theme leaves undrawn
        // count against the next photo.
        canvas.drawColor(Color.BLACK);
        theme.draw(canvas, from, to, p, new Paint(Paint.FILTER_BITMAP_FLAG));
        int next = 0;
        for (int x = 0; x < 72; x++) {
            for (int y = 0; y < 56; y++) {
                int c = frame.getPixel(x, y);
                // A pixel counts as the next photo when its green exceeds its red, so blended
                // pixels go to whichever colour dominates.
                next += Color.green(c) > Color.red(c) ? 1 : 0;
            }
        }
        return next / (72f * 56f);
    }

    @Test
    public void eachThemeGoesFromOnePhotoToTheNext() {
        // Pins the count at 19 so an added or removed theme shows up here.
        assertEquals(19, ThemeType.values().length);
        Bitmap from = Bitmap.createBitmap(72, 56, Bitmap.Config.ARGB_8888);
        from.eraseColor(Color.RED);
        Bitmap to = Bitmap.createBitmap(72, 56, Bitmap.Config.ARGB_8888);
        to.eraseColor(Color.GREEN);
        // The first and last transition frames of a run of 12.
        for (ThemeType theme : ThemeType.values()) {
            // 1/13 and 12/13 are the first and last of the twelve steps k/13 strictly between 0
            // and 1.
            float early = shareOfNext(theme, from, to, 1 / 13f);
            float late = shareOfNext(theme, from, to, 12 / 13f);
            assertTrue(theme + " early " + early, early < 0.5f);
            assertTrue(theme + " late " + late, late > 0.5f);
        }
    }
}

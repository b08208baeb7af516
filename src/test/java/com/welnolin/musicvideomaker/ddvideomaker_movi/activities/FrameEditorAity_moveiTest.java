/*
 * Robolectric tests for the frame editor, run in native graphics so the filter results can be
 * checked pixel by pixel. editor() opens the screen with key, pos and an image path that does not
 * exist. Small helpers build flat 20x20 bitmaps and read their channels. The tests cover each
 * filter position of applyFilter, the brightness bar's colour filters, the done button with and
 * without permissions, and sticker move, resize and delete, driven by raw touch events sent to the
 * decor view.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.editor.core.sticker.view.StickerImageView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorAity_moveiTest {

    static FrameEditorAity_movei editor() throws Exception {
        TestHost.registerStandIns();
        Intent intent = new Intent().putExtra("key", "love").putExtra("pos", 0).putExtra("imagepath", "/nothing.png");
        return Robolectric.buildActivity(FrameEditorAity_movei.class, intent).setup().get();
    }

    /**
     * Every pixel of the 20x20 bitmap is the same, so any coordinate gives the input colour.
     * Effects that depend on position must be sampled at different points.
     */
    static Bitmap flat(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Alpha is dropped, so the array comparisons check colour only.
     */
    static int[] rgb(int c) {
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    /**
     * The sum of the channels serves as a rough brightness when comparing two pixels.
     */
    static int sum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    static void gray(int c) {
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
    }

    @Test
    public void eachFilterPositionAppliesItsEffect() throws Exception {
        FrameEditorAity_movei editor = editor();
        Bitmap flat = flat(Color.rgb(10, 20, 30));
        Bitmap mid = flat(Color.rgb(100, 100, 100));
        // Position 0 returns the very same bitmap object, not a copy.
        assertSame(flat, editor.applyFilter(flat, 0));
        gray(editor.applyFilter(flat, 1).getPixel(5, 5));
        // Position 2 turns (10, 20, 30) into pure black.
        assertArrayEquals(new int[]{0, 0, 0}, rgb(editor.applyFilter(flat, 2).getPixel(5, 5)));
        // For position 3 on mid grey, the top-row pixel (5, 0) keeps some red but has zero green
        // and blue.
        Bitmap tv = editor.applyFilter(mid, 3);
        assertEquals(0, Color.green(tv.getPixel(5, 0)) + Color.blue(tv.getPixel(5, 0)));
        assertTrue(Color.red(tv.getPixel(5, 0)) > 0);
        // Position 4 gives 255 minus each channel: (10, 20, 30) becomes (245, 235, 225).
        assertArrayEquals(new int[]{245, 235, 225}, rgb(editor.applyFilter(flat, 4).getPixel(5, 5)));
        // Position 5 keeps white's red and green and lowers blue to 238.
        assertArrayEquals(new int[]{255, 255, 238}, rgb(editor.applyFilter(flat(Color.WHITE), 5).getPixel(5, 5)));
        // Position 6 leaves the centre of a mid-grey image unchanged.
        assertArrayEquals(rgb(mid.getPixel(5, 5)), rgb(editor.applyFilter(mid, 6).getPixel(5, 5)));
        Bitmap light = editor.applyFilter(mid, 7);
        // Position 7 makes the centre (10, 10) brighter than the left edge (0, 10).
        assertTrue(sum(light.getPixel(10, 10)) > sum(light.getPixel(0, 10)));
        Bitmap lomo = editor.applyFilter(mid, 8);
        // Position 8 leaves the centre brighter than both the top-left and bottom-right corners.
        assertTrue(sum(lomo.getPixel(10, 10)) > sum(lomo.getPixel(0, 0)));
        assertTrue(sum(lomo.getPixel(10, 10)) > sum(lomo.getPixel(19, 19)));
        Bitmap sketch = editor.applyFilter(flat, 9);
        // Position 9 gives a grey pixel that differs from the coloured input.
        gray(sketch.getPixel(5, 5));
        assertFalse(sketch.getPixel(5, 5) == flat.getPixel(5, 5));
    }

    @Test
    public void brightnessLightensAboveHundredAndDarkensBelow() throws Exception {
        FrameEditorAity_movei editor = editor();
        // The expected alphas match 255 times the distance of the progress from 100, divided by
        // 100. Progress 150 gives 50 × 2.55 = 127.5, cut to 127, as a white SRC_OVER filter.
        // Progress 40 gives 60 × 2.55 = 153, as a black SRC_ATOP filter.
        editor.brightnessBar.setProgress(150);
        assertEquals(new PorterDuffColorFilter(Color.argb(127, 255, 255, 255), PorterDuff.Mode.SRC_OVER), editor.touchImageView.getColorFilter());
        editor.brightnessBar.setProgress(40);
        assertEquals(new PorterDuffColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP), editor.touchImageView.getColorFilter());
    }

    @Test
    public void doneWithoutPermissionsAsksAndSavesNothing() throws Exception {
        FrameEditorAity_movei editor = editor();
        // No permissions have been granted, so done starts only the permission request, and the
        // frames folder is not created.
        editor.findViewById(R.id.done).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame").exists());
    }

    @Test
    public void aFilterShowsOnThePhotoAndASaveThatCannotWriteStaysHere() throws Exception {
        FrameEditorAity_movei editor = editor();
        // A flat source bitmap makes the filter result predictable: position 4 should give (245,
        // 235, 225), as in the first test.
        editor.sourceBitmap = flat(Color.rgb(10, 20, 30));
        // The invalidated flag is cleared first, so the later check sees only the redraw caused by
        // the filter.
        shadowOf(editor.touchImageView).clearWasInvalidated();
        editor.filtersRecycler.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The filter is applied while a progress dialog shows, so the test waits for the dialog to
        // close before reading the drawable.
        TestHost.await(() -> !editor.progressDialog.isShowing());
        assertArrayEquals(new int[]{245, 235, 225}, rgb(((BitmapDrawable) editor.touchImageView.getDrawable()).getBitmap().getPixel(5, 5)));
        assertTrue("the photo is drawn again", shadowOf(editor.touchImageView).wasInvalidated());

        TestHost.grantAll(editor.getApplication());
        // A file where the saved frames' folder goes, so the timestamped copy cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame").createNewFile());
        editor.findViewById(R.id.done).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    static void touch(View root, int action, float x, float y) {
        // Down time and event time are equal, and meta state is 0; only the action and position
        // matter to the views.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Drags from (x, y) by (dx, dy), in screen coordinates. */
    static void drag(View root, float x, float y, float dx, float dy) {
        // There is one move between down and up, so the whole offset arrives in a single step.
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(root, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void stickerDragMovesCornerScalesAndDeleteRemoves() throws Exception {
        FrameEditorAity_movei editor = editor();
        View root = editor.getWindow().getDecorView();
        // addSticker appends the sticker as the last child of rootLayout. Waiting until its width
        // is above zero makes sure it has been laid out before its location is used.
        editor.addSticker(flat(Color.GREEN));
        StickerImageView sticker = (StickerImageView) editor.rootLayout.getChildAt(editor.rootLayout.getChildCount() - 1);
        TestHost.await(() -> sticker.getWidth() > 0);
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for the listener. It records the name of every method called
        // and returns null for each one.
        sticker.setOnStickerListener((StickerImageView.OnStickerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StickerImageView.OnStickerListener.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        // The view reaches r beyond the sticker's own box on each side, which is why getX is
        // checked as posX minus r.
        int r = sticker.cornerRadius;
        int[] at = new int[2];

        int x = sticker.info.posX, y = sticker.info.posY;
        sticker.getLocationOnScreen(at);
        // Dragging from the view's centre by (30, 20) moves posX and posY by exactly that amount.
        drag(root, at[0] + sticker.getWidth() / 2f, at[1] + sticker.getHeight() / 2f, 30, 20);
        assertEquals(x + 30, sticker.info.posX);
        assertEquals(y + 20, sticker.info.posY);
        assertEquals(x + 30 - r, sticker.getX(), 0.5);

        int width = sticker.info.width;
        float cx = sticker.info.posX + width / 2f, cy = sticker.info.posY + sticker.info.height / 2f;
        // Awaiting a condition that is always true runs pending main-looper work, so the moved
        // view's screen location is current before it is read.
        TestHost.await(() -> true);
        sticker.getLocationOnScreen(at);
        // The resize handle sits r inside the view's bottom-right corner.
        float hx = at[0] + sticker.getWidth() - r, hy = at[1] + sticker.getHeight() - r;
        // away from the centre along the diagonal: twice as far, same angle
        drag(root, hx, hy, (hx - at[0] - sticker.getWidth() / 2f) / 2, (hy - at[1] - sticker.getHeight() / 2f) / 2);
        assertEquals(1.5 * width, sticker.info.width, 2);
        assertEquals(cx, sticker.info.posX + sticker.info.width / 2f, 1);
        assertEquals(cy, sticker.info.posY + sticker.info.height / 2f, 1);
        assertEquals(0, sticker.info.rotation, 1);

        TestHost.await(() -> true);
        sticker.getLocationOnScreen(at);
        // A tap r inside the top-left corner hits the delete handle: the sticker leaves rootLayout
        // and the listener receives onDelete.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + r, at[1] + r);
        touch(root, MotionEvent.ACTION_UP, at[0] + r, at[1] + r);
        assertEquals(-1, editor.rootLayout.indexOfChild(sticker));
        assertTrue(calls.toString(), calls.contains("onDelete"));
    }
}

/*
 * Feeds ImageTouchListener synthetic one- and two-finger events on a 200 by 200 view and checks
 * the translation, scale and rotation it writes to the view.
 */
package app.video.maker.ui.core;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageTouchListenerTest {

    /**
     * Builds one event carrying two pointers with ids 0 and 1 at the given points; the remaining
     * obtain arguments are zero, or one for the precisions.
     */
    private static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesByTheFingersTravelPinchScalesTurnRotates() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        ImageTouchListener listener = new ImageTouchListener();

        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 90, 0));
        // The view has moved under the finger: the same finger, now at (80, 90) on screen, is
        // at (50, 50) in the view; a further move by (10, 0) moves the view by (10, 0).
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 50, 0));
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 50, 0));
        // Totals: (30, 40) from the first move, 50,50 to 80,90, plus (10, 0) from the second.
        assertEquals(40f, view.getTranslationX(), 0.01f);
        assertEquals(40f, view.getTranslationY(), 0.01f);

        view.setTranslationX(0);
        view.setTranslationY(0);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action's index bits marks the
        // second finger as the one going down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 100, 0));
        listener.onTouch(view, two(pointerDown, 80, 100, 120, 100));
        listener.onTouch(view, two(MotionEvent.ACTION_MOVE, 80, 100, 120, 100));
        // The spread goes from 40 px, x 80 to 120, to 80 px, x 60 to 140, on the same horizontal
        // line, so the scale doubles and the rotation stays 0.
        listener.onTouch(view, two(MotionEvent.ACTION_MOVE, 60, 100, 140, 100));
        assertEquals(2f, view.getScaleX(), 0.01f);
        assertEquals(2f, view.getScaleY(), 0.01f);
        assertEquals(0f, view.getRotation(), 0.01f);

        // The fingers turn a quarter about the centre at the same spread.
        listener.onTouch(view, two(MotionEvent.ACTION_MOVE, 70, 80, 70, 120));
        // The line between the fingers turns from horizontal to vertical, a 90 degree turn; the
        // 0.5 degree tolerance allows for rounding.
        assertEquals(90f, view.getRotation(), 0.5f);
        assertEquals(2f, view.getScaleX(), 0.01f);
    }
}

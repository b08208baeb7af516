/*
 * Checks how StickerView handles a single ACTION_DOWN depending on where it lands and whether the
 * sticker is in edit mode, recording which listener callbacks fire.
 */
package app.video.maker.ui.core.editor.panel.sticker;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void deleteHandleDeletesInEditAndATouchOffTheStickerFallsThrough() {
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication(), false);
        sticker.layout(0, 0, 400, 400);
        // A 100 px bitmap, centred: its top-left corner, the delete handle, is at (150, 150).
        sticker.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        List<String> calls = new ArrayList<>();
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            public void onTop(StickerView view) { calls.add("top"); }
            public void onDeleteClick() { calls.add("delete"); }
            public void onEdit(StickerView view) { calls.add("edit"); }
        });

        // (152, 152) lies just inside the bitmap's corner; out of edit the touch is consumed and
        // only onEdit fires.
        assertTrue(sticker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 152, 152, 0)));
        assertEquals("out of edit the corner only selects the sticker", "[edit]", calls.toString());

        sticker.setInEdit(true);
        calls.clear();
        // (145, 145) lies just outside the bitmap yet on the delete handle at its corner, which in
        // edit mode fires onDeleteClick.
        sticker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 145, 145, 0));
        assertEquals("[delete]", calls.toString());

        calls.clear();
        // (20, 20) is far from the sticker: the event is not consumed, so it falls through to
        // views below, and no callback fires.
        assertFalse(sticker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0)));
        assertEquals("[]", calls.toString());
    }
}

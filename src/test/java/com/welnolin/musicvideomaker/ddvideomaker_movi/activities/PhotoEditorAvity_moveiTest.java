/*
 * Robolectric tests for the photo editor, run on a fixed 360x640dp xhdpi screen in native graphics
 * mode. openEditor writes a 400x300 JPEG that is red on the left and blue on the right, adds three
 * entries for it to the app's album map and selection, and opens the editor on index 1. The tap
 * helpers click a button or list row and then run the main looper for 600 ms. The tests cover
 * blur, filters, borders, emoji and text stickers, flip, rotate and save, sticker handles, a
 * failed save, a cancelled export, and clearing the overlays.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import app.editor.panel.adapter.ColorAdapter;
import app.model.ImageData;
import app.video.maker.ui.core.editor.panel.sticker.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorAvity_moveiTest {
    /**
     * Set by openEditor and read by the assertions that check the selection after a save.
     */
    private MyApplication app;
    private String photoPath;

    /** Three selected copies of a 400x300 photo, red on the left half, blue on the right; the editor opened on the second. */
    private PhotoEditorAvity_movei openEditor() throws Exception {
        app = (MyApplication) TestHost.registerStandIns();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle covers x 0 to 200, the left half of the 400-pixel width; the rest
        // stays blue.
        canvas.drawRect(0, 0, 200, 300, red);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        photoPath = photo.getAbsolutePath();
        ArrayList<ImageData> folder = new ArrayList<>();
        // The list is put into the album map before it is filled. Each image is also added to the
        // selection, so index 1 can be checked against its neighbours at 0 and 2.
        app.allAlbumImages.put("DCIM", folder);
        for (int i = 0; i < 3; i++) {
            ImageData image = new ImageData();
            image.imagePath = photoPath;
            folder.add(image);
            app.addSelectedImage(image);
        }
        Intent intent = new Intent(app, PhotoEditorAvity_movei.class).putExtra("pos", 1);
        PhotoEditorAvity_movei editor = Robolectric.buildActivity(PhotoEditorAvity_movei.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Lets frames and the panels' 500 ms click guard pass. */
    private static void idle() {
        // 600 ms is longer than the panels' 500 ms click guard, so the next tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void tapItem(PhotoEditorAvity_movei editor, int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        // Measuring and laying out at the list's current size makes it bind rows, so
        // findViewHolderForAdapterPosition can return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void tap(PhotoEditorAvity_movei editor, int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private static boolean showsBitmap(android.widget.ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void editsThePhotoAndSaveReplacesItInTheSelection() throws Exception {
        PhotoEditorAvity_movei editor = openEditor();
        // 360dp at xhdpi is 720 px, and the 400x300 photo is scaled to that width, which gives
        // 720x540.
        assertEquals(720, editor.currentBitmap.getWidth());

        SeekBar blur = editor.blurSeekBar;
        Bitmap background = ((BitmapDrawable) editor.blurBackground.getDrawable()).getBitmap();
        blur.setProgress(10);
        // The blur is rebuilt only when the thumb is released, so the listener's
        // onStopTrackingTouch is called by hand. The new background must be a different bitmap.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertNotSame(background, ((BitmapDrawable) editor.blurBackground.getDrawable()).getBitmap());

        tap(editor, R.id.iv_filter);
        tapItem(editor, R.id.recyclerView_filter, 3);
        TestHost.await(() -> showsBitmap(editor.backgroundOverlay));
        // Filter row 3 adds a bitmap overlay drawn at alpha 0.2.
        assertEquals(0.2f, editor.backgroundOverlay.getAlpha(), 0.001f);

        tap(editor, R.id.iv_border);
        tapItem(editor, R.id.recyclerView_Border, 2);
        TestHost.await(() -> showsBitmap(editor.frameOverlay));

        int children = editor.mainLayout.getChildCount();
        tap(editor, R.id.iv_emoji);
        tapItem(editor, R.id.recyclerView_emoji, 0);
        // One emoji adds one child, and that sticker is the editor's stickerView.
        assertEquals(children + 1, editor.mainLayout.getChildCount());
        assertSame(editor.mainLayout, editor.stickerView.getParent());

        tap(editor, R.id.iv_addtext);
        tap(editor, R.id.iv_done_text);
        // Done with empty text adds no sticker and shows child 7 of the editor flipper.
        assertEquals("an empty text adds no sticker", children + 1, editor.mainLayout.getChildCount());
        assertEquals(7, editor.editorFlipper.getDisplayedChild());
        tap(editor, R.id.iv_addtext);
        editor.textFragment.editText.setText("Hello");
        tapItem(editor, R.id.recyclerView_color, 2);
        // Colour row 2 sets the text to ColorAdapter.COLORS[2], and font row 0 replaces the
        // typeface.
        assertEquals(ColorAdapter.COLORS[2], editor.textFragment.editText.getCurrentTextColor());
        android.graphics.Typeface typeface = editor.textFragment.editText.getTypeface();
        tapItem(editor, R.id.recyclerView_font, 0);
        assertNotSame(typeface, editor.textFragment.editText.getTypeface());
        tap(editor, R.id.iv_done_text);
        assertEquals(children + 2, editor.mainLayout.getChildCount());
        // The text sticker becomes activeSticker, separate from the emoji's stickerView, and both
        // remain in mainLayout.
        assertNotSame(editor.stickerView, editor.activeSticker);
        assertSame(editor.mainLayout, editor.activeSticker.getParent());

        tap(editor, R.id.iv_flip);
        // After the flip, the pixel at (20, 20) near the left edge is closer to blue. nearest
        // absorbs JPEG colour noise.
        assertEquals("flipped: blue on the left", Color.BLUE, nearest(editor.currentBitmap.getPixel(20, 20)));
        tap(editor, R.id.iv_rotate);
        // The rotation swaps the sides: 720x540 becomes 540x720.
        assertEquals(540, editor.currentBitmap.getWidth());
        assertEquals(720, editor.currentBitmap.getHeight());

        tap(editor, R.id.llSave);
        TestHost.await(editor::isFinishing);
        // The edited copy is named after its selection index, 1. It is saved as a 720x720 JPEG,
        // and only index 1 of the selection points to it.
        File saved = new File(Environment.getExternalStorageDirectory(), "PhotoToVideo/temp_video/1.jpg");
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(720, jpeg.getWidth());
        assertEquals(720, jpeg.getHeight());
        assertEquals(saved.getAbsolutePath(), app.getSelectedImages().get(1).imagePath);
        assertEquals(photoPath, app.getSelectedImages().get(0).imagePath);
        assertEquals(photoPath, app.getSelectedImages().get(2).imagePath);
        // The sticker is taken out of edit mode before saving, so its handles are not drawn into
        // the saved image, and the progress dialog reference is cleared afterwards.
        assertFalse("the sticker's handles are not saved", editor.activeSticker.isInEdit());
        assertNull("the progress is hidden", editor.progressDialog);
    }

    /** What a sticker's delete and to-the-top handles call. */
    private static StickerView.StickerOperationListener handles(StickerView sticker) throws Exception {
        // operationListener is private in StickerView, so it is read through reflection.
        Field field = StickerView.class.getDeclaredField("operationListener");
        field.setAccessible(true);
        return (StickerView.StickerOperationListener) field.get(sticker);
    }

    private static StickerView addText(PhotoEditorAvity_movei editor, String text) {
        tap(editor, R.id.iv_addtext);
        editor.textFragment.editText.setText(text);
        tap(editor, R.id.iv_done_text);
        return editor.activeSticker;
    }

    @Test
    public void anOlderStickersHandlesActOnThatSticker() throws Exception {
        PhotoEditorAvity_movei editor = openEditor();
        tap(editor, R.id.iv_emoji);
        tapItem(editor, R.id.recyclerView_emoji, 0);
        // A second emoji replaces stickerView, so olderImage is the only reference left to the
        // first one. Its delete removes only that sticker.
        StickerView olderImage = editor.stickerView;
        tapItem(editor, R.id.recyclerView_emoji, 1);
        handles(olderImage).onDeleteClick();
        assertNull(olderImage.getParent());
        assertSame(editor.mainLayout, editor.stickerView.getParent());

        StickerView olderText = addText(editor, "One");
        StickerView newerText = addText(editor, "Two");
        // onTop moves the older text sticker to the last child, so it is drawn above the newer
        // one, which stays in the layout.
        handles(olderText).onTop(olderText);
        assertSame(olderText, editor.mainLayout.getChildAt(editor.mainLayout.getChildCount() - 1));
        assertSame(editor.mainLayout, newerText.getParent());
        handles(olderText).onDeleteClick();
        assertNull(olderText.getParent());
        assertSame(editor.mainLayout, newerText.getParent());
    }

    @Test
    public void aSaveThatCannotWriteKeepsTheSelectedPhoto() throws Exception {
        PhotoEditorAvity_movei editor = openEditor();
        // Something in the way of the edited copy, so writing it fails.
        new File(Environment.getExternalStorageDirectory(), "PhotoToVideo/temp_video/1.jpg").mkdirs();
        tap(editor, R.id.llSave);
        TestHost.await(editor::isFinishing);
        assertEquals(photoPath, app.getSelectedImages().get(1).imagePath);
    }

    /** The colour a JPEG pixel is closest to: red or blue. */
    private static int nearest(int pixel) {
        // Only red and blue are compared, which is enough for a photo made of those two colours.
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }

    @Test
    public void anExportCancelledBeforeItRanEndsQuietly() throws Exception {
        PhotoEditorAvity_movei editor = openEditor();
        // The export is cancelled once the editor is open, and the looper is run so that any
        // cancellation callbacks happen inside the test.
        editor.exportTask.cancel(true);
        idle();
        assertTrue(editor.exportTask.isCancelled());
    }

    @Test
    public void noneAndPositionZeroClearTheOverlays() throws Exception {
        PhotoEditorAvity_movei editor = openEditor();
        tap(editor, R.id.iv_filter);
        tapItem(editor, R.id.recyclerView_filter, 3);
        TestHost.await(() -> showsBitmap(editor.backgroundOverlay));
        // Filter row 0 removes the bitmap overlay, and border row 0 does the same for the frame
        // overlay.
        tapItem(editor, R.id.recyclerView_filter, 0);
        assertFalse(showsBitmap(editor.backgroundOverlay));

        tap(editor, R.id.iv_border);
        tapItem(editor, R.id.recyclerView_Border, 2);
        TestHost.await(() -> showsBitmap(editor.frameOverlay));
        tapItem(editor, R.id.recyclerView_Border, 0);
        assertFalse(showsBitmap(editor.frameOverlay));
    }
}

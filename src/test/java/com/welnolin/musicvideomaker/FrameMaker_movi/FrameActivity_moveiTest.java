/*
 * Walks the frame-maker flow under Robolectric with native graphics: a category on
 * FrameActivity_movei, a frame in SubFrameAcity_movei, a photo in Photos_movei, then
 * FrameEditorAity_movei showing that photo under the chosen frame. Each screen is built by next
 * from the intent its predecessor started, which also checks the target class. In the editor the
 * test applies a filter, brightness and a sticker, then saves and shares the result. It then
 * replaces the photo, first from a camera result and then from the gallery, which reopens the
 * editor with the same frame.
 */
package com.welnolin.musicvideomaker.FrameMaker_movi;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameSaveActty_movei;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.core.sticker.view.StickerImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivity_moveiTest {

    /**
     * Fails if the last started activity is not of class screen. Otherwise it builds that activity
     * through setup (create, start, resume) from the same intent, so the extras carry over. If
     * nothing was started, getNextStartedActivity returns null and the call on it throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sends a down and an up at one point, 50 ms apart, in the view's own coordinates. It is used
     * where a list handles touches itself rather than clicks.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the top-left pixel of the bitmap an ImageView shows, and throws ClassCastException if
     * the drawable is not a BitmapDrawable. The seeded photos are one colour, so this one pixel
     * gives the colour of the whole image.
     */
    static int pixel(View imageView) {
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) imageView).getDrawable()).getBitmap();
        return shown.getPixel(0, 0);
    }

    /**
     * Writes a 40 by 30 one-colour PNG, which is lossless, so exact colour comparisons hold. Only
     * the path is registered in the media store; unlike photoOnDevice, no MIME type is set.
     */
    static void addPhoto(Application app, File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Test
    public void categoryFramePhotoEditFilterStickerAndSave() throws Exception {
        Application app = TestHost.registerStandIns();
        TestHost.grantAll(app);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photo = new File(pictures, "photo.png");
        addPhoto(app, photo, Color.rgb(10, 20, 30));

        FrameActivity_movei categories = Robolectric.buildActivity(FrameActivity_movei.class).setup().get();
        categories.findViewById(R.id.love).performClick();
        SubFrameAcity_movei frames = next(categories, SubFrameAcity_movei.class);
        RecyclerView grid = frames.findViewById(R.id.sub_fram_recyclerview);
        // The love category holds five frames. Position 2 is picked here, and the editor's frame
        // is later expected to come from R.drawable.love3.
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.frame).performClick();

        Photos_movei photos = next(frames, Photos_movei.class);
        RecyclerView list = photos.findViewById(R.id.photorecyclerview);
        // Only the photo added above is in the media store at this point, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame).performClick();

        FrameEditorAity_movei editor = next(photos, FrameEditorAity_movei.class);
        assertEquals(photo.getPath(), editor.imagePath);
        assertEquals(Color.rgb(10, 20, 30), pixel(editor.touchImageView));
        // getCreatedFromResId reports which resource the frame drawable was loaded from, which
        // ties the frame back to the choice in SubFrameAcity_movei.
        assertEquals(R.drawable.love3, shadowOf(editor.frameSelectionView.getDrawable()).getCreatedFromResId());

        // filter 4 is INVERT
        editor.filtersRecycler.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Inverting subtracts each channel from 255, so (10, 20, 30) becomes (245, 235, 225). The
        // filter does not finish within the click, so the main looper is run until the pixel
        // matches.
        TestHost.await(() -> pixel(editor.touchImageView) == Color.rgb(245, 235, 225));

        editor.brightnessLayout.performClick();
        editor.brightnessBar.setProgress(150);
        // The photo keeps its bitmap; brightness appears as a colour filter on the view.
        assertNotNull(editor.touchImageView.getColorFilter());

        editor.stickerTabLayout.performClick();
        editor.stickerLove.performClick();
        // Sticker rows are bound after the tab opens, so the test waits for the first child. The
        // tap point is that child's centre, from getX/getY and its size.
        TestHost.await(() -> editor.loveRecycler.getChildCount() > 0);
        View item = editor.loveRecycler.getChildAt(0);
        tap(editor.loveRecycler, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
        // The new sticker is expected as the last child of rootLayout, with its border shown and
        // its bitmap set.
        View sticker = editor.rootLayout.getChildAt(editor.rootLayout.getChildCount() - 1);
        assertTrue(sticker instanceof StickerImageView);
        assertTrue(((StickerImageView) sticker).borderVisible);
        assertNotNull(((StickerImageView) sticker).info.bitmap);

        editor.findViewById(R.id.done).performClick();
        // Saving writes a single file into the frames folder. Its width matches rootLayout, so the
        // saved image is taken from the whole layout.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MV Video Maker - Frame").listFiles();
        assertEquals(1, saved.length);
        assertEquals(editor.rootLayout.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        FrameSaveActty_movei save = next(editor, FrameSaveActty_movei.class);
        assertNotNull(save.outputImage.getDrawable());
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "some.share.app";
        target.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        save.findViewById(R.id.spshare).performClick();
        Intent shared = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream URI must open through the content resolver and decode as an image.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));

        editor.cameraLayout.performClick();
        // The camera is started for a result. The reply carries a bitmap under data, and the
        // editor shows it in place of the earlier photo.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals(Color.RED, pixel(editor.touchImageView));

        // gallery: the picker reopens the editor on the picked photo with the same frame
        File other = new File(pictures, "other.png");
        addPhoto(app, other, Color.BLUE);
        editor.pickLayout.performClick();
        Photos_movei gallery = next(editor, Photos_movei.class);
        RecyclerView galleryList = gallery.findViewById(R.id.photorecyclerview);
        // A second photo now exists, so its index in the picker's uri list is looked up rather
        // than assumed.
        int picked = gallery.photoAdapter.uris.indexOf(Uri.fromFile(other));
        galleryList.findViewHolderForAdapterPosition(picked).itemView.findViewById(R.id.frame).performClick();
        // The old editor is already finishing once the pick is made, and the newly started editor
        // shows the blue photo.
        assertTrue(editor.isFinishing());
        FrameEditorAity_movei reopened = next(gallery, FrameEditorAity_movei.class);
        assertEquals(Color.BLUE, pixel(reopened.touchImageView));
        assertEquals(R.drawable.love3, shadowOf(reopened.frameSelectionView.getDrawable()).getCreatedFromResId());
    }
}

/*
 * Drives the photo picker screen under Robolectric. Setup writes five small JPEGs, four in
 * DCIM/Camera and one in Pictures/Holiday, and registers each in the media store, then builds the
 * screen. Each test taps rows in the album list, the image grid and the selection strip. The row
 * helper measures and lays out a RecyclerView at a fixed size first, because view holders exist
 * only after layout. Assertions read the selection from the screen (count text, strip adapter) and
 * from the shared MyApplication, whose selected list and per-image counts the screen updates.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.model.ImageData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPhotosActivityTest {
    private SelectPhotosActivity screen;
    private MyApplication app;

    /** Puts real JPEGs in a folder on external storage and their rows in the media store. */
    static void putImages(Application app, String folder, int count) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "img" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            // Alpha is forced opaque and i times 0x402010 varies the colour per file, e.g. i=1
            // gives 0xff402010 and i=2 gives 0xff804020.
            bitmap.eraseColor(0xff000000 | (i * 0x402010));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    @Before
    public void openScreen() throws Exception {
        Application application = TestHost.registerStandIns();
        TestHost.grantAll(application);
        // Two folders give two albums, and the Camera one with four images is expected at position
        // 0.
        putImages(application, "DCIM/Camera", 4);
        putImages(application, "Pictures/Holiday", 1);
        // setup() runs create, start and resume, so the lists are filled before any test touches
        // them.
        screen = Robolectric.buildActivity(SelectPhotosActivity.class).setup().get();
        app = MyApplication.instance;
    }

    /**
     * Measures and lays out on every call so the holder for the position is bound;
     * findViewHolderForAdapterPosition gives null for an unbound position, so a row outside the
     * 1600-pixel area would fail with a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapImage(int position) {
        // imagesListView is a static field of the activity, not an instance field.
        row(SelectPhotosActivity.imagesListView, position).findViewById(R.id.clickableView).performClick();
    }

    private void removeSelected(int position) {
        row(screen.selectedImagesView, position).findViewById(R.id.rmv_img).performClick();
    }

    private String count() {
        return ((TextView) screen.findViewById(R.id.count_imgs)).getText().toString();
    }

    @Test
    public void pickAlbumPhotosThenNext() throws Exception {
        // The static field refers to the list of the most recently created screen.
        RecyclerView albums = SelectPhotosActivity.albumListView;
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) row(albums, 0).findViewById(R.id.tv1)).getText().toString());
        // Opening an album hides the album list and shows that album's four images in its place.
        row(albums, 0).performClick();
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(View.VISIBLE, SelectPhotosActivity.imagesListView.getVisibility());
        assertEquals(4, SelectPhotosActivity.imagesListView.getAdapter().getItemCount());

        for (int i = 0; i < 3; i++) {
            tapImage(i);
        }
        assertEquals("Selected Photo 3", count());
        assertEquals(3, screen.selectedImagesView.getAdapter().getItemCount());
        // Each of the three images was tapped once, so every count is 1.
        for (ImageData image : app.getSelectedImages()) {
            assertEquals(1, image.imageCount);
        }

        // Removing the middle entry leaves two, and two is too few: Next shows a toast and starts
        // nothing, while three later open the arrange screen.
        removeSelected(1);
        assertEquals("Selected Photo 2", count());
        screen.findViewById(R.id.next_button).performClick();
        assertEquals("Select More Than 3 Photos For Create Video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Next empties the temp folder of earlier edits before the arrange screen opens.
        File stale = new File(Environment.getExternalStorageDirectory(), "PhotoToVideo/temp_video/0.jpg");
        // The stale frame sits in PhotoToVideo/temp_video so that its deletion can be observed.
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        // Adding image 3 brings the selection back to three, enough for Next.
        tapImage(3);
        screen.findViewById(R.id.next_button).performClick();
        assertFalse(stale.exists());
        assertEquals(ArrangePhotosActiy_movi.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, app.getSelectedImages().size());
    }

    @Test
    public void selectionRules() throws Exception {
        row(SelectPhotosActivity.albumListView, 0).performClick();
        // The same image twice: in the selection twice, its badge counts 2; removing one copy counts 1.
        tapImage(0);
        // The second tap on image 0 adds the same ImageData again rather than toggling it off.
        tapImage(0);
        tapImage(1);
        ImageData first = app.getSelectedImages().get(0);
        assertEquals(2, first.imageCount);
        // The grid badge in tv1 shows the per-image count.
        assertEquals("2", ((TextView) row(SelectPhotosActivity.imagesListView, 0).findViewById(R.id.tv1)).getText().toString());
        removeSelected(0);
        // first still points at the shared object, so removing one of its two entries is seen as
        // the count dropping from 2 to 1.
        assertEquals(1, first.imageCount);
        assertEquals("Selected Photo 2", count());
        // A position past the end removes nothing.
        app.removeSelectedImage(2);
        // A negative position is ignored as well, and the size stays 2.
        app.removeSelectedImage(-1);
        assertEquals(2, app.getSelectedImages().size());
        // Clear empties the selection and every count.
        tapImage(2);
        screen.findViewById(R.id.clr_btn).performClick();
        assertEquals("Selected Photo 0", count());
        assertEquals(0, screen.selectedImagesView.getAdapter().getItemCount());
        // Counts are checked over app.items, so images never tapped must be 0 as well.
        for (ImageData image : app.items) {
            assertEquals(0, image.imageCount);
        }
        // Next with an empty selection starts no activity.
        screen.findViewById(R.id.next_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void nextMakesTheTempFolderOnFreshStorage() {
        // Unlike the first test, no temp folder is created beforehand, so Next must create
        // PhotoToVideo/temp_video itself.
        row(SelectPhotosActivity.albumListView, 0).performClick();
        for (int i = 0; i < 3; i++) {
            tapImage(i);
        }
        screen.findViewById(R.id.next_button).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoToVideo/temp_video").isDirectory());
    }

    @Test
    public void opensWithNoPhotosOnTheDeviceAndSurvivesLeaving() throws Exception {
        for (ImageData image : app.items) {
            // Deleting every image file and calling update leaves no images, so the second screen
            // opens with zero albums.
            new File(image.imagePath).delete();
        }
        app.update();
        ActivityController<SelectPhotosActivity> empty = Robolectric.buildActivity(SelectPhotosActivity.class).setup();
        assertEquals(0, SelectPhotosActivity.albumListView.getAdapter().getItemCount());
        // Pausing and resuming the empty screen must not throw; reaching the end is the pass
        // condition.
        empty.pause().resume();
    }

    @Test
    public void selectionGridTakesItsAdapterAgain() {
        // Setting the same adapter again on the selection grid must leave it attached.
        screen.selectedImagesView.setAdapter(screen.selectedAdapter);
        assertEquals(screen.selectedAdapter, screen.selectedImagesView.getAdapter());
    }
}

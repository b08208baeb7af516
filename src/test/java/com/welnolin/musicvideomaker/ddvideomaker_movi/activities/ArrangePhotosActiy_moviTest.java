/*
 * Tests the screen that orders the photos chosen for a video. open seeds the media store, fills
 * MyApplication's shared selection from the Camera folder, and resets the static flags
 * isImageOrderChanged and arranged so each test starts from false; the screen then reads that
 * shared selection. row measures and lays out the list at 480 by 1600 before every lookup, so
 * holders reflect the latest order. The tests drag, remove, edit and go next, and check both the
 * list and the MyApplication state.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.ImageData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrangePhotosActiy_moviTest {

    /** Four (or count) photos of the media store selected, then the arrange screen opened. */
    private ArrangePhotosActiy_movi open(int count) throws Exception {
        Application application = TestHost.registerStandIns();
        TestHost.grantAll(application);
        SelectPhotosActivityTest.putImages(application, "DCIM/Camera", count);
        MyApplication app = MyApplication.instance;
        // init runs before any folder is read. The folder name Camera matches the DCIM/Camera path
        // the images were put in.
        app.init();
        for (ImageData image : app.getImagesOfFolder("Camera")) {
            app.addSelectedImage(image);
        }
        MyApplication.isImageOrderChanged = false;
        ArrangePhotosActiy_movi.arranged = false;
        return Robolectric.buildActivity(ArrangePhotosActiy_movi.class).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out. Measuring and
     * laying out by hand each time binds the rows after a move or a removal.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void dragRemoveEditThenNext() throws Exception {
        ArrangePhotosActiy_movi screen = open(4);
        MyApplication app = MyApplication.instance;
        ArrayList<ImageData> before = new ArrayList<>(app.getSelectedImages());
        RecyclerView grid = screen.recyclerView;
        assertEquals(4, grid.getAdapter().getItemCount());

        // Drag the first photo onto the third place.
        screen.dragCallback.onMove(grid, row(grid, 0), row(grid, 2));
        screen.dragCallback.onMoved(grid, row(grid, 0), 0, row(grid, 2), 2, 0, 0);
        assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0), before.get(3)), app.getSelectedImages());
        assertTrue(MyApplication.isImageOrderChanged);
        assertEquals(0, app.minPosition);

        // Remove the last photo.
        screen.adapter.notifyDataSetChanged();
        row(grid, 3).itemView.findViewById(R.id.rmv_img).performClick();
        assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), app.getSelectedImages());
        // The removed photo's imageCount is expected to drop to 0, and the other three keep their
        // dragged order.
        assertEquals(0, before.get(3).imageCount);

        // Edit the second photo: the editor opens on its position.
        row(grid, 1).itemView.findViewById(R.id.edit).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoEditorAvity_movei.class.getName(), editor.getComponent().getClassName());
        // The pos extra carries the row's adapter position, here 1.
        assertEquals(1, editor.getIntExtra("pos", -1));

        screen.findViewById(R.id.arrange_photo_done_next).performClick();
        assertEquals(Song_Activitygmen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ArrangePhotosActiy_movi.arranged);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void removeLowersMinPositionAndNextNeedsThree() throws Exception {
        ArrangePhotosActiy_movi screen = open(3);
        MyApplication app = MyApplication.instance;
        RecyclerView grid = screen.recyclerView;
        row(grid, 2).itemView.findViewById(R.id.rmv_img).performClick();
        assertEquals(2, app.getSelectedImages().size());
        assertEquals(1, app.minPosition);
        assertTrue(MyApplication.imagesChanged);

        screen.findViewById(R.id.arrange_photo_done_next).performClick();
        assertEquals("Need Minimum 3 Photo For Create Video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ArrangePhotosActiy_movi.arranged);
    }
}

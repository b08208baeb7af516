/*
 * Opens the DP or frame editor for a photo chosen in Photos_movei, choosing the editor from static
 * flags set by the screen that started the pick. Each flag is cleared before its branch runs, so a
 * later tap is not routed the same way. The branches are separate ifs, not else-ifs, so every flag
 * that is set runs its branch, in the order written. Each editor gets the photo path, plus the
 * static framePath and framePosition of Photos_movei as key and pos.
 */
package app.frame.listeners;

import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.DpMaker_movi.SubDpActivity_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.Photos_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.SubFrameAcity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameEditorAity_movei;

public class EditorNavigateListener implements View.OnClickListener {
    public final Photos_movei.PhotoAdapter host;
    public final String imagePath;

    public EditorNavigateListener(Photos_movei.PhotoAdapter host, String imagePath) {
        this.host = host;
        this.imagePath = imagePath;
    }

    // Opens the picked photo in whichever editor requested it
    @Override
    public void onClick(View v) {
        if (SubDpActivity_movei.editorLaunched) {
            SubDpActivity_movei.editorLaunched = false;
            Intent editorIntent = new Intent(host.activity, DpEditorActty_movi.class);
            editorIntent.putExtra("imagepath", imagePath);
            editorIntent.putExtra("key", Photos_movei.framePath);
            editorIntent.putExtra("pos", Photos_movei.framePosition);
            host.activity.startActivity(editorIntent);
            host.activity.finish();
        }

        // When the DP editor is itself picking a replacement photo, its running instance is
        // finished first so the new one, started with the new path, takes its place.
        if (DpEditorActty_movi.pickingPhoto) {
            DpEditorActty_movi.pickingPhoto = false;
            DpEditorActty_movi.instance.finish();
            Intent editorIntent = new Intent(host.activity, DpEditorActty_movi.class);
            editorIntent.putExtra("imagepath", imagePath);
            editorIntent.putExtra("key", Photos_movei.framePath);
            editorIntent.putExtra("pos", Photos_movei.framePosition);
            host.activity.startActivity(editorIntent);
            host.activity.finish();
        }

        if (FrameEditorAity_movei.pickingImage) {
            FrameEditorAity_movei.pickingImage = false;
            FrameEditorAity_movei.activeInstance.finish();
            Intent editorIntent = new Intent(host.activity, FrameEditorAity_movei.class);
            editorIntent.putExtra("imagepath", imagePath);
            editorIntent.putExtra("key", Photos_movei.framePath);
            editorIntent.putExtra("pos", Photos_movei.framePosition);
            host.activity.startActivity(editorIntent);
            host.activity.finish();
        }

        // Set by FrameCategoryListener when a frame category was picked, so the frame editor opens
        // without an earlier instance to finish.
        if (SubFrameAcity_movei.framesLoaded) {
            SubFrameAcity_movei.framesLoaded = false;
            Intent editorIntent = new Intent(host.activity, FrameEditorAity_movei.class);
            editorIntent.putExtra("imagepath", imagePath);
            editorIntent.putExtra("key", Photos_movei.framePath);
            editorIntent.putExtra("pos", Photos_movei.framePosition);
            host.activity.startActivity(editorIntent);
            host.activity.finish();
        }
    }
}

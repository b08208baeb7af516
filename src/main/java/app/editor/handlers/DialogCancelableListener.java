/*
 * On a dialog button click, marks the stored AlertDialog.Builder as cancelable.
 */
package app.editor.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameEditorAity_movei;

public class DialogCancelableListener implements DialogInterface.OnClickListener {
    public final AlertDialog.Builder builder;

    public DialogCancelableListener(FrameEditorAity_movei activity, AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This changes only the builder, so it affects dialogs created from it afterwards, not one
        // already shown.
        builder.setCancelable(true);
    }
}

/*
 * Dialog button listener that makes the stored AlertDialog.Builder cancelable when clicked; the
 * activity argument is not kept.
 */
package app.editor.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;

public class CancelableDialogListener implements DialogInterface.OnClickListener {

    public final AlertDialog.Builder dialogBuilder;

    public CancelableDialogListener(HomeActivity_movei activity, AlertDialog.Builder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Changes only the builder, so it affects dialogs created from it afterwards, not ones
        // already shown.
        dialogBuilder.setCancelable(true);
    }
}

package app.editor.handlers;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;

/**
 * The activity argument is not stored. A click only sets a boolean on the held dialog.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final AlertDialog.Builder dialog;

    public ConfirmClickListener(DpEditorActty_movi activity, AlertDialog.Builder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.setCancelable(true);
    }
}

package app.editor.handlers;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;

/**
 * The activity argument is not stored. A click only sets a boolean on the held builder.
 */
public class DpEditorCancelClickListener implements DialogInterface.OnClickListener {

    public final AlertDialog.Builder builder;

    public DpEditorCancelClickListener(DpEditorActty_movi activity, AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.builder.setCancelable(true);
    }
}

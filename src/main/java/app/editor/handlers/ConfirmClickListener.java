package app.editor.handlers;

import android.content.DialogInterface;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;

/**
 * The activity argument is not stored. A click only sets a boolean on the held dialog.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final b.b.k.k.a_2 dialog;

    public ConfirmClickListener(DpEditorActty_movi activity, b.b.k.k.a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.a.r = true;
    }
}

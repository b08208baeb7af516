package app.ads;

import android.content.DialogInterface;

/**
 * Negative button of the rating prompt. It stores nothing, so the prompt can return later.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // User clicked "Remind me later": close the dialog
        dialogInterface.cancel();
    }
};

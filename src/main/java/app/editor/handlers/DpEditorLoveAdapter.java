/*
 * StickerAdapter subclass that hands the context and item list to the base constructor; the
 * activity argument is accepted but unused.
 */
package app.editor.handlers;

import android.content.Context;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;

import java.util.ArrayList;

import app.ui.adapter.StickerAdapter;

public class DpEditorLoveAdapter extends StickerAdapter {

    public DpEditorLoveAdapter(DpEditorActty_movi activity, Context context, ArrayList array) {
        super(context, array);
    }
}

/*
 * StickerAdapter subclass that forwards the context and item list to the base constructor; the
 * activity parameter is not stored anywhere.
 */
package app.editor.handlers;

import android.content.Context;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;

import java.util.ArrayList;

import app.ui.adapter.StickerAdapter;

public class DpEditorHolidayAdapter extends StickerAdapter {

    public DpEditorHolidayAdapter(DpEditorActty_movi activity, Context context, ArrayList array) {
        super(context, array);
    }
}

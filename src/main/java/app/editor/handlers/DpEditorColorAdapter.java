package app.editor.handlers;

import android.content.Context;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.DpEditorActty_movi;

import java.util.ArrayList;

import app.ui.adapter.StickerAdapter;

/**
 * The activity argument is unused. All behavior comes from StickerAdapter.
 */
public class DpEditorColorAdapter extends StickerAdapter {

    public DpEditorColorAdapter(DpEditorActty_movi dpEditorActty_movi, Context context, ArrayList array) {
        super(context, array);
    }
}

/*
 * Sticker list for the frame editor that adds no behaviour to StickerAdapter; only the context and
 * data list reach the parent constructor.
 */
package app.editor.handlers;

import android.content.Context;

import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.FrameEditorAity_movei;

import java.util.ArrayList;

import app.ui.adapter.StickerAdapter;

public class FrameEditorWishesAdapter extends StickerAdapter {
    public FrameEditorWishesAdapter(FrameEditorAity_movei parentActivity, Context context, ArrayList dataList) {
        super(context, dataList);
    }
}

package app.video.maker.ui.core.editor.panel.sticker;

import android.graphics.Bitmap;

/**
 * A sticker view with the bitmap it was made from.
 */
public class StickerInfo {
    public StickerView stickerView;
    public Bitmap bitmap;

    public StickerInfo(StickerView stickerView, Bitmap bitmap) {
        this.stickerView = stickerView;
        this.bitmap = bitmap;
    }
}

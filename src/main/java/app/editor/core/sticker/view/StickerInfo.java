package app.editor.core.sticker.view;

import android.graphics.Bitmap;

/**
 * Where and how a sticker starts on the canvas: posX/posY is the top-left corner of the picture in
 * the canvas, width/height its size in pixels, rotation in degrees, color the border colour (a
 * colour name or #RRGGBB), type the component kind ("STICKER").
 */
public class StickerInfo {
    public int posX;
    public int posY;
    public int width;
    public int height;
    public float rotation;
    public Bitmap bitmap;
    public String color;
    public String type;
}

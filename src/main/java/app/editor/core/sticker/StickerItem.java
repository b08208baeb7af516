package app.editor.core.sticker;

/**
 * One sticker picture in the assets: folder ends with "/", so folder + fileName is the asset path.
 */
public class StickerItem {
    public String folder;
    public String fileName;

    public StickerItem(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }
}

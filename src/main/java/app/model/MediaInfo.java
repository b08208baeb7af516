/*
 * Mutable holder for one media item's descriptive fields, all public and set directly.
 */
package app.model;

public class MediaInfo {
    public String extra;
    public String label;
    public long duration;
    public String path;
    public String name;
    public String mimeType;
    public String folder;
    public String fileName;

    public MediaInfo() {
    }

    /**
     * Sets only four fields; fileName, label and extra stay null and duration zero.
     */
    public MediaInfo(String path, String name, String folder, String mimeType) {
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
        this.folder = folder;
    }
}

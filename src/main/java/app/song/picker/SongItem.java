package app.song.picker;

/**
 * Plain holder with public fields, both null until assigned.
 */
public class SongItem {
    public String fileName;
    public String title;
}

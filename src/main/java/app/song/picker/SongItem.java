package app.song.picker;

/**
 * One category of the online songs, a tab of the ONLINE page. Plain holder with public fields,
 * both null until assigned.
 */
public class SongItem {
    public String categoryName;
    public String categoryId;
}

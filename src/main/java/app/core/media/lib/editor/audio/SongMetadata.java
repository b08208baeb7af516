package app.core.media.lib.editor.audio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * The title and artist of a song file, read from the file's row in the media store. A file with no
 * row keeps its name without the extension as title and an empty artist.
 */
public class SongMetadata {
    public String title;
    public String artist;

    public SongMetadata(Context context, String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        title = dot > 0 ? name.substring(0, dot) : name;
        artist = "";
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path),
                new String[]{"title", "artist"}, "_data = ?", new String[]{path}, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                if (!TextUtils.isEmpty(cursor.getString(0))) {
                    title = cursor.getString(0);
                }
                if (cursor.getString(1) != null) {
                    artist = cursor.getString(1);
                }
            }
        } finally {
            cursor.close();
        }
    }
}

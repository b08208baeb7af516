// Stand-in for the device's media store (MediaProvider, authority "media"), which Robolectric does not have.
// The start command and the tests register it: Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
// It keeps images, audio and video rows in SQLite with the columns the app queries and inserts; selections and
// sort orders are the app's raw SQL, passed through. All volumes (external, external_primary, internal) share one
// store, because under Robolectric MediaStore.Audio.Media.getContentUriForPath names "internal" for any path
// outside /storage.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * No call here checks permissions or ownership, unlike the device's media store, which limits each
 * app to the rows and files it may reach.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] TABLES = {"images", "audio", "video"};
    private static final String[] FOLDERS = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MUSIC,
            Environment.DIRECTORY_MOVIES};
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
            + " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, artist TEXT,"
            + " album TEXT, is_music INTEGER NOT NULL DEFAULT 0, is_pending INTEGER NOT NULL DEFAULT 0,"
            + " width INTEGER, height INTEGER, orientation INTEGER";

    // Match codes: 2 * table index for the table, plus 1 for one row.
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI("media", "*/" + TABLES[i] + "/media", 2 * i);
            MATCHER.addURI("media", "*/" + TABLES[i] + "/media/#", 2 * i + 1);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown media URI " + uri);
        }
        return code;
    }

    // The where clause for the URI: the caller's selection, and for one row also "_id = ?" ...
    private static String where(int code, String selection) {
        return code % 2 == 0 ? selection : DatabaseUtils.concatenateWhere("_id = ?", selection);
    }

    // ... whose argument, the row id, comes first.
    private static String[] args(Uri uri, int code, String[] selectionArgs) {
        if (code % 2 == 0) {
            return selectionArgs;
        }
        String[] id = {String.valueOf(ContentUris.parseId(uri))};
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        // As on a device, rows still being written (is_pending) are left out of listings.
        String where = code % 2 == 0 ? DatabaseUtils.concatenateWhere("is_pending = 0", selection)
                : where(code, selection);
        Cursor cursor = helper.getReadableDatabase().query(TABLES[code / 2], projection, where,
                args(uri, code, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        String kind = TABLES[code / 2].equals("images") ? "image" : TABLES[code / 2];
        if (code % 2 == 0) {
            return "vnd.android.cursor.dir/" + kind;
        }
        String mimeType = stringColumn(uri, code, "mime_type");
        return mimeType != null ? mimeType : kind + "/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        if (code % 2 != 0) {
            throw new IllegalArgumentException("Insert into a row URI " + uri);
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        String path = row.getAsString("_data");
        if (path == null) {
            // Like MediaStore.Images.Media.insertImage: no path given, so the store picks one in the
            // kind's public folder from the display name and the mime type.
            path = newFilePath(code / 2, row.getAsString("_display_name"), row.getAsString("mime_type"));
            row.put("_data", path);
            row.put("_display_name", new File(path).getName());
        }
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        String name = file.getName();
        putIfAbsent(row, "_display_name", name);
        putIfAbsent(row, "title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        if (parent != null) {
            putIfAbsent(row, "bucket_display_name", parent.getName());
            if (!row.containsKey("bucket_id")) {
                row.put("bucket_id", parent.getPath().toLowerCase(Locale.ROOT).hashCode());
            }
        }
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (file.isFile()) {
            if (!row.containsKey("_size")) {
                row.put("_size", file.length());
            }
            if (!row.containsKey("date_modified")) {
                row.put("date_modified", file.lastModified() / 1000);
            }
        }
        // This stub never scans the file, so duration, width, height and similar columns hold only
        // what the caller supplied; the device's media store fills them by reading the media file.
        long id = helper.getWritableDatabase().insertOrThrow(TABLES[code / 2], null, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().update(TABLES[code / 2], values, where(code, selection),
                args(uri, code, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        // Only the row is removed here, and the file named in _data stays on disk, whereas the
        // device's media store deletes the file along with its row.
        int count = helper.getWritableDatabase().delete(TABLES[code / 2], where(code, selection),
                args(uri, code, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    // Opens the row's file, so ContentResolver.openInputStream/openOutputStream work on item URIs.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int code = match(uri);
        String path = code % 2 != 0 ? stringColumn(uri, code, "_data") : null;
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        File file = new File(path);
        if (!mode.startsWith("r") && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private String stringColumn(Uri uri, int code, String column) {
        Cursor cursor = helper.getReadableDatabase().query(TABLES[code / 2], new String[]{column},
                where(code, null), args(uri, code, null), null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // A free path in the kind's public folder: "Title.jpg", then "Title (1).jpg", ...
    private static String newFilePath(int table, String displayName, String mimeType) {
        String base = displayName == null || displayName.isEmpty() ? String.valueOf(System.currentTimeMillis())
                : displayName;
        String extension = "";
        if (base.lastIndexOf('.') > 0) {
            extension = base.substring(base.lastIndexOf('.'));
            base = base.substring(0, base.lastIndexOf('.'));
        } else if ("image/jpeg".equals(mimeType)) {
            extension = ".jpg";
        } else if ("image/png".equals(mimeType)) {
            extension = ".png";
        } else if ("audio/mpeg".equals(mimeType)) {
            extension = ".mp3";
        } else if ("video/mp4".equals(mimeType)) {
            extension = ".mp4";
        }
        File folder = Environment.getExternalStoragePublicDirectory(FOLDERS[table]);
        File file = new File(folder, base + extension);
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, base + " (" + n + ")" + extension);
        }
        return file.getPath();
    }

    private static void putIfAbsent(ContentValues row, String column, String value) {
        if (row.getAsString(column) == null) {
            row.put(column, value);
        }
    }
}

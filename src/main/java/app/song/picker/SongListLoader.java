package app.song.picker;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import app.model.MediaInfo;
import app.util.AppLog;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Loads the online song list from the song server into HomeActivity_movei.songs, which the ONLINE
 * tabs read. The list's address is the preference "song_list_url", else the string resource
 * song_list_url. The list is plain UTF-8 text, one song a line, four fields split by tabs:
 * category id, category name, file name, and the song's URL (absolute, or relative to the list).
 * When the server does not answer, the songs stay as they were.
 */
public class SongListLoader extends AsyncTask<Void, Void, ArrayList<MediaInfo>> {
    public static final String PREF_SONG_LIST_URL = "song_list_url";

    public final String listUrl;

    public SongListLoader(Context context) {
        this.listUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SONG_LIST_URL, context.getString(R.string.song_list_url));
    }

    /**
     * Starts loading off the main thread; the home screen calls this once in onCreate.
     */
    public static SongListLoader load(Context context) {
        SongListLoader loader = new SongListLoader(context);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return loader;
    }

    @Override
    public ArrayList<MediaInfo> doInBackground(Void... voids) {
        try {
            return fetch(this.listUrl);
        } catch (IOException e) {
            AppLog.log("SongListLoader", "song list not loaded from " + this.listUrl + ": " + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(ArrayList<MediaInfo> list) {
        if (list != null) {
            HomeActivity_movei.songs.clear();
            HomeActivity_movei.songs.addAll(list);
        }
    }

    public static ArrayList<MediaInfo> fetch(String listUrl) throws IOException {
        URL base = new URL(listUrl);
        URLConnection connection = base.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        ArrayList<MediaInfo> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                MediaInfo song = parseLine(base, line);
                if (song != null) {
                    list.add(song);
                }
            }
        } finally {
            reader.close();
        }
        return list;
    }

    /**
     * One list line to a song: folder is the category id, mimeType the category name, fileName the
     * file name and name the download URL. Null for a short line.
     */
    public static MediaInfo parseLine(URL base, String line) throws IOException {
        String[] fields = line.split("\t");
        if (fields.length < 4) {
            return null;
        }
        MediaInfo song = new MediaInfo();
        song.folder = fields[0].trim();
        song.mimeType = fields[1].trim();
        song.fileName = fields[2].trim();
        song.name = new URL(base, fields[3].trim()).toString();
        return song;
    }
}

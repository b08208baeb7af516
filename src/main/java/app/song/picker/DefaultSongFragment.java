/*
 * Lists the bundled default songs kept on external storage and returns the one the user picks.
 * onCreateView registers five raw song ids, sets the folder path, starts ScanSongsTask and
 * installs resultHandler. The task copies the raw songs into the folder, scans it for mp3 files of
 * at least five seconds, and fills the RecyclerView through SongListAdapter. Tapping a row opens
 * the MusicPlayer trimmer through SongClickListener. A later message with what 1 on resultHandler
 * then either starts the editor or inserts a MediaStore row and returns its uri; both paths finish
 * Song_Activitygmen.activity. The static fields selectedSong, currentPath, mediaValues and
 * resultHandler carry state between these classes.
 */
package app.song.picker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.util.AppLog;
import app.model.MediaInfo;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ArrangePhotosActiy_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class DefaultSongFragment extends Fragment {
    /**
     * Assigned in onCreateView before the scan starts, so onPostExecute can set its adapter.
     */
    public RecyclerView recyclerView;
    public String savedMediaPath;
    /**
     * Replaced with a new list on each scan and read back through getSongs.
     */
    public ArrayList<MediaInfo> songs;
    /**
     * Path of the most recently tapped row, set by SongClickListener.
     */
    public static String currentPath;
    /**
     * Column values of the audio row that resultHandler inserts into MediaStore.
     */
    public static ContentValues mediaValues;
    public static MediaPlayer player = new MediaPlayer();

    /**
     * File names without extension; copyDefaultSongs writes rawSongIds entry i under name i plus
     * ".mp3".
     */
    public static final String[] DEFAULT_SONG_NAMES = {"music1", "music1=2", "music3", "music4", "music5"};

    /**
     * Static and replaced on each onCreateView, so a sender reaches the handler of the newest
     * view.
     */
    public static Handler resultHandler;
    /**
     * resultHandler writes the chosen path and duration into this object and passes it to
     * setSelectedMusic, so it must be non-null when a message arrives.
     */
    public static MediaInfo selectedSong;
    /**
     * Raw resource ids in copy order; entries past the length of DEFAULT_SONG_NAMES are never read
     * by the copy loop.
     */
    public ArrayList rawSongIds = new ArrayList();
    /**
     * Folder that is filled and scanned; set in onCreateView before the task starts.
     */
    public String mPath = "";

    /* Scans the default song folder for mp3 files of at least five seconds. */
    public class ScanSongsTask extends AsyncTask<Void, Void, List<MediaInfo>> {
        public ScanSongsTask() {
        }

        @Override
        @SneakyThrows
        public List<MediaInfo> doInBackground(Void... voids) {
            String folderPath = mPath + File.separator;
            String folderLog = "kkkk....b....b......" + folderPath;
            File folder = new File(folderPath);
            // The copy runs before the listing, so songs written in this pass show up in the same
            // scan.
            copyDefaultSongs(folder);
            // A fresh list on each run keeps a rescan from adding the same files twice.
            DefaultSongFragment.this.songs = new ArrayList();
            // listFiles returns null when the folder is missing or cannot be read, and the list
            // then stays empty.
            File[] listFiles = folder.listFiles();
            folder.toString();
            if (listFiles != null) {
                for (File songFile : listFiles) {
                    if (!songFile.isDirectory()) {
                        String name = songFile.getName();
                        String nameLog = "fileNames..." + name;
                        if (name.endsWith(".mp3")) {
                            // Parsing a plain path and turning the Uri back into a string gives
                            // the same path, which setDataSource then opens.
                            Uri uri = Uri.parse(songFile.getAbsolutePath());
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            long duration;
                            try {
                                mediaMetadataRetriever.setDataSource(String.valueOf(uri));
                                // extractMetadata returns null when no duration is known, and
                                // parseLong(null) throws NumberFormatException, a RuntimeException
                                // that the catch below handles.
                                duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            } catch (RuntimeException e) {
                                // A file that cannot be read or reports no duration is left out.
                                continue;
                            } finally {
                                // Runs on the continue path as well, so each retriever is
                                // released.
                                mediaMetadataRetriever.release();
                            }
                            MediaInfo mediaInfo = new MediaInfo();
                            // label holds the full path used for playback and the result; extra
                            // holds the file name shown in the list.
                            mediaInfo.label = songFile.getAbsolutePath();
                            mediaInfo.extra = songFile.getName();
                            mediaInfo.duration = duration;
                            // Duration is in milliseconds and the division truncates, so 4999 ms
                            // gives 4 and is left out, while 5000 ms gives 5 and is kept.
                            if (duration / 1000 >= 5 && !songFile.getName().endsWith(".wav")) {
                                getSongs(DefaultSongFragment.this).add(mediaInfo);
                            }
                        }
                    }
                }
            }
            return getSongs(DefaultSongFragment.this);
        }

        @Override
        public void onPostExecute(List<MediaInfo> list) {
            super.onPostExecute(list);
            // Runs on the main thread after the scan and sets a new layout manager and adapter
            // each time.
            DefaultSongFragment.this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            DefaultSongFragment.this.recyclerView.setAdapter(new SongListAdapter(getContext(), (ArrayList) list, DefaultSongFragment.DEFAULT_SONG_NAMES));
        }
    }

    static {
        new Handler();
        new Handler();
        // Gives resultHandler a non-null value before any view exists; onCreateView replaces it.
        resultHandler = new Handler();
    }

    /**
     * Writes the bundled songs (rawSongIds, in order) into the default song folder under
     * DEFAULT_SONG_NAMES, once: a song already there is left as it is. A song whose writing fails
     * is removed, so the next scan writes it again.
     */
    public void copyDefaultSongs(File folder) {
        // Does nothing when the folder already exists; if it cannot be made, the FileOutputStream
        // below throws and the catch handles it.
        folder.mkdirs();
        // Stops at the shorter of the two lists; with five names and five ids, all five songs are
        // handled.
        for (int i = 0; i < DEFAULT_SONG_NAMES.length && i < this.rawSongIds.size(); i++) {
            File song = new File(folder, DEFAULT_SONG_NAMES[i] + ".mp3");
            if (song.exists()) {
                continue;
            }
            // try-with-resources closes both streams before the catch runs, so the delete there
            // acts on a closed file.
            try (InputStream in = MyApplication.instance.getResources().openRawResource((Integer) this.rawSongIds.get(i));
                 OutputStream out = new FileOutputStream(song)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the resource, which ends the loop; a 20000-byte
                // song is copied as 8192, 8192 and 3616 bytes.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                song.delete();
                AppLog.log("DefaultSongFragment", "cannot write " + song + ": " + e);
            }
        }
    }

    /**
     * Static accessor through which the scan task fills and returns the fragment's list.
     */
    public static ArrayList getSongs(DefaultSongFragment fragment) {
        return fragment.songs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentfault_song, container, false);
        // The ids are appended each time the view is created; their order decides which name each
        // song is written under.
        this.rawSongIds.add(Integer.valueOf(R.raw.music));
        this.rawSongIds.add(Integer.valueOf(R.raw.music1));
        this.rawSongIds.add(Integer.valueOf(R.raw.music2));
        this.rawSongIds.add(Integer.valueOf(R.raw.music3));
        this.rawSongIds.add(Integer.valueOf(R.raw.music4));
        final StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString());
        sb.append("/");
        sb.append("MV Video Maker");
        sb.append("/");
        sb.append("Default Song");
        sb.append("/");
        this.savedMediaPath = sb.toString();
        AppLog.builder("SAVED_MEDIA_PATH2::::1111:").append(this.savedMediaPath).toString();
        sb.append("/");
        // For example, "<external storage>/MV Video Maker/Default Song"; the scan task appends the
        // separator itself.
        this.mPath = Environment.getExternalStorageDirectory().toString() + "/MV Video Maker/Default Song";
        AppLog.builder("kkkk....mPath....mPath......").append(this.mPath).toString();
        String savedPathLog = "kkkk....SAVED_MEDIA_PATH2....." + this.savedMediaPath;
        SeekBar seekBar = view.findViewById(R.id.seekbar_cutting);
        TextView addMusic = view.findViewById(R.id.addmusic);
        ImageView previous = view.findViewById(R.id.previous);
        ImageView play = view.findViewById(R.id.play);
        ImageView next = view.findViewById(R.id.next);
        TextView endDuration = view.findViewById(R.id.end_duration);
        RelativeLayout bottomDialog = view.findViewById(R.id.bottom_dialog);
        TextView startDuration = view.findViewById(R.id.start_duration);
        TextView songName = view.findViewById(R.id.songname);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        // Started only after recyclerView and mPath are set, since the task reads both.
        new ScanSongsTask().execute(new Void[0]);
        // Receives the chosen song (path in obj, duration in arg1) and hands it on.
        resultHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only code 1 is acted on; any other message passes through unchanged.
                if (message.what == 1) {
                    message.what = 0;
                    AppLog.builder("kkkkkkkk....else.....1111111111....storage...default...").append(ArrangePhotosActiy_movi.arranged).toString();
                    // ArrangePhotosActiy_movi.arranged decides the exit: go straight to the editor,
                    // or hand a MediaStore uri back as the activity result.
                    if (ArrangePhotosActiy_movi.arranged) {
                        AppLog.builder("kkkkkkkk....else.........storage......").append(ArrangePhotosActiy_movi.arranged).toString();
                        String path = (String) message.obj;
                        int duration = message.arg1;
                        String pathLog = "kkkkkkkk........path.....path......" + path;
                        String durationLog = "kkkkkkkk........duration......duration....." + duration;
                        // Song_Activitygmen.activity must be non-null here; both branches start or
                        // finish it.
                        Intent intent = new Intent(Song_Activitygmen.activity, VideoEditorAity_movei.class);
                        DefaultSongFragment.selectedSong.label = path;
                        // arg1 is already in milliseconds, as the other branch stores it in both
                        // selectedSong and the MediaStore row.
                        DefaultSongFragment.selectedSong.duration = duration;
                        // The choice is stored before the editor starts and the picker closes.
                        MyApplication.instance.setSelectedMusic(DefaultSongFragment.selectedSong);
                        Song_Activitygmen.activity.startActivity(intent);
                        Song_Activitygmen.activity.finish();
                    } else {
                        AppLog.builder("kkkkkkkk....else....22222222222222.....storage......").append(ArrangePhotosActiy_movi.arranged).toString();
                        String path = (String) message.obj;
                        int duration = message.arg1;
                        // The bare file name becomes the row's title column.
                        String name = new File(path).getName();
                        String pathLog = "kkkkkkkk....else....path.....path......" + path;
                        DefaultSongFragment.mediaValues = new ContentValues();
                        DefaultSongFragment.mediaValues.put("_data", path);
                        DefaultSongFragment.mediaValues.put("title", name);
                        DefaultSongFragment.mediaValues.put("mime_type", "audio/mpeg");
                        DefaultSongFragment.mediaValues.put("duration", Integer.valueOf(duration));
                        DefaultSongFragment.mediaValues.put("is_music", true);
                        // The result intent carries the uri of the audio row inserted just above.
                        Song_Activitygmen.activity.setResult(Activity.RESULT_OK, new Intent().setData(Song_Activitygmen.activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), DefaultSongFragment.mediaValues)));
                        DefaultSongFragment.selectedSong.label = path;
                        DefaultSongFragment.selectedSong.duration = duration;
                        MyApplication.instance.setSelectedMusic(DefaultSongFragment.selectedSong);
                        Song_Activitygmen.activity.finish();
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback, as
                // Handler.Callback defines.
                return false;
            }
        });
        return view;
    }

    /**
     * Shows one row per scanned song by file name; each row gets a SongClickListener that holds
     * its position.
     */
    public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ArrayList<MediaInfo> items;
        /**
         * Position of the last tapped row, set by SongClickListener.
         */
        public int currentSelectedItem;
        /**
         * Duration in milliseconds of the last tapped row, set by SongClickListener.
         */
        public long duration;

        // Outer fragment, used by click listeners to start activities.
        public final DefaultSongFragment fragment = DefaultSongFragment.this;

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView songName;
            public RelativeLayout itemLayout;

            public SongViewHolder(View view) {
                super(view);
                this.songName = view.findViewById(R.id.songname1);
                this.itemLayout = view.findViewById(R.id.selectedsong);
                this.songName = view.findViewById(R.id.songname1);
            }
        }

        public SongListAdapter(Context context, ArrayList<MediaInfo> items, String[] songNames) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent supplies layout parameters; attachToRoot is false because RecyclerView
            // attaches the row itself.
            return new SongViewHolder(LayoutInflater.from(this.context).inflate(R.layout.categorsong_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            // extra holds the file name, set during the scan.
            songViewHolder.songName.setText(this.items.get(position).extra);
            DefaultSongFragment.selectedSong = this.items.get(position);
            // A new listener on every bind, so a recycled row always carries its current position.
            songViewHolder.itemLayout.setOnClickListener(new SongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Zero when the scan found no qualifying mp3, which leaves the list empty.
            return this.items.size();
        }
    }
}

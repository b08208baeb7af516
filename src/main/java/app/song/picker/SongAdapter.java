/*
 * Lists songs and turns a tapped song into a local file that opens in the trimmer.
 * SongItemClickListener stores the tapped song in the static selectedSong and calls fetchAndPlay.
 * If no copy exists under downloadDir, DownloadTask streams it from the song's name, used as its
 * URL, into a .part file, renames it into place and then calls openTrimmer; otherwise openTrimmer
 * runs at once. openTrimmer reads the file's duration and starts MusicPlayer with it. The static
 * fields are shared with SongDownloadHandler and SongCategoryFragment, so every adapter instance
 * sees the same selection, path and player.
 */
package app.song.picker;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.RecyclerView;

import app.model.MediaInfo;
import app.ffmpeg.install.FileUtils;
import com.welnolin.musicvideomaker.CustomTrimr_movi.MusicPlayer;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter {

    public ArrayList<MediaInfo> songs;
    public Context context;
    public String fileName;
    /**
     * Filled by SongDownloadHandler for the MediaStore insert and read back by
     * SongCategoryFragment's handler.
     */
    public static ContentValues mediaValues;
    /**
     * Must be set before fetchAndPlay, openTrimmer or DownloadTask run, since each of them reads
     * it.
     */
    public static MediaInfo selectedSong;
    public static ProgressDialog progressDialog;
    public static String downloadPath;
    /**
     * Built once when the class loads, from the external storage root, and ends with a slash so a
     * file name can be appended directly.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MV Video Maker/Download Song/";
    public static boolean downloaded;
    public static MediaPlayer player = new MediaPlayer();
    public static boolean pendingPlay = false;
    public static Handler handler = new Handler();

    /**
     * songNames is accepted but not stored; the songs list is kept by reference.
     */
    public SongAdapter(Context context, ArrayList<MediaInfo> songs, ArrayList<String> songNames) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.categorsong_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SongViewHolder) holder).songNameView.setText(songs.get(position).fileName);
        ((SongViewHolder) holder).selectRow.setOnClickListener(new SongItemClickListener(this, position));
        // Each bind replaces the static handler with a new one wrapping SongDownloadHandler for
        // this adapter, so the most recently bound adapter receives the messages.
        handler = new Handler(new SongDownloadHandler(this));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView songNameView;
        public RelativeLayout selectRow;

        public SongViewHolder(View view) {
            super(view);
            songNameView = view.findViewById(R.id.songname1);
            selectRow = view.findViewById(R.id.selectedsong);
        }
    }

    public void openTrimmer() {
        try {
            // Rebuilds the same path that createDownloadFile returns, so after a download it
            // points at the renamed file.
            downloadPath = downloadDir + localName(selectedSong.fileName);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            long duration_to_trim;
            try {
                mmr.setDataSource(downloadPath);
                // The retriever gives the duration in milliseconds as text, for example "215000",
                // which is parsed to 215000L and later narrowed to int for the trimmer.
                duration_to_trim = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                // Released in finally so the retriever is freed even when reading the file fails.
                mmr.release();
            }
            selectedSong.label = downloadPath;
            selectedSong.duration = duration_to_trim;
            // The app-wide selection now carries the local path and length of the song.
            MyApplication.instance.setSelectedMusic(selectedSong);
            Intent intent = new Intent(context, MusicPlayer.class);
            intent.putExtra("path_to_trim", downloadPath);
            intent.putExtra("duration_to_trim", (int) duration_to_trim);
            intent.putExtra("main", true);
            context.startActivity(intent);
        } catch (IOException e) {
            // release() declares IOException
            throw new RuntimeException(e);
        }
    }

    // Downloads the selected song first unless it is already stored locally
    public final void fetchAndPlay() {
        String audioUrl = selectedSong.name;
        File file = new File(downloadDir, localName(selectedSong.fileName));
        // Whether the local file exists is the only check for an earlier download. The task
        // renames a download into place only once it is whole.
        if (!file.exists()) {
            // Stops the shared player before the download starts.
            player.stop();
            new DownloadTask().execute(new String[]{audioUrl});
            return;
        }
        openTrimmer();
    }

    public final String createDownloadFile(String fileName) {
        File dir = new File(downloadDir);
        dir.mkdirs();
        File file = new File(dir, localName(fileName));
        // The path is returned either way. The download task writes next to it under ".part"
        // and renames that to this path once the download is whole.
        if (file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    // Keeps only the last name element so the song is stored directly in downloadDir
    private static String localName(String fileName) {
        // Example: "songs/a/track.mp3" gives "track.mp3"; a null name becomes the string "null"
        // through the concatenation.
        return new File("" + fileName).getName();
    }

    public class DownloadTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it stays until onPostExecute dismisses it, whether
            // or not the download worked.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading file..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            String[] urls = (String[]) params;
            int count;
            // This also creates downloadDir if it is missing.
            String outputPath = createDownloadFile(selectedSong.fileName);
            File partFile = new File(outputPath + ".part");
            InputStream bufferedInputStream = null;
            OutputStream fileOutputStream = null;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int contentLength = connection.getContentLength();
                bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                fileOutputStream = new FileOutputStream(partFile);
                // Copies up to 1024 bytes per pass until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    count = bufferedInputStream.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                // The result is the final path only if the rename succeeds; otherwise it is null,
                // which onPostExecute treats as a failure.
                return partFile.renameTo(new File(outputPath)) ? outputPath : null;
            } catch (Exception e) {
                // A failed download closes its streams, leaves no file behind and returns null.
                FileUtils.close(bufferedInputStream);
                FileUtils.close(fileOutputStream);
                partFile.delete();
                return null;
            }
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            String[] progressValues = (String[]) values;
            String progress = progressValues[0];
            progressDialog.setProgress(Integer.parseInt(progressValues[0]));
        }

        @Override
        public void onPostExecute(Object result) {
            String path = (String) result;
            progressDialog.dismiss();
            // A failed download is reported, and no trimmer opens to take the song.
            if (path == null) {
                pendingPlay = false;
                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
                return;
            }
            // downloaded is set only here, after a whole file has been renamed into place.
            downloaded = true;
            openTrimmer();
        }
    }
}

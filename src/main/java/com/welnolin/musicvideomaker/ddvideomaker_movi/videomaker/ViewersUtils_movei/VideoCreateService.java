/*
 * Builds a slideshow video by running the installed ffmpeg binary on the IntentService worker
 * thread. onHandleIntent waits for the theme's frames and writes an ffconcat list of them, or of
 * the photos. It gets the argument list from command and hands it to runFfmpeg, which turns
 * ffmpeg's time= output into percent updates posted to the main thread. The result is then either
 * added to the media store and passed to the app's listener, or deleted and followed by a toast
 * and a return to the home screen. Every choice (photos, seconds, frame, music) is read from the
 * shared MyApplication state.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.Toast;

import app.ffmpeg.install.FfmpegPaths;
import app.media.tasks.VideoCreateRunnable;
import app.model.ImageData;
import app.model.MediaInfo;
import app.ui.ProgressListener;
import app.util.AppLog;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the mp4 with the installed ffmpeg: the theme's frames (or, when they are not all there,
 * the photos) at the chosen seconds per photo, the chosen frame laid over them when one is set
 * and the chosen music cut to the video's length. The video goes to FfmpegPaths.dir and into the
 * media store; the progress from ffmpeg's output goes to the listener through VideoCreateRunnable
 * and the finished path through onVideoCreated.
 */
public class VideoCreateService extends IntentService {
    /**
     * Matches ffmpeg's progress field, e.g. time=00:01:02.50; hours and minutes are whole numbers,
     * and the seconds group may carry a fraction.
     */
    public static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Set in onCreate to the process-wide MyApplication instance, which holds the user's selection
     * and the rendered theme frames.
     */
    public MyApplication app;
    /**
     * Bound to the main looper so that progress updates, listener calls and toasts run on the UI
     * thread, not on the worker.
     */
    public Handler handler;

    public VideoCreateService() {
        super("VideoCreateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = MyApplication.instance;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A copy, so later changes to the app's selection do not affect this run.
        ArrayList<ImageData> photos = new ArrayList<>(this.app.getSelectedImages());
        float seconds = this.app.getDuration();
        // The number of theme frames expected for this many photos; the frame list is used only if
        // it has exactly this size.
        int count = PhotoCreaterService.frameCount(photos.size());
        // The theme's frames may still be rendering; the photo progress shows meanwhile.
        while (this.app.themeImages.size() < count && (PhotoCreaterService.rendering
                || MyApplication.isServiceRunning(this, PhotoCreaterService.class))) {
            // Polls every 200 ms and stops once all frames exist, or once rendering has stopped
            // with fewer of them.
            SystemClock.sleep(200);
        }
        // A snapshot, so frames added after this point are not mixed into the list.
        ArrayList<String> frames = new ArrayList<>(this.app.themeImages);
        // Video length in seconds, e.g. 5 photos at 3 s each gives 15.0; it sets the -t cut, the
        // media store duration and the progress scale.
        float total = photos.size() * seconds;
        File output = new File(FfmpegPaths.dir, "Video_" + System.currentTimeMillis() + ".mp4");
        // Starts at -1 so that an exception thrown before ffmpeg exits ends in the failure branch.
        int exit = -1;
        try {
            // Both directories must exist before FileWriter creates the list and before ffmpeg
            // writes the output.
            FfmpegPaths.tempDir.mkdirs();
            FfmpegPaths.dir.mkdirs();
            File list = new File(FfmpegPaths.tempDir, "video.txt");
            FileWriter writer = new FileWriter(list);
            writer.write("ffconcat version 1.0\n");
            String last = null;
            // Frames are used only when exactly count of them exist; any other number falls back
            // to one entry per photo, each lasting seconds.
            if (frames.size() == count) {
                for (int i = 0; i < count; i++) {
                    last = frames.get(i);
                    // Locale.US keeps a dot as the decimal separator; in a comma locale the text
                    // would read "3,000000", which the concat demuxer cannot take as a duration.
                    writer.write("file " + quote(last) + "\nduration "
                            + String.format(Locale.US, "%.6f", PhotoCreaterService.frameSeconds(i, count, seconds)) + "\n");
                }
            } else {
                for (ImageData photo : photos) {
                    last = photo.imagePath;
                    writer.write("file " + quote(last) + "\nduration " + String.format(Locale.US, "%.6f", seconds) + "\n");
                }
            }
            // The concat demuxer keeps the last entry's duration only when the entry follows it again.
            if (last != null) {
                // Skipped when there are no entries, so an empty selection leaves only the header
                // in the list.
                writer.write("file " + quote(last) + "\n");
            }
            writer.close();
            // exit becomes ffmpeg's exit code, because runFfmpeg returns only after the process
            // has ended.
            exit = runFfmpeg(command(list, output, total), total);
        } catch (Exception e) {
            AppLog.log("VideoCreateService", "ffmpeg failed: " + e);
        }
        // A zero exit alone is not taken as success, since length() also returns 0 for a file that
        // was never created.
        if (exit == 0 && output.length() > 0) {
            ContentValues values = new ContentValues();
            // _data holds the absolute path, and title is the file name without .mp4.
            values.put("_data", output.getAbsolutePath());
            values.put("title", output.getName().replace(".mp4", ""));
            values.put("_display_name", output.getName());
            values.put("mime_type", "video/mp4");
            // Milliseconds, so 15.0 s is stored as 15000.
            values.put("duration", (long) (total * 1000));
            // datetaken is stored in milliseconds and date_added in seconds, hence the division.
            values.put("datetaken", System.currentTimeMillis());
            values.put("date_added", System.currentTimeMillis() / 1000);
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            final String path = output.getAbsolutePath();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the post runs, so whichever one is registered at
                    // that moment gets the path; if none is registered, nothing is told.
                    ProgressListener listener = VideoCreateService.this.app.getListener();
                    if (listener != null) {
                        listener.onVideoCreated(path);
                    }
                }
            });
        } else {
            // Removes any empty or partial file that ffmpeg left behind.
            output.delete();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), R.string.video_failed, Toast.LENGTH_LONG).show();
                    // NEW_TASK is required to start an activity from a service context; CLEAR_TOP
                    // with SINGLE_TOP reuses an existing home screen and drops the activities
                    // above it.
                    startActivity(new Intent(getApplicationContext(), HomeActivity_movei.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            });
        }
    }

    /** The ffmpeg arguments: the listed images at 24 frames a second, the frame, the music. */
    public ArrayList<String> command(File list, File output, float total) {
        // The overlay needs both a chosen frame (-1 means none) and the file for it on disk.
        boolean withFrame = this.app.getFrame() != -1 && FfmpegPaths.frameFile.exists();
        MediaInfo music = this.app.getSelectedMusic();
        // label is preferred over path when it is set. If the file is missing, the music is
        // dropped rather than making ffmpeg fail.
        String musicPath = music == null ? null : (music.label != null ? music.label : music.path);
        boolean withMusic = musicPath != null && new File(musicPath).exists();
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(FfmpegPaths.getFfmpegPath(this));
        // -y overwrites the output, -f concat reads the list, and -safe 0 lets the list name
        // absolute paths.
        cmd.add("-y");
        cmd.add("-f");
        cmd.add("concat");
        cmd.add("-safe");
        cmd.add("0");
        cmd.add("-i");
        cmd.add(list.getAbsolutePath());
        // ffmpeg numbers inputs in the order they are added: 0 is the list, 1 is the frame when
        // present, and the music comes next.
        if (withFrame) {
            cmd.add("-i");
            cmd.add(FfmpegPaths.frameFile.getAbsolutePath());
        }
        if (withMusic) {
            cmd.add("-i");
            cmd.add(musicPath);
        }
        int w = PhotoCreaterService.VIDEO_WIDTH, h = PhotoCreaterService.VIDEO_HEIGHT;
        // Fits each image inside w×h without stretching, pads the rest evenly on both sides, sets
        // square pixels and then 24 fps. For example, with a 720×720 target, a 1000×500 photo
        // becomes 720×360 with 180 px above and below.
        String video = "[0:v]scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease,pad=" + w + ":" + h
                + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=24";
        cmd.add("-filter_complex");
        // The frame image is laid at the top-left over the fitted video; yuv420p is applied last
        // in both branches.
        cmd.add(withFrame ? video + "[b];[b][1:v]overlay=0:0,format=yuv420p[v]" : video + ",format=yuv420p[v]");
        cmd.add("-map");
        cmd.add("[v]");
        if (withMusic) {
            cmd.add("-map");
            // The music is input 2 when a frame is present, otherwise input 1; without music, no
            // audio stream is mapped.
            cmd.add((withFrame ? 2 : 1) + ":a");
            cmd.add("-c:a");
            cmd.add("aac");
            cmd.add("-b:a");
            cmd.add("128k");
        }
        cmd.add("-c:v");
        cmd.add("libx264");
        cmd.add("-preset");
        cmd.add("ultrafast");
        // -t ends the output at the slideshow length, which also cuts any longer music.
        cmd.add("-t");
        cmd.add(String.format(Locale.US, "%.3f", total));
        cmd.add(output.getAbsolutePath());
        return cmd;
    }

    /** Runs ffmpeg, reports each new percent of its "time=" output, and returns its exit code. */
    public int runFfmpeg(ArrayList<String> cmd, float total) throws Exception {
        // stderr is merged into stdout, where ffmpeg writes its progress. Reading that one stream
        // to its end also keeps ffmpeg from blocking on a full pipe.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        Reader reader = new InputStreamReader(process.getInputStream());
        StringBuilder line = new StringBuilder();
        int reported = -1;
        int c;
        // Reads one char at a time and splits on both \r and \n, because ffmpeg ends its progress
        // lines with \r. The empty piece between \r and \n matches nothing.
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            Matcher m = TIME.matcher(line);
            // The total > 0 check keeps a zero-length video from dividing by zero.
            if (m.find() && total > 0) {
                // For example, time=00:00:07.50 with total 15 gives done = 7.5 s and 50 percent;
                // times past total are capped at 100.
                float done = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
                int percent = (int) Math.min(100, done * 100 / total);
                // Posts only when the percent changes, so the many lines within one percent lead
                // to a single update.
                if (percent != reported) {
                    reported = percent;
                    this.handler.post(new VideoCreateRunnable(this, percent));
                }
            }
            line.setLength(0);
        }
        reader.close();
        // Reached only after ffmpeg has closed its output; waitFor then returns its exit code.
        return process.waitFor();
    }

    /** A path quoted for the concat list. */
    public static String quote(String path) {
        // Wraps the path in single quotes and turns each ' into '\'' (close, escaped quote,
        // reopen), so it's.jpg becomes 'it'\''s.jpg'.
        return "'" + path.replace("'", "'\\''") + "'";
    }
}

package app.ffmpeg.install;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Where the ffmpeg binary is installed and where the app writes its videos and work files.
 */
public class FfmpegPaths {
    /** The made videos. */
    public static File dir;
    /** Work files: trimmed songs, theme frames, the chosen frame. */
    public static File tempDir;
    /** The chosen frame, resized, that is laid over the video. */
    public static File frameFile;

    static {
        setDirs();
    }

    public static void setDirs() {
        dir = new File(Environment.getExternalStorageDirectory(), "MV Video Maker");
        tempDir = new File(dir, "temp");
        frameFile = new File(tempDir, "frame.png");
    }

    public static File getInstallDir(Context context) {
        return context.getDir("bin", Context.MODE_PRIVATE);
    }

    public static String getFfmpegPath(Context context) {
        return new File(getInstallDir(context), "ffmpeg").getAbsolutePath();
    }

    /** The SHA-1 of the stream as lower-case hex, or null when it cannot be read. */
    public static String computeChecksum(InputStream inputStream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The folder a theme's frames are rendered into. */
    public static File forTheme(String themeName) {
        return new File(tempDir, themeName);
    }

    /** Empties the folder, so a theme starts from no frames. */
    public static void emptyFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
        folder.mkdirs();
    }

    /** Deletes a file, or a folder with what it holds. */
    public static boolean deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Milliseconds as m:ss for the player, e.g. 65000 gives "01:05". */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds as a list's duration: "01:05", or "1:01:05" past an hour. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return formatTime(millis);
    }
}

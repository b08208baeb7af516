/*
 * setup resets FfmpegPaths' folders and does not use its context. close shuts a Closeable, does
 * nothing on null and swallows any IOException.
 */
package app.ffmpeg.install;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

    /** Points the work folders at this start's storage. */
    public static void setup(Context context) {
        FfmpegPaths.setDirs();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}

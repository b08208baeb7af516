/*
 * Runs an external binary kept in the app-private "users" directory to cut a segment from a media
 * file, then reports the exit code. The constructor resolves the binary path and the "bin" working
 * directory. trim builds the argument list, marks the binary executable and starts it with
 * LD_LIBRARY_PATH set to the app's native library directory. Two StreamReader threads drain stdout
 * and stderr, handing each line to the MusicPlayer's parseProgressLine. trim blocks until the
 * process exits and then calls onComplete with the exit code, or with -1 if starting or waiting
 * failed.
 */
package app.media.process;

import android.content.Context;

import com.welnolin.musicvideomaker.CustomTrimr_movi.MusicPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TrimProcessRunner {
    public String ffmpegPath;
    public File binDir;
    public Context context;
    /**
     * Holds the process started by the latest trim call and stays null until the first start.
     */
    public Process process = null;

    public TrimProcessRunner(Context context) throws IOException {
        this.context = context;
        File usersDir= context.getDir("users",Context.MODE_PRIVATE);
        // java.io.File collapses the doubled separator, so the path resolves to the file1 entry
        // inside the users directory.
        ffmpegPath =  new File(usersDir+ File.separator+"/file1").getAbsolutePath();
        if(new File(ffmpegPath).exists())
        {
            System.out.println("yes");
        }
        binDir = context.getDir("bin", Context.MODE_PRIVATE);
    }

    /**
     * startTime and length are passed to the binary verbatim, so their format is whatever it
     * accepts. Start and wait failures are caught here rather than thrown.
     */
    public void trim(File inputFile, File outFile, String startTime, String length, OutputListener callback) throws IOException, InterruptedException {
        ArrayList<String> cmdList = new ArrayList<>();
        cmdList.add(ffmpegPath);
        cmdList.add("-ss");
        cmdList.add(startTime);
        cmdList.add("-i");
        cmdList.add(inputFile.getAbsolutePath());
        cmdList.add("-t");
        cmdList.add(length);
        cmdList.add("-c");
        cmdList.add("copy");
        cmdList.add(outFile.getAbsolutePath());



        // Marks the binary executable on every call, waits for chmod and closes its streams. A
        // failure is ignored and shows up later when start fails.
        try {
            Process chmod = Runtime.getRuntime().exec("chmod 755 " + ffmpegPath);
            chmod.waitFor();
            chmod.destroy();
        } catch (IOException | InterruptedException e1) {
        }
        StringBuilder cmd = new StringBuilder();
        for (String c : cmdList) {
            cmd.append(c);
            cmd.append(' ');
        }
        ProcessBuilder pb = new ProcessBuilder();
        // Add the native library path
        pb.environment().put("LD_LIBRARY_PATH", context.getApplicationInfo().nativeLibraryDir);
        pb.directory(binDir);
        // Each list element becomes one argument, so input and output paths containing spaces stay
        // intact.
        pb.command(cmdList);
        int exit;
        try {
            process = pb.start();
            // Both pipes are drained at the same time so the child cannot stall on a full output
            // buffer while waitFor blocks.
            Thread err = new StreamReader(process.getErrorStream(), "ERROR", callback);
            Thread out = new StreamReader(process.getInputStream(), "OUTPUT", callback);
            err.start();
            out.start();
            exit = process.waitFor();
        } catch (Exception e) {
            // A binary that cannot start, or an interrupted wait, is reported as a failed trim.
            exit = -1;
        }
        // The callback must be a MusicPlayer.TrimCompleteListener, because this cast sits outside
        // any try. A null callback passes the cast, and the resulting call failure is swallowed by
        // the catch below.
        MusicPlayer.TrimCompleteListener listener = (MusicPlayer.TrimCompleteListener) callback;
        try {
            listener.onComplete(exit);
        } catch (Exception e) {

        }
    }




     /**
      * Reads one stream line by line until end of stream, which comes when the process closes that
      * pipe.
      */
     public class StreamReader extends Thread {
        public InputStream is;
        public OutputListener callback;

        public StreamReader(InputStream is, String type, OutputListener callback) {
            this.is = is;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    // With no callback the lines are still read and discarded, which keeps the
                    // pipe drained.
                    if (callback != null) {
                        ((MusicPlayer.TrimCompleteListener) callback).musicPlayer.parseProgressLine(line);
                    }
                }
            } catch (IOException e) {

            }
        }
    }
}

/*
 * Installs the ffmpeg binary off the main thread and reports the outcome. doInBackground first
 * checks any binary already at the ffmpeg path and deletes it if its checksum matches no CpuArch.
 * If no file remains, it copies the "ffmpeg" asset into the install directory. Success then
 * requires the file to be executable, and onPostExecute reports to the listener on the main
 * thread.
 */
package app.ffmpeg.install;

import android.content.Context;
import android.os.AsyncTask;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FfmpegCopyTask  extends AsyncTask<Void,Void,Boolean>{
    public final Context context;
    /**
     * Set in doInBackground before any return, so onPostExecute always sees the absolute path.
     */
    public String outputPath;
    public final InstallListener listener;

    public FfmpegCopyTask(Context context,InstallListener listener)
    {

        this.context=context;
        this.listener=listener;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        String binName = "ffmpeg";
        File file = new File(FfmpegPaths.getFfmpegPath(this.context));
        this.outputPath = file.getAbsolutePath();

        try {
            if(file.exists()) {
                // Holds the path until the checksum is computed. If reading fails it still holds
                // the path, which matches no CpuArch, so the existing file is deleted.
                String checksumStr = FfmpegPaths.getFfmpegPath(this. context);
                BufferedInputStream inputStream = null;

                try {
                    inputStream = new BufferedInputStream(new FileInputStream(checksumStr));
                    checksumStr = FfmpegPaths.computeChecksum(inputStream);
                } catch (IOException e) {
                    ;
                } finally {
                    FileUtils.close(inputStream);
                }

                // Delete a binary that matches no known architecture
                CpuArch cpuarch= CpuArch.fromChecksum(checksumStr);
                if(cpuarch.equals(CpuArch.NONE)) {
                    // A file that cannot be deleted ends the task with false and skips the copy.
                    if(!file.delete()) {
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if(!file.exists()) {
            File installDir = FfmpegPaths.getInstallDir(context);
            boolean success = false;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                inputStream = context.getAssets().open(binName);
                outputStream = new FileOutputStream(new File(installDir, binName));
                byte[] buf = new byte[4096];

                while(true) {
                    int len = inputStream.read(buf);
                    if(-1 == len) {
                        // On an IOException the catch closes both streams, success stays false
                        // and the final check decides.
                        FileUtils.close(outputStream);
                        break;
                    }

                    outputStream.write(buf, 0, len);
                }


                try {
                    inputStream.close();
                } catch (IOException e) {
                    ;
                }

                // Set only after the whole asset was written and the output stream closed.
                success = true;
            } catch (IOException e) {
                FileUtils.close(inputStream);
                FileUtils.close(outputStream);
            }

            if(success) {
                // setExecutable is tried only if the file is not already executable. If it fails,
                // the check below decides.
                if(file.canExecute()) {
                    return true;
                }

                if(file.setExecutable(true)) {
                    return true;
                }
            }
        }

        // Covers a known binary that was kept, and a copy whose executable bit could not be set.
        // Either one succeeds only if the file is executable.
        if(file.exists()) {
            if(file.canExecute()) {
                return true;
            }
        }

        return false;
    }


    /**
     * The listener must be a MyApplication.InstallCallback for the casts to succeed. The success
     * pair or the error pair is called first, then onFinished, which runs in both cases.
     */
    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if(this.listener != null) {
            if(success) {
                ((MyApplication.InstallCallback) this.listener).onSuccess();

                ((MyApplication.InstallCallback) this.listener).onPathSuccess(outputPath);
            } else {
                ((MyApplication.InstallCallback) this.listener).onError();


                ((MyApplication.InstallCallback) this.listener).onPathError(outputPath);
            }

            ((MyApplication.InstallCallback) this.listener).onFinished();
        }

    }
}

/*
 * Picks the CPU architecture from Build.CPU_ABI and rejects unsupported devices with
 * UnsupportedDeviceException. Otherwise it starts an FfmpegCopyTask, which installs the binary and
 * reports through the listener. A single shared instance holds the application context.
 */
package app.ffmpeg.install;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.ffmpeg.install.error.UnsupportedDeviceException;

public class FfmpegInstaller implements Installer {
    public static FfmpegInstaller instance;
    public final Context context;

    /**
     * Lazily creates the shared instance. Later calls ignore their context argument.
     */
    public static FfmpegInstaller getInstance(Context context) {
        if(instance == null) {
            instance = new FfmpegInstaller(context);
        }
        return instance;
    }

    /**
     * Stores the application context, which outlives any single activity, and sets up FileUtils
     * before any task runs.
     */
    public FfmpegInstaller(Context context) {
        this.context = context.getApplicationContext();
        FileUtils.setup(this.context);
    }

    /**
     * Replaced on each install call, while an earlier task keeps running.
     */
    public FfmpegCopyTask task;

    public void install(InstallListener listener) throws UnsupportedDeviceException {
        CpuArch arch=CpuArch.x86;
        if (Build.CPU_ABI.equals("x86")) {
            arch= CpuArch.x86;
        } else if (Build.CPU_ABI.equals("armeabi-v7a")) {
            arch= CpuArch.ARMv7;
        } else if (Build.CPU_ABI.equals("x86_64")) {
            arch= CpuArch.x86_64;
        } else if (Build.CPU_ABI.equals("arm64-v8a")) {
            // arm64 devices use the ARMv7 binary
            arch= CpuArch.ARMv7;
        }
        else {
            // Any ABI outside these four, such as armeabi, ends in NONE and the exception below.
            arch= CpuArch.NONE;
        }
        String binaryName;
        switch(arch){
            case x86:
                binaryName="x86";
                break;
            case ARMv7:
                binaryName="armeabi-v7a";
                break;

            case x86_64:
                binaryName="x86_64";
                break;

            case NONE:
                throw new UnsupportedDeviceException("Device not supported");
            default:
                binaryName=null;
        }
        if(TextUtils.isEmpty(binaryName)) {
           throw new UnsupportedDeviceException("Device not supported");
        } else {
            // execute returns at once. The result reaches the listener later through
            // onPostExecute.
            task = new FfmpegCopyTask(context,listener);
            task.execute();
        }
    }
}

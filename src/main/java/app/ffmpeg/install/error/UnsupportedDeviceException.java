/*
 * Checked exception that FfmpegInstaller.install throws when the device ABI is unsupported.
 */
package app.ffmpeg.install.error;

public class UnsupportedDeviceException extends Exception {

    public UnsupportedDeviceException(String message) {
        super(message);
    }
}

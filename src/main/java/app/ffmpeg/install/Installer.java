/*
 * Marker interface implemented by FfmpegInstaller. It declares no methods.
 */
package app.ffmpeg.install;

public interface Installer {
}

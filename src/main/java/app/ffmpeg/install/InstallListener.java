/*
 * Marker type for install callbacks. FfmpegCopyTask casts it to MyApplication.InstallCallback.
 */
package app.ffmpeg.install;

public interface InstallListener
{
}

package app.video.maker.editor.utils;

import java.io.File;

import app.ffmpeg.install.FfmpegPaths;

/**
 * Empties a work folder: the caller walks the children of folder and hands each to delete().
 */
public class FolderCleaner {
    public File folder;

    public FolderCleaner(File folder) {
        this.folder = folder;
    }

    /** Deletes a file, or a folder with everything in it. */
    public void delete(File file) {
        FfmpegPaths.deleteFile(file);
    }
}

/*
 * invoke runs off the main thread during an export; finish runs after the export succeeds.
 */
package app.editor.task;

import app.editor.VideoExportActivity;

public interface ExportJob
{
    public void invoke(VideoExportActivity ctx);

    public void finish();

}

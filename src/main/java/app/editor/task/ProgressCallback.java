/*
 * Queued UI action; VideoExportActivity's handler calls update on its own thread.
 */
package app.editor.task;

public interface ProgressCallback {

    void update();
}

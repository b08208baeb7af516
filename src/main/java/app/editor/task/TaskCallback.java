package app.editor.task;

/**
 * One unit of an ExportTask: work runs on the background thread, then onSuccess or one of the
 * onCancel forms runs on the main thread. The base does nothing; subclasses override.
 */
public class TaskCallback
{
    public Object params;

    public TaskCallback(Object params)
    {
        this.params = params;
    }

    public void work()
    {
    }

    public void onSuccess()
    {
    }

    public void onCancel()
    {
    }

    public void onCancel(boolean param)
    {
    }
}

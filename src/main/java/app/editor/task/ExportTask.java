package app.editor.task;

import android.os.AsyncTask;

/**
 * Runs each callback's work in order on a background thread, then reports success or cancellation
 * to all of them on the main thread. A task cancelled before it ran took none, so tells none.
 */
public class ExportTask extends AsyncTask<TaskCallback, Void, Boolean> 
{

    public TaskCallback[] callbacks;

    @Override
    public Boolean doInBackground(TaskCallback... params) 
	{
        // Kept so the completion and cancel hooks reach the same callbacks.
        callbacks = params;
        for (TaskCallback jobs : callbacks)
		{
            jobs.work();
        }
        return true;
    }

    @Override
    public void onCancelled(Boolean param)
	{
        super.onCancelled(param);
        // Cancelled before doInBackground ran: no callbacks were taken, and param is null.
        if (callbacks == null) return;
        for (TaskCallback jobs : callbacks)
		{
            jobs.onCancel(param);
        }
    }

    @Override
    public void onPostExecute(Boolean param) 
	{
        for (TaskCallback jobs : callbacks)
		{
            jobs.onSuccess();
        }
    }

    @Override
    public void onCancelled()
	{
        super.onCancelled();
        if (callbacks == null) return;
        for (TaskCallback jobs : callbacks) 
		{
            jobs.onCancel();
        }
    }
}

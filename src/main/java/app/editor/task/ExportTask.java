package app.editor.task;

import android.os.AsyncTask;

/**
 * Runs each callback's work in order on a background thread, then reports success or cancellation
 * to all of them on the main thread.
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
        for (TaskCallback jobs : callbacks) 
		{
            jobs.onCancel();
        }
    }
}

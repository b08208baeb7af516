/*
 * Activity that creates the app's working folders under external storage on each resume and routes
 * progress-dialog changes and export starts through one Handler. Each request is a
 * ProgressCallback sent as a message and run by ProgressHandler on the handler's thread.
 * startExport queues a callback that replaces exportTask with a fresh ExportTask. That task's
 * background thread calls the job's invoke with this activity, and on success it calls the job's
 * finish. The dialog callbacks share progressDialog, which is set when a dialog is built and
 * cleared when it is dismissed.
 */
package app.editor;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;

import app.editor.task.ExportJob;
import app.editor.task.ExportTask;
import app.editor.task.ProgressCallback;
import app.editor.task.TaskCallback;

import java.io.File;

public class VideoExportActivity extends AppCompatActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback
{
	public long lastClickTime = 0;
	/**
	 * Built along with the activity, so the no-argument constructor binds it to the looper of the
	 * constructing thread, and every update() runs on that thread.
	 */
	public final Handler handler = new ProgressHandler();
	public ExportTask exportTask;
	public ProgressDialog progressDialog;

	public void startExport(ExportJob job)
	{
		postProgress(new StartExportCallback(this, job));
	}

	public void scanFile(String path)
	{
		MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
	}

	@Override
	public void onClick(View v)
	{
		// Clicks that come less than 500 ms after the last accepted one are dropped.
		if (SystemClock.elapsedRealtime() - lastClickTime < 500)
		{
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		exportTask = new ExportTask();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Each entry is joined to PhotoToVideo on external storage, so /gif_image becomes
		// PhotoToVideo/gif_image under the storage root; folders that already exist are left
		// alone.
		String[] dirFolder=new String[]{"/image_input","/temp_video","/my_video","/video_effect","/image_border","/gif_image"};

		for (String folderDir : dirFolder)
		{
			File videoDir=new File(Environment.getExternalStorageDirectory() + "/PhotoToVideo" + folderDir);
			if (!videoDir.exists()) videoDir.mkdirs();
		}
		
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onStop()
	{
		super.onStop();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	public void hideProgress()
	{
		postProgress(new HideProgressCallback());
	}

	public void showProgress() 
	{
		postProgress(new ShowProgressCallback());
	}

    public void postProgress(ProgressCallback callback) 
	{
		// Every message on this handler must carry a ProgressCallback, because handleMessage casts
		// the object without checking it.
		handler.sendMessage(handler.obtainMessage(0, callback));
	}

	public class ProgressHandler extends Handler 
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			ProgressCallback callback = (ProgressCallback) msg.obj;
			callback.update();
		}
	}
	
	public class ShowProgressCallback implements ProgressCallback
	{

        ShowProgressCallback() { }

        @Override
        public void update()
		{
            if (progressDialog != null)
			{
                progressDialog.dismiss();
                progressDialog = null;
            }
			else
			{
                progressDialog = new ProgressDialog(VideoExportActivity.this);
                // Neither the back key nor a tap outside can close it, so it stays open until code
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();
            }

        }
    }

    public class HideProgressCallback implements ProgressCallback {

        HideProgressCallback() 
		{
		}

        @Override
        public void update() 
		{
            if (progressDialog != null)
			{
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    private class StartExportCallback implements ProgressCallback
	{

        private final VideoExportActivity activity;
        private final ExportJob job;

		public StartExportCallback(VideoExportActivity activity, ExportJob job)
		{
            this.activity = activity;
            this.job = job;
        }

        @Override
        public void update()
		{
            // A fresh task is made for each export, because an AsyncTask instance can run only
            // once.
            activity.exportTask = new ExportTask();
            activity.exportTask.execute(
                    new TaskCallback[]{new ExportCallback(null)});
        }

		private class ExportCallback extends TaskCallback
		{
            
			public ExportCallback(Object params) 
			{
                super(params);

            }

			@Override
			public void work() 
			{
				super.work();
                // Runs on the task's background thread, not on the main thread.
                job.invoke(VideoExportActivity.this);
            }

            @Override
            public void onCancel(boolean param) {
                super.onCancel(param);
            }

            @Override
            public void onCancel()
			{
                super.onCancel();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // Runs on the main thread once every callback's work has returned.
                job.finish();
            }
        }
    }

	
}

/*
 * Forwards a video progress index to the app's current ProgressListener when run, and does nothing
 * if none is set.
 */
package app.media.tasks;

import app.ui.ProgressListener;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.VideoCreateService;

public class VideoCreateRunnable implements Runnable
{
  public final VideoCreateService service;
  public final int index;

  public VideoCreateRunnable(VideoCreateService service, int index)
  {
    this.service = service;
    this.index = index;
  }

  @Override
  public void run()
  {
    // The listener is looked up at run time, not at construction, so it reflects whatever is set
    // when this runs.
    ProgressListener listener = service.app.getListener();
    if (listener != null)
    {
      listener.onVideoProgress(index);
    }
  }
}

/*
 * Forwards a photo progress index to the app's current ProgressListener when run, and does nothing
 * if none is set.
 */
package app.media.tasks;

import app.ui.ProgressListener;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.PhotoCreaterService;

public class PhotoCreateRunnable implements Runnable
{
  public final PhotoCreaterService service;
  public final int index;

  public PhotoCreateRunnable(PhotoCreaterService service, int index)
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
      listener.onPhotoProgress(index);
    }
  }
}

package app.ui;

/**
 * Callbacks for the progress of photo preparation and video creation, and the finished video's path.
 */
public interface ProgressListener
{
	void onVideoProgress(float progress);
	void onVideoCreated(String path);
	void onPhotoProgress(float progress);
}

package app.media.process;

/**
 * Told when the process TrimProcessRunner started has ended, with its exit code (0 is success).
 */
public interface OutputListener {
    void onComplete(int result);
}

package app.core.media.lib.editor.audio;

import android.content.SharedPreferences;

/**
 * The stored settings of the song trimmer.
 */
public class SettingsUtils {
    /** Whether the player was found to start accurately at a byte offset inside an mp3. */
    public static final String PREF_SEEK_TEST_RESULT = "seek_test_result";

    /**
     * The stored result of the seek test; false until a test stored true, so the trimmer plays
     * the whole file and seeks in it.
     */
    public static boolean getSeekTestResult(SharedPreferences preferences) {
        return preferences.getBoolean(PREF_SEEK_TEST_RESULT, false);
    }
}

package app.config;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads a stored setting (such as "category_name" or "sub_categories_frame_image_path") from the
 * app's default shared preferences, the store MyApplication.prefs writes to.
 */
public class ConfigReader {

    /** The value stored under key, "" when it is unset. */
    public String readValue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}

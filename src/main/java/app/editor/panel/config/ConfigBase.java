package app.editor.panel.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named settings file: the subclass passes the name of its preferences.
 */
public class ConfigBase
{
    public SharedPreferences preferences;

    public ConfigBase(Context context, String name)
    {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

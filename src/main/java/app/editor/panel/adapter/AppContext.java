package app.editor.panel.adapter;

import android.content.Context;

/**
 * The application context, set once by MyApplication.onCreate; AppConfig and TextFragment read it.
 */
public class AppContext
{
    public static Context context;
}

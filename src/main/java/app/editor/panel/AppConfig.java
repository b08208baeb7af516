/*
 * Holds the screen size and a margin derived from it in static fields; the static block builds an
 * AppConfig with the shared AppContext context when the class loads.
 */
package app.editor.panel;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import app.editor.panel.adapter.AppContext;
import app.editor.panel.config.ConfigBase;

public class AppConfig extends ConfigBase
{
	public static int screenWidth;
	public static int screenHeight;
	public static int margin;

	static
	{
		new AppConfig(AppContext.context);
	}
    
    public AppConfig(Context context)
	{
		super(context, "video_maker_configg");
	}

    public static void loadScreenSize(Activity activity)
	{
		DisplayMetrics DM = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(DM);
		
		screenWidth = DM.widthPixels;
		screenHeight = DM.heightPixels;

        // Half the height minus half the width, halved again: 1080x1920 gives (960 - 540) / 2 =
        // 210, and a width above the height gives a negative margin.
        margin = (screenHeight / 2 - screenWidth / 2) / 2;
    }
}

/*
 * Reports whether write access to external storage still has to be granted.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

@SuppressLint("NewApi")
public class StoragePermissions
{

    public Context context;

	static
	{
		String[] permissions={android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
	}
    
    public StoragePermissions(Context c)
	{
		context = c;
    	SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(c);
		
    }

	public boolean needsPermission()
	{
    	// Runtime permissions start at API 23; below that, storage access is granted at install,
    	// so nothing needs asking. The NewApi suppression covers checkSelfPermission, which this
    	// version check guards.
    	if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M)
		{
            return context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        }
    	return false;
    }
    
    
}

package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.PhotoCreaterService;

/**
 * Click listener for theme selection in the ThemeAdapter.
 * Handles theme changes and application of new themes.
 */
public class ThemeSelectListener implements View.OnClickListener {
    
    public final ThemeAdapter adapter;
    public final int position;
    
    public ThemeSelectListener(ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View view) {
        // Only process if theme has changed
        if (adapter.themes.get(position) != adapter.app.selectedTheme) {
            // Empty the previous theme's frames in the background
            adapter.new ThemeFramesClearThread(adapter.app.selectedTheme.toString()).start();
            
            // Clear old theme data
            adapter.app.themeImages.clear();
            
            // Update selected theme
            adapter.app.selectedTheme = adapter.themes.get(position);
            
            // Store the new theme name
            adapter.app.setCurrentTheme(adapter.app.selectedTheme.toString());
            
            // Notify the editor
            adapter.activity.onThemeChanged();
            
            // Restart the image creation service with the selected theme
            Intent intent = new Intent(adapter.app, PhotoCreaterService.class);
            // Reads the name just stored, so the service always gets the new theme.
            intent.putExtra("selected_theme", adapter.app.getCurrentTheme());
            adapter.app.startService(intent);
            
            // Refresh theme grid
            adapter.notifyDataSetChanged();
        }
    }
}

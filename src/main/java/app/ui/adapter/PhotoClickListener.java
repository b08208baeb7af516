package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.model.ImageData;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

/**
 * Click listener for photo thumbnails in the photo selection grid.
 * Handles photo removal and selection callbacks.
 */
public class PhotoClickListener implements View.OnClickListener {
    
    public final PhotoAdapter adapter;
    public final int position;
    public final ImageData imageData;
    
    public PhotoClickListener(PhotoAdapter adapter, int position, ImageData imageData) {
        this.adapter = adapter;
        this.position = position;
        this.imageData = imageData;
    }
    
    @Override
    public void onClick(View view) {
        // Keep the current index in range when opened from preview
        if (adapter.activity.fromPreview) {
            MyApplication app = adapter.app;
            // Clamp runs before the removal so the index never points past the shrunk list.
            // Example: index 7, position 5 gives 4; position 0 gives 0.
            app.currentImageIndex = Math.min(app.currentImageIndex, Math.max(0, position - 1));
        }
        
        // Update app state
        adapter.app.removeSelectedImage(position);
        
        // Invoke callback
        if (adapter.clickHandler != null) {
            adapter.clickHandler.onItemClick(view, imageData);
        }
        
        // Show warning if minimum photos not met
        if (adapter.needsMoreImages()) {
            String message = "At least 3 images require \n" +
                    "if you want to remove this images than add more images.";
            Toast.makeText(adapter.activity, message, Toast.LENGTH_LONG).show();
        }
        
        // Refresh adapter
        adapter.notifyDataSetChanged();
    }
}

package app.model;

import android.text.TextUtils;

/**
 * Represents image metadata for selected photos in the slideshow.
 */
public class ImageData {
    
    /** Path to the image file on device storage */
    public String imagePath;
    
    /** Image count */
    public int imageCount = 0;
    
    /** Name of the folder containing this image */
    public String folderName;
    
    @Override
    public String toString() {
        // An empty or null path falls back to the default Object string instead of the field
        // listing.
        return TextUtils.isEmpty(imagePath) ? 
            super.toString() : 
            "ImageData { imagePath=" + imagePath + 
            ",folderName=" + folderName + 
            ",imageCount=" + imageCount + " }";
    }
}

package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.SelectPhotosActivity;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import app.ui.ItemCallback;
import app.model.ImageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * RecyclerView adapter for displaying selected photos in a grid.
 * Shows photo thumbnails with remove functionality.
 */
public class PhotoAdapter extends RecyclerView.Adapter {
    
    /**
     * Taken from MyApplication.instance, which must already be set when the adapter is built.
     */
    public MyApplication app;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    public ItemCallback<Object> clickHandler;
    public DisplayImageOptions displayOptions;
    public SelectPhotosActivity activity;
    /**
     * When true, getItemViewType returns 0 for every position.
     */
    public boolean showAddButton = false;
    
    /**
     * Creates a new PhotoAdapter instance.
     * 
     * @param activity The SelectPhotosActivity context
     */
    public PhotoAdapter(SelectPhotosActivity activity) {
        this.activity = activity;
        this.app = MyApplication.instance;
        this.inflater = LayoutInflater.from(activity);
        
        // Initialize Glide for this activity
        Glide.with((Activity) activity);
    }
    
    /**
     * Determines view type based on position and available data.
     * Positions beyond the selected photos get type 1 (hidden placeholder).
     * 
     * @param position Item position
     * @return View type indicator
     */
    @Override
    public int getItemViewType(int position) {
        // Type 1 is only returned when showAddButton is false and the position is at or past the
        // selected photo count.
        if (showAddButton) {
            return 0;
        } else if (position < app.getSelectedImages().size()) {
            return 0;
        } else {
            return 1; // Hidden placeholder
        }
    }

    /**
     * Binds photo data to the view holder.
     * 
     * @param holder ViewHolder to bind data to
     * @param position Position in the list
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        
        final int itemType = getItemViewType(position);
        if (itemType == 1) {
            // INVISIBLE keeps the cell's space in the grid, unlike GONE.
            viewHolder.itemView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            
            ArrayList<ImageData> photos = app.getSelectedImages();
            
            // Get photo data, create empty if needed
            final ImageData photoData = (photos.size() <= position) ? 
                new ImageData() : photos.get(position);
            
            // Configure image loading with default images
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.showImageOnLoading(android.R.drawable.ic_menu_gallery);
            optionsBuilder.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
            optionsBuilder.cacheOnDisk(true);
            displayOptions = optionsBuilder.build();
            
            // Load thumbnail image
            imageLoader = ImageLoader.getInstance();
            String imagePath = "file://" + photoData.imagePath;
            imageLoader.displayImage(imagePath, viewHolder.thumbView, displayOptions);

            // Show/hide remove button based on minimum photo requirement
            if (needsMoreImages()) {
                viewHolder.removeButton.setVisibility(View.GONE); // Hide if below minimum
            } else {
                viewHolder.removeButton.setVisibility(View.VISIBLE);
            }
            
            // Set click listener for remove button
            viewHolder.removeButton.setOnClickListener(
                new PhotoClickListener(this, position, photoData));
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageData> photos = app.getSelectedImages();
        return showAddButton ? photos.size() : photos.size();
    }
    
    /**
     * Checks whether no more photos may be removed.
     * 
     * @return true if three or fewer photos are selected and the activity was opened from preview
     */
    public boolean needsMoreImages() {
        // Outside preview mode this is always false, so photos can be removed down to zero.
        return (app.getSelectedImages().size() <= 3 && activity.fromPreview);
    }

    /**
     * Creates view holder for photo items.
     * 
     * @param parent Parent view group
     * @param viewType View type indicator
     * @return Initialized PhotoViewHolder instance
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.selectitem, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(itemView);
        
        if (getItemViewType(viewType) == 1) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }
    
    /**
     * ViewHolder for photo selection items containing image view and remove button.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView thumbView;
        public ImageView removeButton;
        
        public PhotoViewHolder(View view) {
            super(view);
            this.itemView = view;
            
            // Initialize view references
            this.thumbView = view.findViewById(R.id.thumbImageView);
            this.removeButton = view.findViewById(R.id.rmv_img);
            // Bind sets the final visibility; this is only the starting state.
            this.removeButton.setVisibility(View.VISIBLE); // Default visible
            
            view.findViewById(R.id.clickableView);
        }
    }
}

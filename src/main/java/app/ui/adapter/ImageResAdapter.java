/*
 * Shows a fixed array of drawable resource ids as a RecyclerView list, one image per entry, and
 * reports the tapped position to a listener. Each bind attaches a fresh ItemSelectClickListener
 * built from the adapter and that position, so the callback is reached through the adapter's
 * public listener field.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;

public class ImageResAdapter extends RecyclerView.Adapter {
    /**
     * Drawable resource ids; the item count equals the array length, and binding indexes it
     * directly by position.
     */
    public int[] imageIds;
    public OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public ImageResAdapter(int[] imageIds, OnItemSelectedListener listener) {
        this.imageIds = imageIds;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.overlaylist_itfgfem, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.imageView.setImageResource(imageIds[position]);

        // Set click listener
        imageViewHolder.container.setOnClickListener(new ItemSelectClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    // ViewHolder for image resources
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Both lookups expect these ids in the inflated layout; a missing id leaves the field
            // null and binding then fails when it sets the image or the click listener.
            imageView = itemView.findViewById(R.id.imageView);
            container = itemView.findViewById(R.id.relativeLayout);
        }
    }
}

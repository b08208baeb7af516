/*
 * Shows the images the user has picked, in the order of the model's selected-image list. Each cell
 * has a thumbnail, an edit button and a remove button. The list itself lives in the shared model:
 * moveItem reorders it in place, and the edit and remove listeners act on it by position. Each
 * bind stores its image in currentItem, which PhotoRemoveClickListener later passes to the
 * callback, so that field holds the most recently bound image.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import app.ui.ItemCallback;
import app.model.ImageData;

import java.util.ArrayList;
import java.util.Collections;

// Adapter for the grid of selected images
public class ImageGridAdapter extends RecyclerView.Adapter {
    /**
     * Image from the latest onBindViewHolder call; every bind overwrites it.
     */
    public ImageData currentItem;
    public ItemCallback<Object> callback;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    public MyApplication model = MyApplication.instance;
    public Context context;
    public LayoutInflater inflater;


    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

    }


    @Override
    public int getItemCount() {
        return this.model.getSelectedImages().size();
    }

    /**
     * Moves one entry by swapping it step by step with its neighbour, which keeps the relative
     * order of the entries in between. Example with [A,B,C,D]: moveItem(0,2) swaps 0↔1 then 1↔2,
     * giving [B,C,A,D]; moveItem(3,1) gives [A,D,B,C]; from == to swaps nothing. The method is
     * synchronized on this adapter.
     */
    public synchronized void moveItem(int from, int to) {
        if (from < to) {
            int i = from;
            while (i < to) {
                Collections.swap(this.model.getSelectedImages(), i, i + 1);
                i++;
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(this.model.getSelectedImages(), i, i - 1);
            }
        }
        // A single notifyItemMoved matches the single-element move and lets RecyclerView animate
        // it.
        this.notifyItemMoved(from, to);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = this.inflater.inflate(R.layout.gritem, viewGroup, false);

        ImageViewHolder holder = new ImageViewHolder(rootView);
        rootView.setVisibility( View.VISIBLE );

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ImageViewHolder) holder).container.setVisibility( View.VISIBLE );

        ArrayList<ImageData> images = this.model.getSelectedImages();

        // A position past the end of the list binds a new, empty ImageData instead of throwing.
        this.currentItem = images.size() <= position ? new ImageData() : images.get(position);
        // working with image loading options for image
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(android.R.drawable.ic_menu_gallery);
        builder.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
        builder.cacheOnDisk(true);

        displayOptions = builder.build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("file://" + this.currentItem.imagePath, ((ImageViewHolder) holder).thumbnail, displayOptions);

        // Remove buttons are hidden once two or fewer images remain, so removing through this grid
        // stops at two. With 3 images every cell shows one; after a removal and the full refresh
        // that follows, none does.
        if (getItemCount() <= 2) {
            ((ImageViewHolder) holder).removeButton.setVisibility(View.GONE);
        } else {
            ((ImageViewHolder) holder).removeButton.setVisibility(View.VISIBLE);
        }
        ((ImageViewHolder) holder).numberText.setText(String.valueOf(position + 1));

        ((ImageViewHolder) holder).removeButton.setOnClickListener(new PhotoRemoveClickListener(this,  position));
        ((ImageViewHolder) holder).editButton.setOnClickListener(new PhotoEditClickListener(this,  position));
    }



    /**
     * Views of one grid cell; container is the inflated root view itself.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView editButton;
        public TextView numberText;
        public ImageView removeButton;
        public ImageView thumbnail;

        public ImageViewHolder(final View view) {
            super(view);
            this.container = view;

            this.numberText = view.findViewById(R.id.tvTextNumber);
            // INVISIBLE, so the number keeps its space but is not shown.
            this.numberText.setVisibility(View.INVISIBLE);

            this.thumbnail = view.findViewById(R.id.ivthumb);
            this.removeButton = view.findViewById(R.id.rmv_img);

            this.editButton = view.findViewById(R.id.edit);
        }
    }
}

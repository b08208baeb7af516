/*
 * Shows the images of whichever folder the shared model currently marks as selected. Neither the
 * count nor the rows are cached: getItemCount and each bind ask the model again for the selected
 * folder's list. After the selection changes, a notify call is therefore enough to show the new
 * folder. Each row shows the thumbnail and, when imageCount is non-zero, that number; taps go to
 * FolderItemClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import app.model.ImageData;
import app.ui.ItemCallback;

// Adapter for the images of the selected folder
public class FolderAdapter extends RecyclerView.Adapter {
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;

    public LayoutInflater inflater;
    /**
     * Shared model, read again on every count and every bind; taken from MyApplication.instance at
     * construction.
     */
    public MyApplication model = MyApplication.instance;


    public ItemCallback<Object> callback;

    public FolderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        Glide.with(context);

    }


    @Override
    public int getItemCount() {
        // Worked out on each call, so it follows setSelectedFolder without the adapter keeping its
        // own copy of the list.
        return this.model.getImagesOfFolder(this.model.getSelectedFolder()).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.itemfolder, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FolderViewHolder folderHolder = (FolderViewHolder) holder;

        // The position indexes the list the model returns for the current selected folder, the
        // same list getItemCount measured.
        ImageData item = this.model.getImagesOfFolder(this.model.getSelectedFolder()).get(position);
        folderHolder.nameText.setSelected(true);
        // imageCount 0 hides the label and clears its text, so a recycled row
        // shows no stale number.
        if (item.imageCount == 0) {
            folderHolder.nameText.setVisibility(View.GONE);

        } else {
            folderHolder.nameText.setVisibility(View.VISIBLE);

        }
        folderHolder.nameText.setText(item.imageCount == 0 ? "" : String.valueOf(item.imageCount));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(android.R.drawable.ic_menu_gallery);
        builder.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
        builder.cacheOnDisk(true);

        displayOptions = builder.build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("file://" + item.imagePath, folderHolder.thumbnail, displayOptions);
        // The holder is passed along so the click can check whether a thumbnail was drawn, and the
        // position so that only this row is rebound.
        folderHolder.container.setOnClickListener(new FolderItemClickListener(this, folderHolder, item, position));
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView thumbnail;
        public TextView nameText;

        public FolderViewHolder(final View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.imageView1);
            this.nameText = view.findViewById(R.id.tv1);
            this.container = view.findViewById(R.id.clickableView);
        }


    }
}

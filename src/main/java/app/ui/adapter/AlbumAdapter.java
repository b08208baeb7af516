/*
 * Shows one row per image folder known to the shared MyApplication instance, ordered by name
 * without regard to case. The constructor copies and sorts the folder names once and marks the
 * first one as the selected folder. Each bind then looks up that folder's first image to fill in
 * the name, count and thumbnail. Taps go to AlbumClickListener, which reads this adapter's model
 * and callback fields, so a tap is reported only if callback has been assigned.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import app.model.ImageData;
import app.ui.ItemCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// Adapter for the list of image folders
public class AlbumAdapter extends RecyclerView.Adapter {


    public LayoutInflater inflater;
    /**
     * Folder names copied from the model's folder map at construction; folders added to the model
     * later do not appear here.
     */
    public ArrayList<String> albumNames;
    public ItemCallback<Object> callback;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    public Context context;
    /**
     * Read from the static MyApplication.instance when the adapter is created, so that instance
     * must already exist before the constructor runs.
     */
    public MyApplication model = MyApplication.instance;


    public AlbumAdapter(Context context) {
        this.albumNames = new ArrayList<>(this.model.getAllFolders().keySet());
        Glide.with(context);
        // compareToIgnoreCase keeps, for example, "camera", "Downloads", "WhatsApp" in that order;
        // plain compareTo would put "Downloads" and "WhatsApp" ahead of "camera".
        Collections.sort(this.albumNames, new Comparator<String>() {
            @Override
            public int compare(String name1, String name2) {
                return name1.compareToIgnoreCase(name2);
            }
        });
        // The first folder in sorted order starts out selected. With no folders, none is.
        if (!this.albumNames.isEmpty()) {
            this.model.setSelectedFolder(this.albumNames.get(0));
        }
        this.inflater = LayoutInflater.from(context);

        this.context = context;
    }


    @Override
    public int getItemCount() {
        return this.albumNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AlbumViewHolder(this.inflater.inflate( R.layout.itfgems, viewGroup, false ));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        String albumName = this.albumNames.get(position);
        // Only the folder's first image is used, and its folderName and imageCount stand for the
        // whole folder. Each listed folder needs at least one image, because get(0) throws on an
        // empty list.
        ImageData item = this.model.getImagesOfFolder(albumName).get(0);
        // Marking the TextView selected is what lets a marquee ellipsize scroll long folder names.
        albumHolder.nameText.setSelected(true);
        albumHolder.nameText.setText(item.folderName);
        // Concatenating with an empty string turns the int into text; passing the bare int to
        // setText would be taken as a string resource id.
        albumHolder.countText.setText("" + item.imageCount);

        // Universal Image Loader's singleton must be initialised with a configuration before
        // getInstance().displayImage can load anything.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder( this.context ).build());


        // The gallery icon is shown while loading and when the URI is empty, and disk caching is
        // enabled for the loaded images.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(android.R.drawable.ic_menu_gallery);
        builder.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
        builder.cacheOnDisk(true);
        this.displayOptions = builder.build();
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.displayImage("file://" + item.imagePath, albumHolder.thumbnail, this.displayOptions);
        // A new listener is made on every bind and captures this row's folder name and first
        // image, so a recycled holder never keeps an earlier row's target.
        albumHolder.container.setOnClickListener( new AlbumClickListener(this,albumName,item) );
    }


    /**
     * Holds one folder row's views, looked up once when the row is inflated.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView thumbnail;
        public TextView countText;
        public TextView nameText;

        public AlbumViewHolder(View view) {
            super( view );

            this.thumbnail = view.findViewById( R.id.imageView1 );
            this.nameText = view.findViewById( R.id.tv1 );
            this.countText = view.findViewById( R.id.tv2 );
            this.container = view.findViewById( R.id.clickableView);

        }

    }
}

/*
 * Shows every entry of the "MV Video Maker - Frame" folder on external storage as a three-column
 * thumbnail grid. onCreateView checks the storage state, creates the folder if needed, copies the
 * listing into the static imagePaths array and hands that array to FrameAdapter. FrameAdapter
 * loads each path through the shared ImageLoader with a gallery placeholder. Tapping a thumbnail
 * starts ShareFrameDpActi_movei with the adapter position, which equals the index of that file in
 * imagePaths. An empty folder hides the grid and shows the empty view instead.
 */
package app.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.config.ConfigReader;
import app.util.AppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ShareFrameDpActi_movei;

import java.io.File;

public class AlbumFragment extends Fragment {

    /**
     * Assigned from ImageLoader.getInstance() on every bind, so it stays null until the first
     * thumbnail is bound.
     */
    public ImageLoader imageLoader;
    /**
     * Rebuilt on every bind with the same placeholder and disk-cache settings; it holds the last
     * options built.
     */
    public DisplayImageOptions displayOptions;

    /**
     * Raw listing of folder; its order is the order of imagePaths and therefore of the grid cells.
     */
    public File[] files;
    public GridLayoutManager gridLayoutManager;
    public TextView emptyView;
    public RecyclerView recyclerView;
    /**
     * Stays null when external storage is not mounted, which sends onCreateView to the branch that
     * lists nothing.
     */
    public File folder;
    public FrameAdapter adapter;
    /**
     * Static, so it outlives the fragment instance; it is null until a listing succeeds, and
     * FrameAdapter then reports zero items.
     */
    public static String[] imagePaths;

    /**
     * One grid cell; the click listener sits on the cell's root view, so a tap anywhere in the
     * cell counts, not only on the image.
     */
    public class ThumbHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public ThumbHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.imageView = view.findViewById(R.id.image_view);
        }

        @Override
        public void onClick(View view) {
            // A tap opens the share screen, passing the tapped position under the "ImagePOS" extra.
            AlbumFragment.this.startActivity(new Intent(AlbumFragment.this.getActivity(), ShareFrameDpActi_movei.class).putExtra("ImagePOS", getLayoutPosition()));
        }
    }


    /**
     * Adapter over a plain path array; the Context argument is not stored, and binding builds
     * display options per cell.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        public String[] paths;

        public FrameAdapter(Context context, String[] paths) {
            this.paths = paths;
        }

        @Override
        public int getItemCount() {
            // A null array, as when storage is unmounted or the folder is missing, gives an empty
            // grid instead of a NullPointerException.
            return this.paths == null ? 0 : this.paths.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with a null parent, so layout_ attributes on the item layout's root are not
            // resolved against the RecyclerView.
            return new ThumbHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.savedlistview, null));
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbHolder thumbHolder = (ThumbHolder) holder;
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.showImageOnLoading(android.R.drawable.ic_menu_gallery);
            optionsBuilder.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
            optionsBuilder.cacheOnDisk(true);
            AlbumFragment.this.displayOptions = optionsBuilder.build();
            AlbumFragment.this.imageLoader = ImageLoader.getInstance();
            AlbumFragment.this.imageLoader.displayImage(AppLog.builder("file://").append(this.paths[position]).toString(), thumbHolder.imageView, AlbumFragment.this.displayOptions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Cursor for copying file paths into imagePaths in the loop below.
        int index = 0;
        View rootView = layoutInflater.inflate(R.layout.acty_album, viewGroup, false);

        this.emptyView = rootView.findViewById(R.id.empty);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        new ConfigReader().readValue(getActivity(), "").equalsIgnoreCase("dpMaker");
        // MEDIA_MOUNTED is the state of writable external storage. Without it, folder stays
        // null and the grid shows nothing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            this.folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MV Video Maker - Frame/");
            // mkdir creates only the last path level and returns false when the folder already
            // exists; its result is ignored and isDirectory is checked next instead.
            this.folder.mkdir();
        }
        // False when storage was unmounted, leaving folder null, or when the folder could not be
        // created.
        if (this.folder != null && this.folder.isDirectory()) {
            this.files = this.folder.listFiles();
            // A failed listing (null) shows as an empty folder.
            if (this.files == null) {
                this.files = new File[0];
            }
            // Sized to the listing, so a folder with 5 files gives indexes 0 to 4, the same
            // numbers the adapter uses as positions.
            imagePaths = new String[this.files.length];
            // An empty folder still gets an adapter below; only the visibility of the two views
            // changes.
            if (this.files.length == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.INVISIBLE);
            }
            // Copies each absolute path in listing order, then installs the adapter and returns
            // once index reaches the file count.
            while (true) {
                if (index < this.files.length) {
                    imagePaths[index] = this.files[index].getAbsolutePath();
                    index++;
                } else {
                    this.adapter = new FrameAdapter(getActivity(), imagePaths);
                    this.recyclerView.setAdapter(this.adapter);
                    return rootView;
                }
            }
        } else {
            // With no folder, imagePaths keeps its current static value; if that is null, the
            // adapter reports zero items.
            this.adapter = new FrameAdapter(getActivity(), imagePaths);
            this.recyclerView.setAdapter(this.adapter);
            return rootView;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}

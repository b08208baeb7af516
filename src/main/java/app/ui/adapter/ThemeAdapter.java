package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import app.ffmpeg.install.FfmpegPaths;
import app.ui.media.tasks.ThemeType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * RecyclerView adapter for theme selection.
 * Displays available video themes with preview thumbnails and names.
 */
public class ThemeAdapter extends RecyclerView.Adapter {
    
    public VideoEditorAity_movei activity;
    public MyApplication app;

    /**
     * Built from ThemeType.values(), so list order follows the enum declaration order.
     */
    public ArrayList<ThemeType> themes;
    public LayoutInflater inflater;
    
    // Resource IDs for theme thumbnail images
    public int[] thumbResIds = new int[] {
        R.drawable.trans0, R.drawable.trans17, R.drawable.trans18, R.drawable.trans13,
        R.drawable.trans15, R.drawable.trans10, R.drawable.trans12, R.drawable.trans11,
        R.drawable.trans8, R.drawable.trans9, R.drawable.trans1, R.drawable.trans6,
        R.drawable.trans6, R.drawable.trans8, R.drawable.trans5, R.drawable.trans16,
        R.drawable.trans4, R.drawable.trans2, R.drawable.trans3
    };

    public ThemeAdapter(VideoEditorAity_movei activity) {
        this.app = MyApplication.instance;
        this.activity = activity;
        this.themes = new ArrayList<>(Arrays.asList(ThemeType.values()));
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Binds theme data to view holder.
     * Loads thumbnail and displays theme name with selection state.
     * 
     * @param holder ViewHolder to bind data to
     * @param position Position in the themes list
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        // The selected state, checkbox and background below all depend on identity with
        // app.selectedTheme.
        ThemeType theme = themes.get(position);
        
        // Load theme thumbnail
        Picasso.with(activity).load(thumbResIds[position]).into(viewHolder.thumbView);
        // Marks the name view as selected on every bind.
        viewHolder.nameView.setSelected(true);
        viewHolder.nameView.setText(theme.toString());
        
        // Update checkbox and background based on selection
        viewHolder.checkBox.setChecked(theme == app.selectedTheme);
        if (theme == app.selectedTheme) {
            // Highlighted background for selected theme
            viewHolder.backgroundLayout.setBackgroundResource(R.drawable.select);
        } else {
            // Default background for unselected themes
            viewHolder.backgroundLayout.setBackgroundResource(R.color.app_song_bg);
        }
        
        // Set click listener
        viewHolder.clickableView.setOnClickListener(new ThemeSelectListener(this, position));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cust_theme, parent, false);
        return new ThemeViewHolder(view);
    }
    
    /**
     * Background thread that empties a theme's frame folder.
     */
    public class ThemeFramesClearThread extends Thread {
        public final String themeName;
        
        public ThemeFramesClearThread(String themeName) {
            this.themeName = themeName;
        }
        
        @Override
        public void run() {
            // The name is passed as a String, so later changes to selectedTheme do not affect this
            // run.
            FfmpegPaths.emptyFolder(FfmpegPaths.forTheme(themeName));
        }
    }
    
    /**
     * ViewHolder for theme items containing thumbnail, name, and selection controls.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbView;
        public TextView nameView;
        public View clickableView;
        public RelativeLayout backgroundLayout;
        
        public ThemeViewHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.thumbView = view.findViewById(R.id.ivThumb);
            this.nameView = view.findViewById(R.id.tvThemeName);
            this.clickableView = view.findViewById(R.id.clickableView);
            this.backgroundLayout = view.findViewById(R.id.rel_bg);
        }
    }
}

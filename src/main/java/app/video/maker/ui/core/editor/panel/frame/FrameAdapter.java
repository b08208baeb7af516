/*
 * Shows one thumbnail per drawable id and colours each row's background by whether its position
 * equals selectedPosition, a field inherited from HighlightAdapter. A tap asks highlight for the
 * holder's position and passes it to the listener only when it is a real position.
 */
package app.video.maker.ui.core.editor.panel.frame;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnolin.musicvideomaker.R;

import app.editor.panel.adapter.HighlightAdapter;

/**
 * A row of drawable thumbnails (the photo editor's borders). A tap highlights the item and hands
 * its position to the listener.
 */
public class FrameAdapter extends HighlightAdapter<FrameAdapter.FrameViewHolder>
{
    /**
     * This is called with the index into resIds of the tapped thumbnail.
     */
    public interface FrameClickListener
    {
        void onFrameSelected(int position);
    }

    public int[] resIds;
    public FrameClickListener listener;
    public int colorDefault;
    public int colorSelected;
    /** The drawable is tiled as the item's background instead of shown as its image. */
    public boolean isPattern;

    /**
     * When selectFirst is false, the start value -1 matches no row, so every row starts with
     * colorDefault.
     */
    public FrameAdapter(int[] resIds, FrameClickListener listener, int colorDefault, int colorSelected, boolean isPattern, boolean selectFirst)
    {
        this.resIds = resIds;
        this.listener = listener;
        this.colorDefault = colorDefault;
        this.colorSelected = colorSelected;
        this.isPattern = isPattern;
        // The first item starts highlighted.
        this.selectedPosition = selectFirst ? 0 : -1;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pe_item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position)
    {
        // In pattern mode the image is cleared, so only the background drawable shows.
        if (isPattern)
        {
            holder.thumb.setImageDrawable(null);
            holder.thumb.setBackgroundResource(resIds[position]);
        }
        else
        {
            holder.thumb.setImageResource(resIds[position]);
        }
        // The colour is set on every bind, so a recycled row never keeps the highlight of the item
        // it showed before.
        holder.itemView.setBackgroundColor(position == selectedPosition ? colorSelected : colorDefault);
    }

    @Override
    public int getItemCount()
    {
        return resIds.length;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView thumb;

        public FrameViewHolder(View itemView)
        {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int position = highlight(this);
            // NO_POSITION means the holder is no longer bound to an item. The listener is called
            // without a null check, so it must be set.
            if (position != RecyclerView.NO_POSITION)
            {
                listener.onFrameSelected(position);
            }
        }
    }
}

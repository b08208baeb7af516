/*
 * Lists the drawable ids in values as thumbnails, backing the selected one with colorAccent and
 * the rest with black. The constructor sets selectedPosition to 0, so the first thumbnail starts
 * highlighted, unlike the color and font pickers. setValues and setSelected only replace fields
 * and call no notify method, so the caller must refresh the list before the change shows. A tap
 * moves the highlight through HighlightAdapter.highlight and reports the row index.
 */
package app.editor.panel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnolin.musicvideomaker.R;

/**
 * The overlay list: one thumbnail per drawable id of values. A tap highlights it and hands its
 * position to the listener.
 */
public class FilterAdapter extends HighlightAdapter<FilterAdapter.FilterViewHolder>
{
    public interface SelectListener
    {
        void onFilterSelected(int value);
    }

    public Context context;
    public int[] values;
    public SelectListener listener;

    public FilterAdapter(Context context, int[] values, SelectListener listener)
    {
        this.context = context;
        this.values = values;
        this.listener = listener;
        this.selectedPosition = 0;
    }

    public void setValues(int[] values)
    {
        this.values = values;
    }

    public void setSelected(int selected)
    {
        this.selectedPosition = selected;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.pe_item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position)
    {
        // Each bind reads values as it is at that moment, so after setValues the rows show the new
        // array once they are rebound.
        holder.thumb.setImageResource(values[position]);
        holder.itemView.setBackgroundColor(context.getResources().getColor(position == selectedPosition ? R.color.colorAccent : R.color.black));
    }

    @Override
    public int getItemCount()
    {
        return values.length;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView thumb;

        public FilterViewHolder(View itemView)
        {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int position = highlight(this);
            if (position != RecyclerView.NO_POSITION)
            {
                // The listener receives an index into values, not the drawable id. A caller that
                // needs the id must look it up in the same array it passed, or in the one given to
                // setValues.
                listener.onFilterSelected(position);
            }
        }
    }
}

/*
 * Shows the fourteen entries of COLORS as swatches in a RecyclerView. Each row's background is
 * colorSelected when it is HighlightAdapter's selectedPosition and colorDefault otherwise. A click
 * goes through HighlightAdapter.highlight, which moves the selection and asks for both the old and
 * the new row to be rebound. The listener then gets the color value, not the row index.
 */
package app.editor.panel.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolin.musicvideomaker.R;

/**
 * The text color picker: a row of color swatches. A tap highlights the swatch and hands its color
 * to the listener.
 */
public class ColorAdapter extends HighlightAdapter<ColorAdapter.ColorViewHolder>
{
    /**
     * The order of this array is the row order; getItemCount and the click handler both index into
     * it, so adding a color adds a row.
     */
    public static final int[] COLORS = new int[]{
            Color.WHITE, Color.BLACK, Color.parseColor("#F44336"), Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"), Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"),
            Color.parseColor("#00BCD4"), Color.parseColor("#4CAF50"), Color.parseColor("#CDDC39"),
            Color.parseColor("#FFEB3B"), Color.parseColor("#FF9800"), Color.parseColor("#795548"),
            Color.parseColor("#9E9E9E")};

    public TextStylePicker.OnStyleSelectedListener listener;
    public int colorDefault;
    public int colorSelected;

    public ColorAdapter(TextStylePicker.OnStyleSelectedListener listener, int colorDefault, int colorSelected)
    {
        this.listener = listener;
        this.colorDefault = colorDefault;
        this.colorSelected = colorSelected;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pe_item_text_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position)
    {
        holder.swatch.setBackgroundColor(COLORS[position]);
        // selectedPosition starts at -1, so every row is drawn in colorDefault until the first
        // tap.
        holder.itemView.setBackgroundColor(position == selectedPosition ? colorSelected : colorDefault);
    }

    @Override
    public int getItemCount()
    {
        return COLORS.length;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public View swatch;

        public ColorViewHolder(View itemView)
        {
            super(itemView);
            swatch = itemView.findViewById(R.id.view_color);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // NO_POSITION means the holder's row was removed or is not laid out yet; the tap is
            // then ignored, so COLORS is never indexed with -1.
            int position = highlight(this);
            if (position != RecyclerView.NO_POSITION)
            {
                listener.onItemSelected(COLORS[position]);
            }
        }
    }
}

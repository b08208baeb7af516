/*
 * Fills a RecyclerView with one TextView sample per name in fonts, each drawn in the typeface
 * loaded from assets under font/ plus that name. The selected row gets colorSelected and the
 * others colorDefault. No row is selected at first, since selectedPosition begins at -1. A tap
 * goes through HighlightAdapter.highlight, which rebinds the old and the new row, and the listener
 * then receives the row's position.
 */
package app.editor.panel.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolin.musicvideomaker.R;

/**
 * The text font picker: one sample per font file of assets/font, drawn in that font. A tap
 * highlights it and hands its position to the listener.
 */
public class FontAdapter extends HighlightAdapter<FontAdapter.FontViewHolder>
{
    public String[] fonts;
    public TextStylePicker.OnStyleSelectedListener listener;
    public int colorDefault;
    public int colorSelected;

    public FontAdapter(String[] fonts, TextStylePicker.OnStyleSelectedListener listener, int colorDefault, int colorSelected)
    {
        this.fonts = fonts;
        this.listener = listener;
        this.colorDefault = colorDefault;
        this.colorSelected = colorSelected;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pe_item_text_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position)
    {
        // A new Typeface is created from the asset on every bind, including the two rebinds each
        // tap causes through highlight.
        holder.sample.setTypeface(Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "font/" + fonts[position]));
        holder.itemView.setBackgroundColor(position == selectedPosition ? colorSelected : colorDefault);
    }

    @Override
    public int getItemCount()
    {
        // The list of assets/font may be null when it could not be read.
        return fonts == null ? 0 : fonts.length;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView sample;

        public FontViewHolder(View itemView)
        {
            super(itemView);
            sample = itemView.findViewById(R.id.tv_font);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int position = highlight(this);
            if (position != RecyclerView.NO_POSITION)
            {
                // The position indexes fonts as given to the constructor; the caller maps it back
                // to a file name.
                listener.onItemSelected(position);
            }
        }
    }
}

package app.editor.panel.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A strip of editor panel items in which the tapped one is highlighted.
 */
public abstract class HighlightAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    /** The highlighted row, -1 for none. */
    public int selectedPosition = -1;

    /**
     * Moves the highlight to the holder's row and returns that row; returns NO_POSITION, changing
     * nothing, when the row is no longer in the list.
     */
    public int highlight(RecyclerView.ViewHolder holder)
    {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
        {
            return position;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0)
        {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        return position;
    }
}

package app.editor.panel.adapter;

/**
 * Holds the click interface the text panel's color and font pickers report through.
 */
public class FrameAdapter
{
    public interface FrameClickListener
    {
        /** The tapped item: a position, or for the color picker the color itself. */
        void onItemSelected(int position);
    }
}

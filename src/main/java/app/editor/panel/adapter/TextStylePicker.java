package app.editor.panel.adapter;

/**
 * Holds the click interface the text panel's color and font pickers report through.
 */
public class TextStylePicker
{
    public interface OnStyleSelectedListener
    {
        /** The tapped item: a position, or for the color picker the color itself. */
        void onItemSelected(int position);
    }
}

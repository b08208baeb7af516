package app.ui;

import android.view.View;

/**
 * Told when a list item was clicked, with the clicked view and the item it shows.
 */
public interface ItemCallback<T> {
    void onItemClick(View view, T item);
}

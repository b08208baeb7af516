package app.editor.handlers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on RecyclerView children into item callbacks.
 */
public class ItemTouchListener implements RecyclerView.r {

    public OnItemClickListener listener;

    public GestureDetector gestureDetector;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                View child = recyclerView.a(motionEvent.getX(), motionEvent.getY());
                // There is no callback when the press hits no child or no listener is set.
                if (child != null) {
                    OnItemClickListener itemListener = ItemTouchListener.this.listener;
                    if (itemListener != null) {
                        itemListener.onItemLongClick(child, recyclerView.g(child));
                    }
                }
            }
        });
    }

    @Override
    public void b(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void a(boolean disallowIntercept) {
    }

    @Override
    public boolean a(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.a(motionEvent.getX(), motionEvent.getY());
        // The detector only sees events that land on a child while a listener is set. A gesture
        // starting between items is not tracked.
        if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemClick(child, recyclerView.g(child));
        }

        // This always returns false, even after a click is reported.
        return false;
    }
}

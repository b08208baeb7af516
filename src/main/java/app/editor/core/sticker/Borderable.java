package app.editor.core.sticker;

import android.view.View;

/**
 * A component on an editor canvas that draws a selection border. The editors clear every border
 * before a save, so the border never ends up in the saved picture.
 */
public interface Borderable {

    void setBorderVisibility(boolean visible);

    /**
     * Touch, scale and rotate phases of a component, each with the component's view.
     */
    interface OnBorderListener {

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);
    }
}

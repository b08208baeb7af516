package app.video.maker.ui.core;

import android.view.MotionEvent;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.Vector2D_movei;

/**
 * Moves, scales and rotates the view it is set on: one finger drags it, two fingers pinch to scale
 * it and turn to rotate it. The photo editor, the frame editor and the DP editor use it on their
 * photo. Points are taken in the parent's coordinates, which do not move with the view.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int INVALID_POINTER_ID = -1;
    private static final float MINIMUM_SCALE = 0.5f;
    private static final float MAXIMUM_SCALE = 10.0f;

    private int activePointerId = INVALID_POINTER_ID;
    private float prevX;
    private float prevY;
    private final Vector2D_movei prevSpan = new Vector2D_movei();
    private float prevFocusX;
    private float prevFocusY;
    /** The fingers changed: the next two-finger move only takes their places. */
    private boolean spanReset;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                float[] point = toParent(view, event, 0);
                prevX = point[0];
                prevY = point[1];
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                spanReset = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() >= 2 && spanReset) {
                    startSpan(view, event);
                    spanReset = false;
                } else if (event.getPointerCount() >= 2) {
                    float[] first = toParent(view, event, 0);
                    float[] second = toParent(view, event, 1);
                    Vector2D_movei span = new Vector2D_movei();
                    span.set(second[0] - first[0], second[1] - first[1]);
                    float focusX = (first[0] + second[0]) / 2;
                    float focusY = (first[1] + second[1]) / 2;
                    float prevLength = prevSpan.length();
                    float length = span.length();
                    if (prevLength > 0 && length > 0) {
                        float scale = view.getScaleX() * length / prevLength;
                        scale = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        Vector2D_movei from = new Vector2D_movei();
                        from.set(prevSpan.x, prevSpan.y);
                        Vector2D_movei to = new Vector2D_movei();
                        to.set(span.x, span.y);
                        view.setRotation(adjustAngle(view.getRotation() + Vector2D_movei.angleBetween(from, to)));
                    }
                    view.setTranslationX(view.getTranslationX() + focusX - prevFocusX);
                    view.setTranslationY(view.getTranslationY() + focusY - prevFocusY);
                    prevSpan.set(span.x, span.y);
                    prevFocusX = focusX;
                    prevFocusY = focusY;
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index != -1) {
                        float[] point = toParent(view, event, index);
                        view.setTranslationX(view.getTranslationX() + point[0] - prevX);
                        view.setTranslationY(view.getTranslationY() + point[1] - prevY);
                        prevX = point[0];
                        prevY = point[1];
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger left keeps dragging from where it is; with three or more fingers the
                // next two make the new pinch.
                int upIndex = event.getActionIndex();
                int keepIndex = upIndex == 0 ? 1 : 0;
                if (event.getPointerId(upIndex) == activePointerId) {
                    activePointerId = event.getPointerId(keepIndex);
                }
                int index = event.findPointerIndex(activePointerId);
                float[] point = toParent(view, event, index);
                prevX = point[0];
                prevY = point[1];
                spanReset = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    private void startSpan(View view, MotionEvent event) {
        float[] first = toParent(view, event, 0);
        float[] second = toParent(view, event, 1);
        prevSpan.set(second[0] - first[0], second[1] - first[1]);
        prevFocusX = (first[0] + second[0]) / 2;
        prevFocusY = (first[1] + second[1]) / 2;
    }

    /** The pointer's place in the parent: the view's own point through its transform and offset. */
    private static float[] toParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    /** Keeps the rotation within -180 to 180 degrees. */
    private static float adjustAngle(float degrees) {
        if (degrees > 180.0f) {
            degrees -= 360.0f;
        } else if (degrees < -180.0f) {
            degrees += 360.0f;
        }
        return degrees;
    }
}

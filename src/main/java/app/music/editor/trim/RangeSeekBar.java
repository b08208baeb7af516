/*
 * Keeps the two thumb positions as fractions from 0 to 1. Drawing and touch handling map these to
 * pixels across the width, less one thumb radius at each end. Only the listener call turns them
 * into values between absoluteMin and absoluteMax. A press picks a thumb with thumbAt, then move
 * and release drag it through trackTouch. A cancel drops the thumb without telling the listener.
 */
package app.music.editor.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between an absolute minimum and maximum. Dragging a
 * thumb moves its end of the range (the two never cross); the listener hears the new range when
 * the finger lifts. Values are of the type the bar was made with (MusicPlayer uses milliseconds as
 * Integer).
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told the selected range after each drag.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final double absoluteMin;
    private final double absoluteMax;
    /**
     * trackTouch keeps normalizedMin no greater than normalizedMax, and screenToNormalized keeps
     * both within 0 to 1.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /** 0 while no thumb is held, 1 for the min thumb, 2 for the max thumb. */
    private int pressedThumb = 0;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density: at density 2 a thumb has a 24 px radius and the bar is 8
        // px tall.
        this.thumbRadius = 12 * density;
        this.barHeight = 4 * density;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint the bar asks for 200 px. Its height is one thumb diameter plus
        // padding, shrunk to any given height limit.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        // The grey track runs from the centre of a thumb at 0 to the centre of one at 1, so the
        // thumbs never draw past the left or right edge.
        canvas.drawRect(thumbRadius, centerY - barHeight / 2, getWidth() - thumbRadius, centerY + barHeight / 2, paint);
        float minX = normalizedToScreen(normalizedMin);
        float maxX = normalizedToScreen(normalizedMax);
        paint.setColor(Color.rgb(0, 128, 255));
        canvas.drawRect(minX, centerY - barHeight / 2, maxX, centerY + barHeight / 2, paint);
        paint.setColor(pressedThumb == 1 ? Color.rgb(255, 140, 0) : Color.rgb(0, 90, 200));
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        paint.setColor(pressedThumb == 2 ? Color.rgb(255, 140, 0) : Color.rgb(0, 90, 200));
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == 0) {
                    // A press more than a thumb radius from both thumbs is not taken; View's
                    // default handling decides the result.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                trackTouch(event.getX());
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    trackTouch(event.getX());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != 0) {
                    trackTouch(event.getX());
                    pressedThumb = 0;
                    setPressed(false);
                    invalidate();
                    if (listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, normalizedToValue(normalizedMin), normalizedToValue(normalizedMax));
                    }
                }
                return true;
            // A cancelled drag keeps the thumb where it was moved to, but the listener hears
            // nothing.
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                setPressed(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * The thumb under x, the nearer one when both are in reach, 0 when none.
     */
    private int thumbAt(float x) {
        float minDistance = Math.abs(x - normalizedToScreen(normalizedMin));
        float maxDistance = Math.abs(x - normalizedToScreen(normalizedMax));
        // Example: with width 500 and radius 24, thumbs at 0.2 and 0.6 sit at 114.4 and 295.2. A
        // touch at 130 is 15.6 px from the min thumb, within 24, so 1 is returned.
        if (minDistance > thumbRadius && maxDistance > thumbRadius) {
            return 0;
        }
        if (minDistance != maxDistance) {
            return minDistance < maxDistance ? 1 : 2;
        }
        // The thumbs overlap: the one that still has room to move is taken.
        return normalizedMax >= 1d ? 1 : 2;
    }

    private void trackTouch(float x) {
        double value = screenToNormalized(x);
        if (pressedThumb == 1) {
            // Clamping against the other thumb keeps the two from crossing; dragging the min thumb
            // past the max stops it at the max.
            normalizedMin = Math.min(value, normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(value, normalizedMin);
        }
    }

    private float normalizedToScreen(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double screenToNormalized(float x) {
        float span = getWidth() - 2 * thumbRadius;
        // Before layout, or when the view is narrower than two thumb radii, every x maps to 0
        // instead of dividing by a zero or negative span.
        if (span <= 0) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (x - thumbRadius) / span));
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // Linear interpolation: with absoluteMin 0, absoluteMax 180000 and normalized 0.25, this
        // gives 45000 before rounding.
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        // The trimmer's bar holds whole seconds.
        return (T) Integer.valueOf((int) Math.round(value));
    }
}

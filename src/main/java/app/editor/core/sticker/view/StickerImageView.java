/*
 * Keeps a StickerInfo and its view in step: the info holds the picture's place and size in the
 * parent's coordinates, and applySize and applyPosition derive the view's bounds from it by adding
 * one corner radius on every side. setComponentInfo must run before touches do anything, since
 * onTouchEvent falls back to the plain ImageView while info is null. A drag is a three-step
 * exchange: ACTION_DOWN picks a mode and records the start values, ACTION_MOVE rewrites the info
 * from those start values and reapplies it, and ACTION_UP or ACTION_CANCEL fires the matching end
 * event and resets the mode. The info object passed in is changed in place, so its owner always
 * sees the current place, size and rotation.
 */
package app.editor.core.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.editor.core.sticker.Borderable;

/**
 * A sticker on an editor canvas: the picture of its {@link StickerInfo}, moved with one finger,
 * scaled and rotated about its centre by dragging the lower-right corner, and removed by tapping the
 * upper-left corner. The corners and a border in the info's colour are drawn while the border is
 * visible, which marks the selected sticker; touching a sticker selects it and clears the borders
 * of the other components in the same parent. The picture sits inside a margin of one corner
 * radius, so the corners are drawn within the view.
 */
public class StickerImageView extends AppCompatImageView implements Borderable {

    /**
     * Sticker events: the border phases, a delete through the corner, and an edit request. A bitmap
     * sticker has no source to edit, so this view never sends onEdit.
     */
    public interface OnStickerListener extends Borderable.OnBorderListener {

        /**
         * Sent only after the view has taken itself out of its parent, on an ACTION_UP that lands
         * in the delete corner.
         */
        void onDelete();

        void onEdit(View view, Uri uri);
    }

    /**
     * The gesture in progress, set on ACTION_DOWN and set back to MODE_NONE on ACTION_UP or
     * ACTION_CANCEL.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_SCALE_ROTATE = 2;
    public static final int MODE_DELETE = 3;

    /**
     * The same object given to setComponentInfo; every move, scale and rotate writes into it.
     */
    public StickerInfo info;
    public OnStickerListener listener;
    public boolean borderVisible = false;
    /** Corner radius in pixels; also the margin between the picture and the view's edge. */
    public int cornerRadius;
    /**
     * The lower limit for the shorter side of the picture while scaling.
     */
    public int minSize;
    public Paint borderPaint;
    public Paint deletePaint;
    public Paint handlePaint;
    public Paint markPaint;

    public int mode = MODE_NONE;
    /**
     * Start values taken on ACTION_DOWN; each move is computed from them rather than step by step,
     * so rounding errors do not add up over a drag.
     */
    public float downRawX, downRawY;
    public int startPosX, startPosY, startWidth, startHeight;
    public float startDistance, startAngle, startRotation;

    public StickerImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this gives a radius of 24 px and a minimum size of 48 px.
        cornerRadius = Math.round(12 * density);
        minSize = Math.round(24 * density);
        // With FIT_XY the picture fills the padded area, which is exactly info.width by
        // info.height.
        setPadding(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        setScaleType(ScaleType.FIT_XY);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deletePaint.setColor(Color.RED);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.BLUE);
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    /**
     * Shows the info's picture with its size, place, rotation and border colour.
     */
    public void setComponentInfo(StickerInfo info) {
        this.info = info;
        setImageBitmap(info.bitmap);
        // Color.parseColor throws IllegalArgumentException for a colour string it does not know.
        borderPaint.setColor(Color.parseColor(info.color));
        applySize();
        applyPosition();
        // The view pivots about its centre by default, and because the margin is equal on all
        // sides, that is also the centre of the picture.
        setRotation(info.rotation);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public void applySize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        // For example, a 200 by 100 picture with a 24 px radius gives a 248 by 148 view.
        params.width = info.width + 2 * cornerRadius;
        params.height = info.height + 2 * cornerRadius;
        setLayoutParams(params);
    }

    public void applyPosition() {
        // Moves the view up and to the left by one radius, so the picture's own top-left corner
        // lands on posX and posY.
        setX(info.posX - cornerRadius);
        setY(info.posY - cornerRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The picture is drawn first, so the border and the corners are drawn over it.
        super.onDraw(canvas);
        if (!borderVisible) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int r = cornerRadius;
        canvas.drawRect(r, r, w - r, h - r, borderPaint);
        // upper-left: delete (a cross)
        canvas.drawCircle(r, r, r, deletePaint);
        float d = r / 2f;
        canvas.drawLine(r - d, r - d, r + d, r + d, markPaint);
        canvas.drawLine(r - d, r + d, r + d, r - d, markPaint);
        // lower-right: scale and rotate
        canvas.drawCircle(w - r, h - r, r, handlePaint);
        canvas.drawCircle(w - r, h - r, r / 3f, markPaint);
    }

    public boolean inCorner(float x, float y, float cx, float cy) {
        // A square hit area of side 2 * cornerRadius around the given point, tested in the view's
        // local coordinates.
        return Math.abs(x - cx) <= cornerRadius && Math.abs(y - cy) <= cornerRadius;
    }

    /**
     * Clears the borders of the other components in the parent and shows this one's.
     */
    public void select() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only sibling views that implement Borderable are cleared; any other children are
                // left as they are.
                if (child != this && child instanceof Borderable) {
                    ((Borderable) child).setBorderVisibility(false);
                }
            }
        }
        setBorderVisibility(true);
    }

    /** The touch point in the parent's coordinates, which the view's own transforms do not change. */
    public float[] pointInParent(MotionEvent event) {
        int[] location = new int[2];
        ViewParent parent = getParent();
        if (parent instanceof View) {
            ((View) parent).getLocationOnScreen(location);
        }
        // When the parent is not a View, the location stays at 0,0 and the result is screen
        // coordinates.
        return new float[]{event.getRawX() - location[0], event.getRawY() - location[1]};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (info == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // This is read before select() makes the border visible, so the first touch on an
                // unselected sticker always moves it; the corners only work once the sticker is
                // selected.
                boolean wasSelected = borderVisible;
                select();
                if (wasSelected && inCorner(event.getX(), event.getY(), cornerRadius, cornerRadius)) {
                    mode = MODE_DELETE;
                } else if (wasSelected && inCorner(event.getX(), event.getY(), getWidth() - cornerRadius, getHeight() - cornerRadius)) {
                    mode = MODE_SCALE_ROTATE;
                    float[] p = pointInParent(event);
                    // The centre of the picture in parent coordinates, worked out from the info
                    // rather than from the rotated view.
                    float cx = info.posX + info.width / 2f;
                    float cy = info.posY + info.height / 2f;
                    startDistance = (float) Math.hypot(p[0] - cx, p[1] - cy);
                    // atan2 gives an angle from -180 to 180 degrees, measured from the positive x
                    // axis.
                    startAngle = (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx));
                    startRotation = info.rotation;
                    startWidth = info.width;
                    startHeight = info.height;
                    if (listener != null) {
                        listener.onScaleDown(this);
                        listener.onRotateDown(this);
                    }
                } else {
                    mode = MODE_MOVE;
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would shift its local getX and getY values during the drag.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startPosX = info.posX;
                    startPosY = info.posY;
                    if (listener != null) {
                        listener.onTouchDown(this);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_MOVE) {
                    // For example, a start posX of 50 with the finger going from raw 100 to raw
                    // 130 gives a posX of 80.
                    info.posX = startPosX + Math.round(event.getRawX() - downRawX);
                    info.posY = startPosY + Math.round(event.getRawY() - downRawY);
                    applyPosition();
                    if (listener != null) {
                        listener.onTouchMove(this);
                    }
                } else if (mode == MODE_SCALE_ROTATE) {
                    float[] p = pointInParent(event);
                    float cx = info.posX + info.width / 2f;
                    float cy = info.posY + info.height / 2f;
                    // A zero start distance would divide by zero, so in that case only the
                    // rotation is applied.
                    if (startDistance > 0) {
                        float scale = (float) Math.hypot(p[0] - cx, p[1] - cy) / startDistance;
                        // For example, with minSize 48 and a 200 by 100 start, a scale of 0.3 is
                        // raised to 0.48, which gives 96 by 48.
                        scale = Math.max(scale, (float) minSize / Math.min(startWidth, startHeight));
                        info.width = Math.round(startWidth * scale);
                        info.height = Math.round(startHeight * scale);
                        // keep the centre where it was
                        info.posX = Math.round(cx - info.width / 2f);
                        info.posY = Math.round(cy - info.height / 2f);
                        applySize();
                        applyPosition();
                    }
                    float angle = (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx));
                    // For example, a start rotation of 10, a start angle of 45 and an angle now of
                    // 90 give 55 degrees. The value is not wrapped, so crossing the ±180 seam of
                    // atan2 shifts it by 360, which looks the same.
                    info.rotation = startRotation + angle - startAngle;
                    setRotation(info.rotation);
                    if (listener != null) {
                        listener.onScaleMove(this);
                        listener.onRotateMove(this);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int ended = mode;
                // The mode is reset before any callback runs, so the view is idle again whatever
                // the listener does next.
                mode = MODE_NONE;
                if (ended == MODE_DELETE) {
                    // A cancel, or lifting the finger outside the delete corner, drops the delete
                    // without any callback.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && inCorner(event.getX(), event.getY(), cornerRadius, cornerRadius)) {
                        ViewParent parent = getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(this);
                        }
                        if (listener != null) {
                            listener.onDelete();
                        }
                    }
                } else if (ended == MODE_SCALE_ROTATE) {
                    if (listener != null) {
                        listener.onScaleUp(this);
                        listener.onRotateUp(this);
                    }
                } else if (ended == MODE_MOVE) {
                    if (listener != null) {
                        listener.onTouchUp(this);
                    }
                }
                return true;
            }
            default:
                // Every other action is consumed as well, so a second finger does not change the
                // current gesture.
                return true;
        }
    }
}

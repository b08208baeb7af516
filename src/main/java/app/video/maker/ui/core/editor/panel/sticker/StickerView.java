/*
 * A sticker on the photo. matrix maps bitmap pixels to view pixels, and drawing, corner and centre
 * positions and hit tests all come from it. place sets it once for each bitmap, at the first call
 * from setBitmap, onSizeChanged or onDraw where the view has a size. On ACTION_DOWN a gesture mode
 * is chosen: the delete, top and resize handles are tested first, only while in edit, then the
 * bitmap body. ACTION_MOVE then moves the matrix or resizes it, and the listener is told of
 * deletes, top requests and edits.
 */
package app.video.maker.ui.core.editor.panel.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.Vector2D_movei;

/**
 * A sticker laid over the photo: a bitmap that is dragged by a finger, scaled and rotated by its
 * bottom-right handle, deleted by its top-left handle and brought to the top by its top-right
 * handle. The handles and the border show only while the sticker is in edit. The view itself fills
 * its parent; a touch that misses the bitmap and the handles is not taken, so it reaches the views
 * below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onTop(StickerView stickerView);

        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * MODE_NONE makes the moves of a gesture do nothing, for example after a delete or top tap.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * setBitmap clears this, so a new bitmap is centred again. Once set, later place calls do
     * nothing, so the sticker keeps where the user moved it.
     */
    private boolean placed;
    private boolean inEdit;
    /** The bitmap is drawn mirrored left to right. */
    private final boolean horizonMirror;
    private StickerOperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12 dp: 36 px on a screen with density 3.
     */
    private final float handleRadius;

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context, boolean horizonMirror) {
        super(context);
        this.horizonMirror = horizonMirror;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // If the view has no size yet, place returns early and the matrix stays identity until
        // onSizeChanged places the bitmap.
        matrix.reset();
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    /** Centres the bitmap in the view, shrunk to at most 80% of it, once the view has a size. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // With a 1000×800 view and a 2000×1000 bitmap, the factors are 0.4 and 0.64, so the scale
        // is 0.4. The bitmap is drawn at 800×400, offset (100, 200). The cap at 1 means small
        // bitmaps are never enlarged.
        float scale = Math.min(1f, Math.min(0.8f * getWidth() / bitmap.getWidth(), 0.8f * getHeight() / bitmap.getHeight()));
        matrix.reset();
        if (horizonMirror) {
            // The flip is about the bitmap's vertical middle, so the mirrored bitmap still covers
            // x = 0 to width, and the scale and offset below work as for an unmirrored one.
            matrix.postScale(-1f, 1f, bitmap.getWidth() / 2f, 0f);
        }
        matrix.postScale(scale, scale);
        // This comes after the scale, so the offset is in view pixels.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // When mirrored, the bitmap's right edge lands on the left of the screen. The x values are
        // swapped so the points still come out top-left, top-right, bottom-right, bottom-left on
        // screen.
        float[] points = horizonMirror
                ? new float[]{w, 0, 0, 0, 0, h, w, h}
                : new float[]{0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Once the bitmap is placed, this call returns at once.
        place();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        // (i + 1) % 4 joins each corner to the next, and the last edge runs from bottom-left back
        // to top-left.
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
        }
        float r = handleRadius;
        float m = r / 2;
        // Delete: a red disc with a cross.
        handlePaint.setColor(0xFFE53935);
        // The handles sit on corners 0, 1 and 2, the same indices onTouchEvent tests.
        canvas.drawCircle(c[0], c[1], r, handlePaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
        // To the top: a green disc with an upward arrow.
        handlePaint.setColor(0xFF43A047);
        canvas.drawCircle(c[2], c[3], r, handlePaint);
        canvas.drawLine(c[2], c[3] - m, c[2], c[3] + m, markPaint);
        canvas.drawLine(c[2] - m, c[3], c[2], c[3] - m, markPaint);
        canvas.drawLine(c[2] + m, c[3], c[2], c[3] - m, markPaint);
        // Scale and rotate: a blue disc with a diagonal.
        handlePaint.setColor(0xFF1E88E5);
        canvas.drawCircle(c[4], c[5], r, handlePaint);
        canvas.drawLine(c[4] - m, c[5] - m, c[4] + m, c[5] + m, markPaint);
    }

    private boolean onHandle(float[] c, int corner, float x, float y) {
        float dx = x - c[2 * corner];
        float dy = y - c[2 * corner + 1];
        // The touch area has 1.5 times the drawn radius, since 2.25 = 1.5²; with a 36 px radius, a
        // touch within 54 px of the corner hits.
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2.25f;
    }

    private boolean inBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that can't be inverted, such as one scaled to zero, counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The touch is mapped back into bitmap pixels; the edges count as inside.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The handles are tested before the body, so a handle lying over the bitmap wins.
                // Delete and top act on the down event itself.
                if (inEdit && onHandle(c, 0, x, y)) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && onHandle(c, 1, x, y)) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && onHandle(c, 2, x, y)) {
                    mode = MODE_RESIZE;
                } else if (inBitmap(x, y)) {
                    mode = MODE_DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    mode = MODE_NONE;
                    // Returning false on ACTION_DOWN means this view gets no more of the gesture,
                    // so it goes to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Each move shifts the sticker by the finger's change since the last event, in
                    // view pixels.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_RESIZE) {
                    resize(x, y);
                }
                // The last point is kept even in MODE_NONE, so a gesture that starts later begins
                // from a fresh point.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Scales by the change of the handle's distance from the centre and turns by its angle. */
    private void resize(float x, float y) {
        // The pivot is the bitmap's centre through the matrix, so the sticker scales and turns
        // about its own middle.
        float[] center = center();
        Vector2D_movei previous = new Vector2D_movei();
        previous.set(lastX - center[0], lastY - center[1]);
        Vector2D_movei current = new Vector2D_movei();
        current.set(x - center[0], y - center[1]);
        float previousLength = previous.length();
        float currentLength = current.length();
        // A finger exactly on the centre gives a zero length, which would make the ratio and the
        // angle undefined.
        if (previousLength == 0 || currentLength == 0) {
            return;
        }
        float scale = currentLength / previousLength;
        float[] c = corners();
        // This is the on-screen length of the top edge, from corner 0 to corner 1.
        float width = (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
        // Not below twice the handle size, so the handles stay apart.
        if (scale < 1 && width * scale < handleRadius * 4) {
            scale = 1;
        }
        float angle = Vector2D_movei.angleBetween(previous, current);
        // Scale and rotation share the same pivot, so the centre stays fixed.
        matrix.postScale(scale, scale, center[0], center[1]);
        matrix.postRotate(angle, center[0], center[1]);
    }
}

/*
 * Each constant overrides draw to build one frame of a two-photo transition from p alone, so
 * frames can be drawn in any order. Both bitmaps are drawn at the origin without scaling, so they
 * are expected to match the canvas size. Several themes leave state behind after the call. The
 * WIPE themes leave a clip on the canvas, and ZOOM_IN, ZOOM_OUT and ROTATE leave a scale or
 * rotation. FADE, ZOOM_OUT and DIP_BLACK leave an alpha on the paint, and the CIRCLE themes and
 * DIAMOND leave a shader on it.
 */
package app.ui.media.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The video themes, one per thumbnail of ThemeAdapter.thumbResIds and in that order. Each is a
 * transition from one photo to the next: draw paints the frame at progress p (0 shows the first
 * photo, 1 the next) on a canvas already filled black. The name is the theme's folder of frames.
 */
public enum ThemeType {
    /**
     * The first photo is drawn opaque and the next one over it with alpha 255·p, truncated; p =
     * 0.5 gives alpha 127.
     */
    FADE {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, 0, null);
            paint.setAlpha((int) (255 * p));
            c.drawBitmap(to, 0, 0, paint);
        }
    },
    /**
     * The first photo moves left by p widths while the next one follows from the right edge; with
     * width 1080 and p = 0.25 they sit at x = -270 and x = 810.
     */
    SLIDE_LEFT {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, -p * c.getWidth(), 0, null);
            c.drawBitmap(to, (1 - p) * c.getWidth(), 0, null);
        }
    },
    /**
     * This mirrors SLIDE_LEFT: the next photo starts one width to the left and reaches x = 0 at p
     * = 1.
     */
    SLIDE_RIGHT {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, p * c.getWidth(), 0, null);
            c.drawBitmap(to, (p - 1) * c.getWidth(), 0, null);
        }
    },
    /**
     * This is the vertical form of SLIDE_LEFT: the next photo rises from the bottom edge as the
     * first leaves through the top.
     */
    SLIDE_UP {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, -p * c.getHeight(), null);
            c.drawBitmap(to, 0, (1 - p) * c.getHeight(), null);
        }
    },
    /**
     * The next photo comes down from one height above the frame while the first moves down and
     * out.
     */
    SLIDE_DOWN {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, p * c.getHeight(), null);
            c.drawBitmap(to, 0, (p - 1) * c.getHeight(), null);
        }
    },
    /**
     * The clip grows from the left edge to p·width, and only that strip of the next photo is
     * painted over the first.
     */
    WIPE_LEFT {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, 0, null);
            c.clipRect(0, 0, p * c.getWidth(), c.getHeight());
            c.drawBitmap(to, 0, 0, null);
        }
    },
    /**
     * The clip grows from the right edge: with width 1080 and p = 0.25 it spans x = 810 to 1080.
     */
    WIPE_RIGHT {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, 0, null);
            c.clipRect((1 - p) * c.getWidth(), 0, c.getWidth(), c.getHeight());
            c.drawBitmap(to, 0, 0, null);
        }
    },
    /**
     * The clip grows down from the top edge to p·height.
     */
    WIPE_DOWN {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, 0, null);
            c.clipRect(0, 0, c.getWidth(), p * c.getHeight());
            c.drawBitmap(to, 0, 0, null);
        }
    },
    /**
     * The clip grows up from the bottom edge, starting at (1 - p)·height.
     */
    WIPE_UP {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, 0, null);
            c.clipRect(0, (1 - p) * c.getHeight(), c.getWidth(), c.getHeight());
            c.drawBitmap(to, 0, 0, null);
        }
    },
    /**
     * The next photo is painted through a shader inside a circle that grows from the centre, and
     * radius makes it reach the corners at p = 1.
     */
    CIRCLE_IN {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, 0, null);
            paint.setShader(new BitmapShader(to, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            c.drawCircle(c.getWidth() / 2f, c.getHeight() / 2f, p * radius(c), paint);
        }
    },
    /**
     * This reverses CIRCLE_IN: the next photo fills the frame and the first shows only inside a
     * shrinking circle, gone at p = 1.
     */
    CIRCLE_OUT {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(to, 0, 0, null);
            paint.setShader(new BitmapShader(from, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            c.drawCircle(c.getWidth() / 2f, c.getHeight() / 2f, (1 - p) * radius(c), paint);
        }
    },
    /**
     * r is the centre-to-vertex distance. At p = 1 it is half the width plus half the height, so
     * each edge of the diamond passes exactly through a corner of the frame and the diamond just
     * covers it.
     */
    DIAMOND {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            float x = c.getWidth() / 2f, y = c.getHeight() / 2f, r = p * (x + y);
            Path path = new Path();
            path.moveTo(x, y - r);
            path.lineTo(x + r, y);
            path.lineTo(x, y + r);
            path.lineTo(x - r, y);
            path.close();
            c.drawBitmap(from, 0, 0, null);
            paint.setShader(new BitmapShader(to, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            c.drawPath(path, paint);
        }
    },
    /**
     * The next photo is scaled by p about the centre, from nothing at p = 0 to full size at p = 1,
     * over the first photo.
     */
    ZOOM_IN {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(from, 0, 0, null);
            c.scale(p, p, c.getWidth() / 2f, c.getHeight() / 2f);
            c.drawBitmap(to, 0, 0, null);
        }
    },
    /**
     * The first photo grows from 1× to 2× about the centre while its alpha falls from 255 to 0,
     * uncovering the next photo drawn beneath it.
     */
    ZOOM_OUT {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(to, 0, 0, null);
            c.scale(1 + p, 1 + p, c.getWidth() / 2f, c.getHeight() / 2f);
            paint.setAlpha((int) (255 * (1 - p)));
            c.drawBitmap(from, 0, 0, paint);
        }
    },
    /**
     * The two halves of the first photo slide apart sideways by p·width/2 in whole pixels; with
     * width 1080 and p = 0.5 each moves 270. The next photo shows in the gap.
     */
    DOOR_OPEN {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            int w = c.getWidth(), h = c.getHeight(), shift = (int) (p * w / 2);
            c.drawBitmap(to, 0, 0, null);
            c.drawBitmap(from, new Rect(0, 0, w / 2, h), new Rect(-shift, 0, w / 2 - shift, h), null);
            c.drawBitmap(from, new Rect(w / 2, 0, w, h), new Rect(w / 2 + shift, 0, w + shift, h), null);
        }
    },
    /**
     * This works like DOOR_OPEN along the height: the top half moves up and the bottom half moves
     * down.
     */
    CURTAIN {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            int w = c.getWidth(), h = c.getHeight(), shift = (int) (p * h / 2);
            c.drawBitmap(to, 0, 0, null);
            c.drawBitmap(from, new Rect(0, 0, w, h / 2), new Rect(0, -shift, w, h / 2 - shift), null);
            c.drawBitmap(from, new Rect(0, h / 2, w, h), new Rect(0, h / 2 + shift, w, h + shift), null);
        }
    },
    /**
     * The frame is cut into eight bands of height/8. In each band, the top p fraction of the next
     * photo is copied into the same place, so every band fills from its top edge.
     */
    BLINDS {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            float band = c.getHeight() / 8f;
            c.drawBitmap(from, 0, 0, null);
            for (int i = 0; i < 8; i++) {
                c.drawBitmap(to, new Rect(0, (int) (i * band), c.getWidth(), (int) (i * band + p * band)),
                        new RectF(0, i * band, c.getWidth(), i * band + p * band), null);
            }
        }
    },
    /**
     * The next photo is drawn first. The first photo then turns by up to 90 degrees and shrinks to
     * nothing, both about the centre, on top of it.
     */
    ROTATE {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            c.drawBitmap(to, 0, 0, null);
            c.rotate(90 * p, c.getWidth() / 2f, c.getHeight() / 2f);
            c.scale(1 - p, 1 - p, c.getWidth() / 2f, c.getHeight() / 2f);
            c.drawBitmap(from, 0, 0, null);
        }
    },
    /**
     * The alpha follows |1 - 2p|: 255 at p = 0, 127 at 0.25, 0 at 0.5 and back to 255 at 1. The
     * photo switches at 0.5, so the frame dips to the black background halfway through.
     */
    DIP_BLACK {
        public void draw(Canvas c, Bitmap from, Bitmap to, float p, Paint paint) {
            paint.setAlpha((int) (255 * Math.abs(1 - 2 * p)));
            c.drawBitmap(p < 0.5f ? from : to, 0, 0, paint);
        }
    };

    /** Paints the transition from one photo to the next at progress p, 0 to 1. */
    public abstract void draw(Canvas canvas, Bitmap from, Bitmap to, float p, Paint paint);

    /** Half the canvas diagonal: a circle of this radius covers the whole frame. */
    static float radius(Canvas canvas) {
        // For a 1080×1920 canvas, hypot is about 2202.9, which gives a radius of about 1101.4.
        return (float) Math.hypot(canvas.getWidth(), canvas.getHeight()) / 2f;
    }
}

/*
 * Draws the latest waveform capture as a chain of line segments across the view. Each byte becomes
 * a point: x is spread evenly across the width and y is placed against the vertical middle.
 * setWaveform stores the array and invalidates the view, and onDraw redraws it.
 */
package com.welnolin.musicvideomaker.CustomTrimr_movi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class Visualizerview extends View {
    public byte[] waveform;
    public Paint paint = new Paint();
    /**
     * Grown only when a capture needs more room and never shrunk, so steady captures reuse one
     * array.
     */
    public float[] linePoints;
    public Rect bounds = new Rect();

    public Visualizerview(Context context) {
        super(context);
        initPaint();
    }

    public Visualizerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public Visualizerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void initPaint() {
        // A null waveform makes onDraw draw nothing until the first capture arrives.
        waveform = null;
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.waveform != null) {
            if (this.linePoints == null || this.linePoints.length < this.waveform.length * 4) {
                this.linePoints = new float[(this.waveform.length * 4)];
            }
            bounds.set(0, 0, getWidth(), getHeight());
            // n bytes give n-1 segments of four floats each. With fewer than two bytes the loop is
            // skipped and the draw count is zero.
            for (int i = 0; i < this.waveform.length - 1; i++) {
                int j = i * 4;
                this.linePoints[j] = this.bounds.width() * i / (this.waveform.length - 1);
                // Integer arithmetic with a height of 200: byte 0 becomes (byte)128 = -128, so y =
                // 0, the top. Byte -128 becomes 0, so y = 100, the middle. Byte -1 becomes 127, so
                // y = 199.
                this.linePoints[j + 1] = this.bounds.height() / 2 * ((byte) (this.waveform[i] + 128)) / 128 + this.bounds.height() / 2;
                this.linePoints[j + 2] = this.bounds.width() * (i + 1) / (this.waveform.length - 1);
                this.linePoints[j + 3] = this.bounds.height() / 2 * ((byte) (this.waveform[i + 1] + 128)) / 128 + this.bounds.height() / 2;
            }
            // Only this capture's segments are drawn; a longer earlier one may still fill the rest.
            canvas.drawLines(this.linePoints, 0, (this.waveform.length - 1) * 4, this.paint);
        }
    }
}

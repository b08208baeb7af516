/*
 * Loading spinner that draws 15 dots on a ring, colored in a repeating cycle of three colors. It
 * animates them by slowly rotating the canvas and moving each dot through the center to the
 * opposite point, one after another. onMeasure picks a square size and lays out the dots. onDraw
 * turns the time since start into a looping phase and, while running, posts another redraw so
 * frames keep coming. start and stop only toggle the clock: elapsed time is kept on stop, so start
 * resumes from the same phase.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.media.tasks.CubicEaseInOutInterpolator;

import com.welnolin.musicvideomaker.R;

public class CircleProgress extends View {
    public Point center = new Point();
    public int[] colors;
    /**
     * Length of one cycle in milliseconds; a value of zero makes start throw an
     * ArithmeticException.
     */
    public long duration = 3600;
    /**
     * Milliseconds into the animation; frozen while stopped and refreshed from the animation clock
     * while running.
     */
    public long elapsed;
    public Dot[] innerDots;
    public TimeInterpolator interpolator = new CubicEaseInOutInterpolator();
    public int mDotRadius;
    public Paint paint;
    public boolean running = false;
    public int size;
    public long startTime;

    public static class Dot {
        public int color;
        public float x;
        public float y;

        public Dot(float x, float y, int color) {
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    public CircleProgress(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    /**
     * Returns the phase in [0, 1); for example, 5400 ms elapsed with the default 3600 ms gives 1.5
     * % 1 = 0.5.
     */
    private float getFactor() {
        if (this.running) {
            this.elapsed = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
        }
        return ((float) this.elapsed / this.duration) % 1.0f;
    }

    public final void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
        this.innerDots = new Dot[15];
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CircleProgress, defStyleAttr, 0);
        // Each color falls back to its default when the attribute is not given, which is always
        // the case for the one-argument constructor.
        int firstColor = attributes.getColor(R.styleable.CircleProgress_circleFirstColor, -1759188);
        int secondColor = attributes.getColor(R.styleable.CircleProgress_circleSecondColor, -14708582);
        int thirdColor = attributes.getColor(R.styleable.CircleProgress_circleThirdColor, -221678);
        attributes.recycle();
        this.colors = new int[]{firstColor, secondColor, thirdColor};
    }

    public final void layoutDots(float scale) {
        // size / 3 is an integer division done before scaling; size 300 gives a ring radius of 100
        // and, at scale 1, a dot radius of 8.
        int radius = (int) (this.size / 3 * scale);
        this.mDotRadius = radius / 12;
        for (int i = 0; i < 15; i++) {
            float distance = radius;
            // Dots are spaced evenly around the circle, 2 * PI / 15 apart.
            double angle = i * 0.4188790204786391d;
            // Dot 0 sits at the top (x 0, y -radius), and the dots go counterclockwise on screen
            // because x is minus the sine; i % 3 cycles the three colors.
            this.innerDots[i] = new Dot(-((float) Math.sin(angle)) * distance, distance * -((float) Math.cos(angle)), this.colors[i % 3]);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(this.center.x, this.center.y);
        float factor = getFactor();
        // Turns up to 36 degrees over a cycle, then snaps back to 0 as the phase wraps.
        canvas.rotate(36.0f * factor);
        float interpolation;
        for (int i = 0; i < 15; i++) {
            this.paint.setColor(this.innerDots[i].color);
            // Each dot starts 0.044 later than the one before and takes a third of a cycle to
            // cross; at phase 0.5, dot 5 gets (0.5-0.22)*3 = 0.84, while dot 14 gets a negative
            // value that is clamped to 0.
            interpolation = (factor - (i * 0.044000003f)) * 3.0f;
            // The negated test also turns NaN into 0, which would otherwise pass both checks.
            if (!(interpolation >= 0.0f)) {
                interpolation = 0.0f;
            } else if (interpolation > 1.0f) {
                interpolation = 1.0f;
            }
            interpolation = this.interpolator.getInterpolation(interpolation);
            canvas.drawCircle(this.innerDots[i].x - ((this.innerDots[i].x * 2.0f) * interpolation), this.innerDots[i].y - ((this.innerDots[i].y * 2.0f) * interpolation), this.mDotRadius, this.paint);
        }
        canvas.restore();
        // Posting from onDraw keeps the frame loop going; once stopped, the last frame stays on
        // screen.
        if (this.running) {
            postInvalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = getResources().getDimensionPixelSize(R.dimen.default_circle_view_size);
        // Takes the smaller side so the view is square.
        this.size = Math.min(getDefaultSize(defaultSize, widthMeasureSpec), getDefaultSize(defaultSize, heightMeasureSpec));
        setMeasuredDimension(this.size, this.size);
        int half = this.size / 2;
        this.center.set(half, half);
        layoutDots(1.0f);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator timeInterpolator) {
        this.interpolator = timeInterpolator;
    }

    /**
     * Scales the ring relative to the measured size, but the next onMeasure rebuilds the dots at
     * scale 1; start runs afterwards even if the animation was stopped before.
     */
    public void setRadius(float radius) {
        stop();
        layoutDots(radius);
        start();
    }

    public void start() {
        // Keeps only the remainder and backdates startTime by it, so an elapsed 5000 with duration
        // 3600 resumes at 1400 ms.
        this.elapsed %= this.duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis() - this.elapsed;
        this.running = true;
        postInvalidate();
    }

    public void stop() {
        this.running = false;
    }

    public CircleProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet, 0);
    }

    public CircleProgress(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(attributeSet, defStyleAttr);
    }
}

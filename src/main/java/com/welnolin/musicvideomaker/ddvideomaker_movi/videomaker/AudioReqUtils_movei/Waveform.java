package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.AudioReqUtils_movei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.core.media.lib.editor.audio.wave.SoundFile;
import app.song.picker.SongSelectFragment;

/**
 * The waveform of the song being trimmed: one vertical line per pixel from the frame gains of a
 * SoundFile, the selection between start and end drawn bright, a line per second (per five seconds
 * when zoomed out), the playback position and the time codes. Five zoom levels: level 0 is two
 * pixels per frame, level 1 one, each further level halves. Positions (start, end, offset,
 * playback) are pixels at the current zoom level. Like Marker_View, it casts its listener to
 * SongSelectFragment: dragging scrolls, a fling keeps scrolling, a tap plays from there or seeks,
 * and every draw lets the fragment move the view on.
 */
public class Waveform extends View {
    public interface WaveformListener {
    }

    public Paint gridPaint;
    public Paint selectedLinePaint;
    public Paint unselectedLinePaint;
    public Paint unselectedBackgroundPaint;
    public Paint borderLinePaint;
    public Paint playbackLinePaint;
    public Paint timecodePaint;

    public SoundFile soundFile;
    public int[] lenByZoomLevel;
    public double[][] valuesByZoomLevel;
    public double[] zoomFactorByZoomLevel;
    public int[] heightsAtThisZoomLevel;
    public int zoomLevel;
    public int numZoomLevels;
    public int sampleRate;
    public int samplesPerFrame;
    public int offset;
    public int selectionStart;
    public int selectionEnd;
    public int playbackPos = -1;
    public float density = 1.0f;
    public boolean initialized;
    public WaveformListener listener;
    public GestureDetector gestureDetector;

    public Waveform(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        gridPaint = paint(Color.rgb(0x44, 0x44, 0x44));
        selectedLinePaint = paint(Color.rgb(0x4f, 0xc3, 0xf7));
        unselectedLinePaint = paint(Color.rgb(0x78, 0x90, 0x9c));
        unselectedBackgroundPaint = paint(Color.rgb(0x26, 0x32, 0x38));
        borderLinePaint = paint(Color.rgb(0xff, 0xc4, 0x00));
        borderLinePaint.setStrokeWidth(1.5f);
        playbackLinePaint = paint(Color.rgb(0xff, 0x52, 0x52));
        timecodePaint = paint(Color.WHITE);
        timecodePaint.setTextSize(12);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener == null) {
                    return false;
                }
                // The fling runs in the fragment's updateDisplay, one step per draw.
                SongSelectFragment fragment = (SongSelectFragment) listener;
                fragment.isDragging = false;
                fragment.targetOffset = fragment.scrollOffset;
                fragment.scrollVelocity = (int) (-velocityX);
                fragment.updateDisplay();
                return true;
            }
        });
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(color);
        return paint;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        computeDoublesForAllZoomLevels();
        heightsAtThisZoomLevel = null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Drops the heights so the next draw makes them for the view's height and the density. */
    public void recomputeHeights(float density) {
        heightsAtThisZoomLevel = null;
        this.density = density;
        timecodePaint.setTextSize((int) (12 * density));
        invalidate();
    }

    public boolean canZoomIn() {
        return zoomLevel > 0;
    }

    public boolean canZoomOut() {
        return zoomLevel < numZoomLevels - 1;
    }

    /** Doubles the scale, keeping the centre of the view on the same time. */
    public void zoomIn() {
        if (canZoomIn()) {
            zoomLevel--;
            selectionStart *= 2;
            selectionEnd *= 2;
            heightsAtThisZoomLevel = null;
            int offsetCenter = (offset + getMeasuredWidth() / 2) * 2;
            offset = Math.max(0, offsetCenter - getMeasuredWidth() / 2);
            invalidate();
        }
    }

    /** Halves the scale, keeping the centre of the view on the same time. */
    public void zoomOut() {
        if (canZoomOut()) {
            zoomLevel++;
            selectionStart /= 2;
            selectionEnd /= 2;
            int offsetCenter = (offset + getMeasuredWidth() / 2) / 2;
            offset = Math.max(0, offsetCenter - getMeasuredWidth() / 2);
            heightsAtThisZoomLevel = null;
            invalidate();
        }
    }

    /** The width of the whole song in pixels at this zoom level. */
    public int maxPos() {
        return lenByZoomLevel[zoomLevel];
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (zoomFactorByZoomLevel[zoomLevel] * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) samplesPerFrame / (sampleRate * zoomFactorByZoomLevel[zoomLevel]);
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * 1.0 * sampleRate * zoomFactorByZoomLevel[zoomLevel] / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomFactorByZoomLevel[zoomLevel]) + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /** The pixel of the playback line; -1 hides it. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        SongSelectFragment fragment = (SongSelectFragment) listener;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.isDragging = true;
                fragment.touchStart = event.getX();
                fragment.touchInitialOffset = fragment.scrollOffset;
                fragment.scrollVelocity = 0;
                fragment.waveformTouchStartMsec = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left moves the song left, that is, the offset up.
                fragment.scrollOffset = fragment.trapPosition((int) (fragment.touchInitialOffset + (fragment.touchStart - event.getX())));
                fragment.updateDisplay();
                break;
            case MotionEvent.ACTION_UP:
                fragment.isDragging = false;
                fragment.targetOffset = fragment.scrollOffset;
                // A short touch is a tap: while playing it seeks inside the range being played
                // (or stops outside it), otherwise it plays from the tapped pixel.
                if (System.currentTimeMillis() - fragment.waveformTouchStartMsec < 300) {
                    int pixel = (int) (fragment.touchStart + fragment.scrollOffset);
                    if (fragment.playing) {
                        int seekMsec = pixelsToMillisecs(pixel);
                        if (seekMsec >= fragment.playStartMs && seekMsec < fragment.playEndMs) {
                            fragment.player.seekTo(seekMsec - fragment.playOffset);
                        } else {
                            fragment.stopPlayback();
                        }
                    } else {
                        fragment.playFrom(pixel);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        if (heightsAtThisZoomLevel == null) {
            computeIntsForThisZoomLevel();
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int start = offset;
        int width = Math.max(0, Math.min(heightsAtThisZoomLevel.length - start, measuredWidth));
        int ctr = measuredHeight / 2;

        // A grid line per second, or per five seconds when a pixel is more than 1/50 s.
        double onePixelInSecs = pixelsToSeconds(1);
        boolean onlyEveryFiveSecs = onePixelInSecs > 1.0 / 50.0;
        double fractionalSecs = offset * onePixelInSecs;
        int integerSecs = (int) fractionalSecs;
        for (int i = 1; i <= width; i++) {
            fractionalSecs += onePixelInSecs;
            int integerSecsNew = (int) fractionalSecs;
            if (integerSecsNew != integerSecs) {
                integerSecs = integerSecsNew;
                if (!onlyEveryFiveSecs || integerSecs % 5 == 0) {
                    canvas.drawLine(i, 0, i, measuredHeight, gridPaint);
                }
            }
        }

        for (int i = 0; i < width; i++) {
            Paint paint;
            if (i + start >= selectionStart && i + start < selectionEnd) {
                paint = selectedLinePaint;
            } else {
                canvas.drawLine(i, 0, i, measuredHeight, unselectedBackgroundPaint);
                paint = unselectedLinePaint;
            }
            canvas.drawLine(i, ctr - heightsAtThisZoomLevel[start + i], i, ctr + 1 + heightsAtThisZoomLevel[start + i], paint);
            if (i + start == playbackPos) {
                canvas.drawLine(i, 0, i, measuredHeight, playbackLinePaint);
            }
        }
        // Past the end of the song the view is unselected background.
        for (int i = width; i < measuredWidth; i++) {
            canvas.drawLine(i, 0, i, measuredHeight, unselectedBackgroundPaint);
        }
        canvas.drawLine(selectionStart - offset + 0.5f, 30, selectionStart - offset + 0.5f, measuredHeight, borderLinePaint);
        canvas.drawLine(selectionEnd - offset + 0.5f, 0, selectionEnd - offset + 0.5f, measuredHeight - 30, borderLinePaint);

        // Time codes, "m:ss", at the grid lines.
        double timecodeIntervalSecs = onlyEveryFiveSecs ? 5.0 : 1.0;
        if (timecodeIntervalSecs / onePixelInSecs < 50) {
            timecodeIntervalSecs = 15.0;
        }
        fractionalSecs = offset * onePixelInSecs;
        int integerTimecode = (int) (fractionalSecs / timecodeIntervalSecs);
        for (int i = 1; i <= width; i++) {
            fractionalSecs += onePixelInSecs;
            int integerTimecodeNew = (int) (fractionalSecs / timecodeIntervalSecs);
            if (integerTimecodeNew != integerTimecode) {
                integerTimecode = integerTimecodeNew;
                int secs = (int) fractionalSecs;
                String timecode = (secs / 60) + ":" + (secs % 60 < 10 ? "0" : "") + (secs % 60);
                float half = (float) (0.5 * timecodePaint.measureText(timecode));
                canvas.drawText(timecode, i - half, (int) (12 * density), timecodePaint);
            }
        }

        if (listener != null) {
            // The fragment's step per frame: it takes the view's width, and moves the view on while
            // it eases to the target (not while a key is held), while playing and while flinging.
            SongSelectFragment fragment = (SongSelectFragment) listener;
            fragment.visibleWidth = measuredWidth;
            if (fragment.targetOffset != fragment.scrollOffset && !fragment.keyDown) {
                fragment.updateDisplay();
            } else if (fragment.playing) {
                fragment.updateDisplay();
            } else if (fragment.scrollVelocity != 0) {
                fragment.updateDisplay();
            }
        }
    }

    /**
     * Smooths the frame gains over three frames, scales them to 0..1 between the 5% and 99% marks
     * of their histogram, squares them, and makes the five zoom levels. Picks the starting zoom by
     * the song's length.
     */
    public void computeDoublesForAllZoomLevels() {
        int numFrames = soundFile.getNumFrames();
        int[] frameGains = soundFile.getFrameGains();
        double[] smoothedGains = new double[numFrames];
        if (numFrames == 1) {
            smoothedGains[0] = frameGains[0];
        } else if (numFrames == 2) {
            smoothedGains[0] = frameGains[0];
            smoothedGains[1] = frameGains[1];
        } else if (numFrames > 2) {
            smoothedGains[0] = frameGains[0] / 2.0 + frameGains[1] / 2.0;
            for (int i = 1; i < numFrames - 1; i++) {
                smoothedGains[i] = frameGains[i - 1] / 3.0 + frameGains[i] / 3.0 + frameGains[i + 1] / 3.0;
            }
            smoothedGains[numFrames - 1] = frameGains[numFrames - 2] / 2.0 + frameGains[numFrames - 1] / 2.0;
        }

        double maxGain = 1.0;
        for (int i = 0; i < numFrames; i++) {
            maxGain = Math.max(maxGain, smoothedGains[i]);
        }
        double scaleFactor = maxGain > 255.0 ? 255 / maxGain : 1.0;

        maxGain = 0;
        int[] gainHist = new int[256];
        for (int i = 0; i < numFrames; i++) {
            int smoothedGain = Math.max(0, Math.min(255, (int) (smoothedGains[i] * scaleFactor)));
            maxGain = Math.max(maxGain, smoothedGain);
            gainHist[smoothedGain]++;
        }
        double minGain = 0;
        int sum = 0;
        while (minGain < 255 && sum < numFrames / 20) {
            sum += gainHist[(int) minGain];
            minGain++;
        }
        sum = 0;
        while (maxGain > 2 && sum < numFrames / 100) {
            sum += gainHist[(int) maxGain];
            maxGain--;
        }
        double range = maxGain - minGain;
        if (range <= 0) {
            // An even song (a steady tone) has no spread of gains: it is drawn by its gain on 0..255.
            minGain = 0;
            range = 255;
        }
        double[] heights = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            double value = Math.max(0.0, Math.min(1.0, (smoothedGains[i] * scaleFactor - minGain) / range));
            heights[i] = value * value;
        }

        numZoomLevels = 5;
        lenByZoomLevel = new int[numZoomLevels];
        zoomFactorByZoomLevel = new double[numZoomLevels];
        valuesByZoomLevel = new double[numZoomLevels][];

        // Level 0: two pixels per frame, the first of each pair between its neighbours.
        lenByZoomLevel[0] = numFrames * 2;
        zoomFactorByZoomLevel[0] = 2.0;
        valuesByZoomLevel[0] = new double[lenByZoomLevel[0]];
        if (numFrames > 0) {
            valuesByZoomLevel[0][0] = 0.5 * heights[0];
            valuesByZoomLevel[0][1] = heights[0];
        }
        for (int i = 1; i < numFrames; i++) {
            valuesByZoomLevel[0][2 * i] = 0.5 * (heights[i - 1] + heights[i]);
            valuesByZoomLevel[0][2 * i + 1] = heights[i];
        }
        // Level 1: one pixel per frame.
        lenByZoomLevel[1] = numFrames;
        zoomFactorByZoomLevel[1] = 1.0;
        valuesByZoomLevel[1] = heights;
        // Levels 2 to 4: each half the one before.
        for (int j = 2; j < numZoomLevels; j++) {
            lenByZoomLevel[j] = lenByZoomLevel[j - 1] / 2;
            zoomFactorByZoomLevel[j] = zoomFactorByZoomLevel[j - 1] / 2.0;
            valuesByZoomLevel[j] = new double[lenByZoomLevel[j]];
            for (int i = 0; i < lenByZoomLevel[j]; i++) {
                valuesByZoomLevel[j][i] = 0.5 * (valuesByZoomLevel[j - 1][2 * i] + valuesByZoomLevel[j - 1][2 * i + 1]);
            }
        }

        if (numFrames > 5000) {
            zoomLevel = 3;
        } else if (numFrames > 1000) {
            zoomLevel = 2;
        } else if (numFrames > 300) {
            zoomLevel = 1;
        } else {
            zoomLevel = 0;
        }
        initialized = true;
    }

    /** The line half-heights in pixels for this zoom level and the view's height. */
    public void computeIntsForThisZoomLevel() {
        int halfHeight = getMeasuredHeight() / 2 - 1;
        heightsAtThisZoomLevel = new int[lenByZoomLevel[zoomLevel]];
        for (int i = 0; i < lenByZoomLevel[zoomLevel]; i++) {
            heightsAtThisZoomLevel[i] = (int) (valuesByZoomLevel[zoomLevel][i] * halfHeight);
        }
    }
}

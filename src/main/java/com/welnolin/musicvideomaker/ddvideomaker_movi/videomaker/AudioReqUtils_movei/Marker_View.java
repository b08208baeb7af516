/*
 * Lets a focusable image act as the start or end handle of a range whose state lives in a
 * SongSelectFragment, the only listener type it casts to. Left and right D-pad presses and
 * horizontal drags rewrite the fragment's startPos and endPos, then call updateDisplay and, for
 * keys and drag release, jumpToStart or jumpToEnd. A drag takes three steps: ACTION_DOWN stores
 * the raw X and both positions in the fragment, each ACTION_MOVE recomputes from those stored
 * values, and ACTION_UP clears isDragging. Key presses set keyDown and raise keyPressCount, and a
 * key release clears both.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.AudioReqUtils_movei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import android.support.v7.widget.AppCompatImageView;

import app.song.picker.SongSelectFragment;

public class Marker_View extends AppCompatImageView {
    public MarkerListener listener = null;
    /**
     * Counts onKeyDown calls since the last onKeyUp, including auto-repeats while a key is held,
     * and sets the size of each step.
     */
    public int keyPressCount = 0;

    public interface MarkerListener {
    }


    public Marker_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MarkerListener markerListener = listener;
        if (markerListener != null) {
            SongSelectFragment songSelectFragment = (SongSelectFragment) markerListener;
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Only a gain of focus is reported, with this marker passed to onMarkerFocus; the
        // superclass call runs for both gain and loss.
        if (gainFocus) {
            MarkerListener markerListener = listener;
            if (markerListener != null) {
                ((SongSelectFragment) markerListener).onMarkerFocus(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Integer division keeps the step small at first: counts 1 to 5 give sqrt of 1 to 3 and a
        // step of 1, count 6 gives sqrt(4) = 2, and count 16 gives sqrt(9) = 3.
        keyPressCount++;
        // The step grows the longer the key is held down
        int step = (int) Math.sqrt(keyPressCount / 2 + 1);
        MarkerListener markerListener = listener;
        if (markerListener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                SongSelectFragment songSelectFragment = (SongSelectFragment) markerListener;

                songSelectFragment.keyDown = true;
                if (this == songSelectFragment.startMarker) {
                    // The end is shifted by the distance the start actually moved after
                    // trapPosition, so the range keeps its length; start 10, end 50 and step 2
                    // give start 8 and end 48 when trapPosition leaves the values unchanged.
                    int oldStartPos = songSelectFragment.startPos;
                    songSelectFragment.startPos = songSelectFragment.trapPosition(oldStartPos - step);
                    songSelectFragment.endPos = songSelectFragment.trapPosition(songSelectFragment.endPos - (oldStartPos - songSelectFragment.startPos));
                    songSelectFragment.jumpToStart();
                }
                if (this == songSelectFragment.endMarker) {
                    // When the range is empty, moving the end left drags the start with it so the
                    // two stay equal; otherwise only the end moves and is then held at or after
                    // the start.
                    if (songSelectFragment.endPos == songSelectFragment.startPos) {
                        songSelectFragment.startPos = songSelectFragment.trapPosition(songSelectFragment.startPos - step);
                        songSelectFragment.endPos = songSelectFragment.startPos;
                    } else {
                        songSelectFragment.endPos = songSelectFragment.trapPosition(songSelectFragment.endPos - step);
                        if (songSelectFragment.endPos < songSelectFragment.startPos) {
                            songSelectFragment.endPos = songSelectFragment.startPos;
                        }
                    }
                    songSelectFragment.jumpToEnd();
                }
                songSelectFragment.updateDisplay();

                // Left presses are consumed here; with no listener the key falls past the checks
                // below to the superclass.
                return true;
            }
        }
        if (markerListener != null && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            SongSelectFragment songSelectFragment = (SongSelectFragment) markerListener;

            songSelectFragment.keyDown = true;
            if (this == songSelectFragment.startMarker) {
                // The start is capped at maxPos and the end shifted by the capped distance, then
                // capped too: start 98, end 99, step 3 and maxPos 100 give start 100 and end 99 +
                // 2 = 101, capped to 100.
                int oldStartPos = songSelectFragment.startPos;
                songSelectFragment.startPos = oldStartPos + step;
                if (songSelectFragment.startPos > songSelectFragment.maxPos) {
                    songSelectFragment.startPos = songSelectFragment.maxPos;
                }
                songSelectFragment.endPos = songSelectFragment.startPos - oldStartPos + songSelectFragment.endPos;
                if (songSelectFragment.endPos > songSelectFragment.maxPos) {
                    songSelectFragment.endPos = songSelectFragment.maxPos;
                }
                songSelectFragment.jumpToStart();
            }
            if (this == songSelectFragment.endMarker) {
                // The end marker moves alone and only grows, so it needs just the upper cap at
                // maxPos.
                songSelectFragment.endPos += step;
                if (songSelectFragment.endPos > songSelectFragment.maxPos) {
                    songSelectFragment.endPos = songSelectFragment.maxPos;
                }
                songSelectFragment.jumpToEnd();
            }
            songSelectFragment.updateDisplay();
            return true;
        }
        if (markerListener != null && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            SongSelectFragment songSelectFragment = (SongSelectFragment) markerListener;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key resets the count so the next press starts at a step of 1, and tells
        // the fragment the key is up before redrawing.
        keyPressCount = 0;
        if (listener != null) {
            SongSelectFragment songSelectFragment = (SongSelectFragment) listener;
            songSelectFragment.keyDown = false;
            songSelectFragment.updateDisplay();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    MarkerListener markerListener = listener;
                    float rawX = motionEvent.getRawX();

                    SongSelectFragment songSelectFragment = (SongSelectFragment) markerListener;
                    // Positions come from the values stored at ACTION_DOWN, not the previous move,
                    // so rounding does not build up: touchStart 100, rawX 130, initial start 20
                    // and end 60 give delta 30, start 50 and end 90 before trapPosition.
                    float delta = rawX - songSelectFragment.touchStart;
                    if (this == songSelectFragment.startMarker) {
                        songSelectFragment.startPos = songSelectFragment.trapPosition((int) (songSelectFragment.touchInitialStartPos + delta));
                        songSelectFragment.endPos = songSelectFragment.trapPosition((int) (songSelectFragment.touchInitialEndPos + delta));
                    } else {
                        // Dragging the end marker moves only the end and keeps it at or after the
                        // start.
                        songSelectFragment.endPos = songSelectFragment.trapPosition((int) (songSelectFragment.touchInitialEndPos + delta));
                        if (songSelectFragment.endPos < songSelectFragment.startPos) {
                            songSelectFragment.endPos = songSelectFragment.startPos;
                        }
                    }
                    songSelectFragment.updateDisplay();
                }
            } else {
                SongSelectFragment songSelectFragment = (SongSelectFragment) listener;
                songSelectFragment.isDragging = false;
                if (this == songSelectFragment.startMarker) {
                    songSelectFragment.jumpToStart();
                } else {
                    songSelectFragment.jumpToEnd();
                }
            }
        } else {
            requestFocus();
            MarkerListener markerListener = listener;
            float rawX = motionEvent.getRawX();
            SongSelectFragment songSelectFragment = (SongSelectFragment) markerListener;
            songSelectFragment.isDragging = true;
            songSelectFragment.touchStart = rawX;
            // These snapshots are the base every later ACTION_MOVE adds its delta to.
            songSelectFragment.touchInitialStartPos = songSelectFragment.startPos;
            songSelectFragment.touchInitialEndPos = songSelectFragment.endPos;
        }
        // Every action is reported as handled, so this view keeps receiving the rest of the
        // gesture after ACTION_DOWN.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

}

/*
 * Image view that plays an AnimationDrawable when the image resource set on it is one, starting it
 * only while the view is attached. setImageResource stores the animation and starts it if the view
 * is already attached. onAttachedToWindow, and a gain of window focus, restart it.
 * onDetachedFromWindow stops it and drops the reference, so after reattaching the animation stays
 * still until another image resource is set. A nested handler maps message codes to a placeholder
 * image or to a drawable carried in the message.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.PicEditingPart_movei.ui.edit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import android.support.v7.widget.AppCompatImageView;

import com.welnolin.musicvideomaker.R;

import java.util.HashMap;

@RemoteViews.RemoteView
public class StickerView extends AppCompatImageView {
    /**
     * Holds the current drawable only when it is an AnimationDrawable; it is null otherwise and
     * after detaching.
     */
    public AnimationDrawable animation;
    /**
     * Written by the attach and detach callbacks; setImageResource reads it to decide whether to
     * start the animation now.
     */
    public boolean attached;
    public String path;

    static {
        new HashMap<>();
    }

    public class ImageHandler extends Handler {
        public ImageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // Code 0 shows the album drawable resource, code 1 shows the Drawable carried in obj,
            // and any other code is ignored.
            int what = message.what;
            if (what == 0) {
                StickerView.this.setImageResource(R.drawable.album);
            } else if (what != 1) {
            } else {
                // setImageDrawable leaves the animation field untouched, unlike setImageResource.
                StickerView.this.setImageDrawable((Drawable) message.obj);
            }
        }
    }

    public StickerView(Context context) {
        super(context);
        new ImageHandler();
    }

    public void stopAnimation() {
        if (this.animation != null && this.animation.isRunning()) {
            this.animation.stop();
        }
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        super.onAttachedToWindow();
        if (this.animation != null) {
            this.animation.start();
        }
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.onDetachedFromWindow();
        if (this.animation != null) {
            this.animation.stop();
            // Dropping the reference means the next attach has nothing to restart; only a new
            // setImageResource call sets it again.
            this.animation = null;
        }
        this.attached = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The animation restarts on regaining focus without checking the attached flag.
        if (hasWindowFocus) {
            if (this.animation != null) {
                this.animation.start();
            }
        }
        boolean wasAttached = this.attached;
        if (wasAttached && !wasAttached) {
            while (!hasWindowFocus && this.animation != null) {
                stopAnimation();
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        AnimationDrawable previousAnimation = this.animation;
        if (previousAnimation != null) {
            // Stops the old animation first so it does not keep running after its drawable has
            // been replaced.
            previousAnimation.stop();
        }
        Drawable drawable = getDrawable();
        // super.setImageResource has already loaded the new drawable, so getDrawable returns it;
        // any other drawable type clears the field.
        if (drawable instanceof AnimationDrawable) {
            this.animation = (AnimationDrawable) drawable;
            // When the view is not attached yet, starting waits for onAttachedToWindow.
            if (this.attached) {
                this.animation.start();
                return;
            }
            return;
        }
        this.animation = null;
    }

    public StickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new ImageHandler();
    }
}

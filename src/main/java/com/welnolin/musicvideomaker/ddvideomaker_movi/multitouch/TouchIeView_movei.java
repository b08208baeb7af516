package com.welnolin.musicvideomaker.ddvideomaker_movi.multitouch;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The photo under the frame in the frame and DP editors. The editors set its bitmap and brightness
 * tint and hand its touches to ImageTouchListener, which moves, scales and rotates the view itself.
 */
public class TouchIeView_movei extends AppCompatImageView {

    public TouchIeView_movei(Context context) {
        super(context);
    }

    public TouchIeView_movei(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchIeView_movei(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

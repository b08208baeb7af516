/*
 * VideoView that reports each start and pause call to one optional listener after the player has
 * handled it.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    /**
     * Only one listener is kept; setting another replaces it, and null turns reporting off.
     */
    public OnPlayPauseListener listener;

    public interface OnPlayPauseListener {
        void onVideoPause();

        void onVideoPlay();
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void pause() {
        super.pause();
        OnPlayPauseListener onPlayPauseListener = this.listener;
        // Fires even when super.pause had nothing to pause, for example before the video is
        // prepared.
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onVideoPause();
        }
    }

    public void setOnPlayPauseListner(OnPlayPauseListener onPlayPauseListener) {
        this.listener = onPlayPauseListener;
    }

    @Override
    public void start() {
        super.start();
        OnPlayPauseListener onPlayPauseListener = this.listener;
        // Likewise, before preparation super.start only records the wish to play, yet onVideoPlay
        // is called at once.
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onVideoPlay();
        }
    }
}

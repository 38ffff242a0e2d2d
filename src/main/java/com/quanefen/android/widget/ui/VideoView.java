/*
 * Adds to the platform VideoView a flag telling whether its player is prepared and has not since
 * failed, been given a new path, been resumed or been stopped. The constructors take over the
 * player's prepared and error callbacks through the super setters. The caller's own listeners are
 * kept in fields and called after the flag is updated, so a caller can set them in any order,
 * before or after construction.
 */
package com.quanefen.android.widget.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform VideoView that also tells whether its player is ready to play or seek
 * (isInPlaybackState): true from the player's prepared callback until an error, a new video or a
 * stop.
 */
public class VideoView extends android.widget.VideoView {

    /**
     * Becomes true only in the prepared callback. The error callback, setVideoPath, resume and
     * stopPlayback each clear it.
     */
    private boolean mPrepared = false;
    /**
     * The caller's listeners are only stored here; the wrappers set in initListeners stay
     * installed on the player and forward to them.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public VideoView(Context context) {
        super(context);
        initListeners();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        // Calling super skips the overridden setter, which would only store the wrapper in a field
        // instead of installing it.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                // With no caller listener this returns false, which lets the platform VideoView go
                // on with its default error handling.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    @Override
    public void setVideoPath(String path) {
        mPrepared = false;
        super.setVideoPath(path);
    }

    @Override
    public void resume() {
        // The platform resume reopens the video, so it must be prepared again before seeking.
        mPrepared = false;
        super.resume();
    }

    @Override
    public void stopPlayback() {
        mPrepared = false;
        super.stopPlayback();
    }

    public boolean isInPlaybackState() {
        return mPrepared;
    }
}

/*
 * Forwards each recorder state change to every registered listener in the order they were added,
 * so that one callback slot can serve several observers.
 */
package com.quanefen.android.video.camera;

import java.util.ArrayList;
import java.util.List;

public class VideoRecorderDelegateListener implements VideoRecorderStateChangeListener {
    private List<VideoRecorderStateChangeListener> mListeners;

    public VideoRecorderDelegateListener() {
        super();
        mListeners = new ArrayList<VideoRecorderStateChangeListener>();
    }

    public void addListener(VideoRecorderStateChangeListener l) {
        mListeners.add(l);
    }

    public void removeListener(VideoRecorderStateChangeListener l) {
        mListeners.remove(l);
    }

    @Override
    public void onVideoRecorderStateChange(String videoFilePath, VideoState state, long durationMs) {
        // Listeners run on the caller's thread, and adding or removing one inside this loop makes
        // the ArrayList iterator throw ConcurrentModificationException.
        for (VideoRecorderStateChangeListener l : mListeners) {
            l.onVideoRecorderStateChange(videoFilePath, state, durationMs);
        }
    }
}

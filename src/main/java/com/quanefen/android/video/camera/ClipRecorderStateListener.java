/*
 * Callback interface told of each change among the clip recorder's four states, each of which
 * carries an integer code from 0 to 3.
 */
package com.quanefen.android.video.camera;

/**
 * 录像状态提供者
 */
public interface ClipRecorderStateListener {

    enum ClipRecorderState// 录像状态
    {
        PREPARING(0), RECORDING(1), STOPPING(2), STOPPED(3);

        private int state;

        private ClipRecorderState(int state) {
            this.state = state;
        }
    }

    /**
     * 录像状态改变
     * 
     * @param state
     */
    void onClipRecorderStateChange(ClipRecorderState state);
}

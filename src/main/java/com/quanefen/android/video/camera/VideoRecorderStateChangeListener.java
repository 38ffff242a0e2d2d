package com.quanefen.android.video.camera;

/**
 * 录像状态提供者
 */
public interface VideoRecorderStateChangeListener {

    enum VideoState {
        /**
         * Only two states, with codes 0 and 1.
         */
        STOPPED(0), RECORDING(1);

        private int state;

        private VideoState(int state) {
            this.state = state;
        }
    }

    /**
     * 录像状态改变回调
     * 
     * @param videoFilePath
     *            当前正在录像的文件路径
     * @param state
     *            当前的状态
     * @param durationMs
     *            已经录制的时长,ms
     */
    void onVideoRecorderStateChange(String videoFilePath, VideoState state, long durationMs);

}

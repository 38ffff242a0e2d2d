package com.quanefen.android.video.ui;

/**
 * @ClassName: MultiClipVideoRecorder
 * @Description: Multi clip video recorder. Allow user to separate a video into different clips and merge
 * these clips into one piece.
 *
 */
public interface MultiClipVideoRecorder {

    /**
     * Start a clip. This method should only be called when recording is started.
     * Call this method twice will stop current clip and start a new clip.
     */
    void startClip();

    /**
     * Cancel the current clip. This method should be called only when recording.
     */
    void cancelClip();

    /**
     * End current clip or all clip.
     *
     * @param mergeAllClip
     */
    void endClip(boolean mergeAllClip);
}

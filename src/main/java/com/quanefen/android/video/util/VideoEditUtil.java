package com.quanefen.android.video.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * Reads facts about a video file for the editing screens.
 */
public class VideoEditUtil {

    /**
     * Length of the video in ms, or 0 when the file cannot be read.
     */
    public static long getDuration(String path) {
        String duration = TextUtils.isEmpty(path) ? null : metadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
    }

    /**
     * One metadata value of the video (a MediaMetadataRetriever key), or null when the file cannot be read.
     */
    public static String metadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

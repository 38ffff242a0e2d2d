/*
 * Holds shared constants for picking and checking videos: a request code, duration and size
 * limits, video-type values and the bundle keys that carry a chosen video between screens.
 * Durations in the nested interfaces are in milliseconds and sizes are in bytes.
 */
package com.quanefen.android.app;

public class EgmConstants {
    public static final int REQUEST_BASE = 4096;

    /**
     * Works out to 4096 + 6 = 4102.
     */
    public static final int REQUEST_SELECT_VIDEO = REQUEST_BASE + 6;

    /**
     * 视频长度限制
     */
    public static final int VIDEO_MAX_LENGH = 100 * 1000;

    public static final int VIDEO_MIN_LENGH = 3;

    /**
     * 视频类型
     */
    public interface SELEC_VIDEO_TYPE {
        int TYPE_CHAT = 0;

        int TYPE_MY_SHOW = 1;
    }

    /**
     * 开启视频参数
     */
    public interface BUNDLE_KEY {
        String SELECT_VIDEO_TYPE = "select_video_type";

        String CHAT_VIDEO_PATH = "chat_video_path";

        String CHAT_VIDEO_DURATION = "chat_video_duration";
        
        String VIDEO_INFO = "video_info";
    }

    public interface VIDEO_SIZE_MY_SHOW {
        /**
         * 视频时长:3秒
         */
        int MIN_DURATION = 3 * 1000;

        /**
         * 视频分辨率:宽或者高，大于等于400
         */
        int MIN_RESOLUTION = 400;

        /**
         * 视频大小:100kb
         */
        int MIN_SIZE = 100 * 1024;

        /**
         * 视频大小:200MB
         */
        int MAX_SIZE = 200 * 1024 * 1024;
    }

    /**
     * MAX_DURATION works out to 60000 + 1000 = 61000 ms, one second more than the minute its
     * comment gives, and MAX_SIZE is 15728640 bytes.
     */
    public interface Video_Size {
        /**
         * 视频时长:1分钟
         */
        int MAX_DURATION = 1 * 60 * 1000 + 1000;

        /**
         * 视频大小:15MB
         */
        int MAX_SIZE =  15 * 1024 * 1024;
    }
}

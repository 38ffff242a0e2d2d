/*
 * Writes debug-level logs only while Config.ISDEVELOP is true, under the tag applib unless another
 * is given.
 */
package com.rennevan.applib.log;

import android.util.Log;

import com.rennevan.applib.config.Config;

/**
 * 日志：仅在开发模式输出
 */
public class LogUtil {
    private static final String TAG = "applib";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (Config.ISDEVELOP) {
            Log.d(tag, msg);
        }
    }
}

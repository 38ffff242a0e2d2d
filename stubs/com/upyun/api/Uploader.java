// Stand-in for a class of the UpYun Android upload SDK (com.upyun.api.Uploader), which no
// Maven registry serves: builds the path under which an upload is saved in the bucket,
// "/<folder>/<yyyyMMdd>/<random name><extension>".
package com.upyun.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Uploader {

    /** Save path for a file, keeping the extension of its local name. */
    public static String getSaveFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return savePath("file", dot < 0 ? "" : fileName.substring(dot));
    }

    /** Save path for a recorded video (MP4). */
    public static String getSaveKeyVideo() {
        return savePath("video", ".mp4");
    }

    private static String savePath(String folder, String extension) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "/" + folder + "/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + extension;
    }
}

package com.quanefen.android.video.ui;

import android.content.Context;
import android.os.Environment;

import com.quanefen.android.activity.LofterApplication;

import java.io.File;

/**
 * Where the video screens keep the files they write: recorded clips, merged recordings, trimmed
 * copies and covers. Everything lives in the app's own video folder.
 */
public class VideoFileUtil {

    /**
     * The app's video folder, created on first use. External app storage when there is one,
     * otherwise internal storage.
     */
    public static File getVideoDir() {
        Context context = LofterApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Path prefix for a converted (trimmed) video; callers append a unique end such as
     * "_" + time + ".mp4".
     */
    public static String getConvertedPath() {
        return new File(getVideoDir(), "converted").getPath();
    }

    /**
     * A new file name for a recorded clip.
     */
    public static String getRecordPath() {
        return new File(getVideoDir(), "record_" + System.currentTimeMillis() + ".mp4").getPath();
    }
}

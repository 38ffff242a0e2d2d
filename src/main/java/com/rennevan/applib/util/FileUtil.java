/*
 * Path helpers over java.io.File for the app's data root and for making, renaming and deleting
 * files. Each returns the platform's boolean result.
 */
package com.rennevan.applib.util;

import android.content.Context;

import com.rennevan.applib.MainApp;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 应用数据根目录：有外部存储时为应用外部文件目录，否则为内部文件目录
     */
    public static String getDataRootDir() {
        Context context = MainApp.getContext();
        // Needs MainApp.init first. A null here means external storage is unavailable, so internal
        // storage is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // Returns true when the directory already exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean renameFileName(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false for a missing file as well as for a failed delete.
        return file.exists() && file.delete();
    }
}

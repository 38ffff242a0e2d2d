/*
 * Reads the app's own package info and the screen's pixel size from a Context; each method is a
 * single stateless lookup.
 */
package com.zalbeza.shiyenet.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static PackageInfo getMPackageInfo(Context context) {
        try {
            // Flags 0 asks for no optional fields, and null comes back only when
            // NameNotFoundException is thrown for the app's own package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

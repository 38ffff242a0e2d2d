/*
 * Small helpers that take an Activity: the display width in pixels, a one-button alert dialog and
 * a toast with a system icon.
 */
package com.quanefen.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;

import com.rennevan.applib.view.RoundToast;

/**
 * Activity 相关工具
 */
public class ActivityUtils {

    /**
     * 截图(屏幕)宽度，像素
     */
    public static int getSnapshotWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm from the default display, and only its width is returned.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 只有一个“确定”按钮的提示框
     */
    public static void showAlertDialog(Activity activity, String title, String msg) {
        // The "确定" button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 带图标的 Toast
     *
     * @param success true：提示图标，false：警告图标
     */
    public static void showToastWithIcon(Activity activity, String msg, boolean success) {
        RoundToast toast = new RoundToast(activity);
        // true picks the system info icon and false the alert icon.
        toast.setIcon(success ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        toast.setMessage(msg);
        toast.show();
    }
}

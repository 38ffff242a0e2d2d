/*
 * Keeps app-wide state in statics: the application Context and default SharedPreferences set by
 * init, and a list of open activities that screens add and remove so they can all be finished at
 * once. init must run first; until then getContext returns null and the preference methods find a
 * null field.
 */
package com.rennevan.applib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局：Context、配置(SharedPreferences)与已打开的 activity 列表
 */
public class MainApp {

    private static Context mContext;
    private static SharedPreferences mPref;
    /**
     * Each activity appears at most once, because addActivity checks contains before adding.
     */
    private static final List<Activity> mActivities = new ArrayList<Activity>();

    /**
     * 在 Application.onCreate 中调用
     */
    public static void init(Context context) {
        // Using the application Context means a passed-in Activity is not held after it closes.
        mContext = context.getApplicationContext();
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getPref(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public static void savePref(String key, String value) {
        // commit writes synchronously; its boolean result is ignored.
        mPref.edit().putString(key, value).commit();
    }

    /**
     * 清除用户文件缓存标记
     */
    public static void releaseUserFileCache() {
        mPref.edit().remove("user_cache_flag").commit();
    }

    public static void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有已登记的 activity
     */
    public static void finishActivity() {
        // The list is copied, then cleared, and the copy is looped over. The loop stays valid even
        // if finishing an activity calls removeActivity or addActivity.
        List<Activity> activities = new ArrayList<Activity>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            // Activities already finishing are skipped, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 释放：关闭所有 activity
     */
    public static void destroy() {
        finishActivity();
    }

    /**
     * 退出应用：关闭所有 activity（进程由调用者结束）
     */
    public static void exit() {
        finishActivity();
    }
}

/*
 * Registers this device's push alias and tags with JPush, sharing one callback that only logs the
 * result code, alias and tags.
 */
package com.zalbeza.shiyenet.util;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import org.json.JSONArray;

/**
 * 极光推送别名、标签设置
 */
public class JPushUtil {
    private static final String TAG = "JPushUtil";

    private static final TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Log.d(TAG, "code=" + code + " alias=" + alias + " tags=" + tags);
        }
    };

    public static void setAlias(Context context, String alias) {
        // The application context is passed, so the asynchronous registration holds no Activity.
        JPushInterface.setAlias(context.getApplicationContext(), alias, callback);
    }

    public static void setTag(Context context, JSONArray tags) {
        // A LinkedHashSet collapses duplicate tags and keeps the array's order; an empty array
        // sends an empty set.
        Set<String> tagSet = new LinkedHashSet<String>();
        for (int i = 0; i < tags.length(); i++) {
            tagSet.add(tags.optString(i));
        }
        JPushInterface.setTags(context.getApplicationContext(), tagSet, callback);
    }
}

/*
 * Caches a ResumeCache and a UserInfo in a private SharedPreferences file by Java-serializing each
 * object and storing the bytes as Base64 text under its own key. The Context lives in a static
 * field set by the constructor, so an SpUtils must be constructed before any static save or read
 * call.
 */
package com.zalbeza.shiyenet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zalbeza.shiyenet.entity.ResumeCache;
import com.zalbeza.shiyenet.entity.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 用户缓存：对象序列化后以 Base64 保存在 SharedPreferences
 */
public class SpUtils {
    private static final String PREF_NAME = "user_cache";
    private static final String KEY_RESUME_CACHE = "resume_cache";
    private static final String KEY_USER_INFO = "user_info";

    /**
     * Shared by every static method; the Context from the most recently constructed instance is
     * the one used.
     */
    private static Context context;

    /**
     * 只保存 Context，读写时才取 SharedPreferences
     */
    public SpUtils(Context context) {
        SpUtils.context = context;
    }

    public static boolean saveUserCache(ResumeCache resumeCache) {
        return save(KEY_RESUME_CACHE, resumeCache);
    }

    public static ResumeCache readUserCache() {
        return (ResumeCache) read(KEY_RESUME_CACHE);
    }

    public static boolean saveUserInfoCache(UserInfo userInfo) {
        return save(KEY_USER_INFO, userInfo);
    }

    public static UserInfo readUserInfoCache() {
        return (UserInfo) read(KEY_USER_INFO);
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean save(String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // commit() writes synchronously and its result is returned; a serialization
            // IOException returns false without touching the preferences.
            return getPreferences().edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                    .commit();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Object read(String key) {
        // A missing key yields the default and returns null; otherwise the Base64 text is decoded
        // and deserialized.
        String text = getPreferences().getString(key, "");
        if (text.length() == 0) {
            return null;
        }
        try {
            // A cache written by an incompatible version of the class fails with an IOException
            // such as InvalidClassException and reads back as null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Loads a file from the app's assets into memory and parses it as a single JSON object.
 */
package com.zalbeza.shiyenet.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取 assets 下的 json 文件
 */
public class JsonFileReader {

    public static JSONObject getJson(Context context, String fileName) throws JSONException {
        return new JSONObject(getString(context, fileName));
    }

    /**
     * Reads in 4 KB chunks and decodes as UTF-8. A read error is only logged, so a missing asset
     * yields no text, and getJson then throws JSONException when it parses it.
     */
    private static String getString(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = context.getAssets().open(fileName);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return out.toString("UTF-8");
        } catch (IOException e) {
            return out.toString();
        }
    }
}

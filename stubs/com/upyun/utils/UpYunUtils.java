// Stand-in for a class of the UpYun Android upload SDK (com.upyun.utils.UpYunUtils), which no
// Maven registry serves: turns the upload parameters into the policy (Base64 of their JSON)
// and the signature (MD5 hex of the keys in sorted order, each followed by its value, then the
// secret).
package com.upyun.utils;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class UpYunUtils {

    public static String getPolicy(Map<String, Object> params) {
        String json = new JSONObject(params).toString();
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getSignature(Map<String, Object> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        text.append(secret);
        return md5(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5 of the bytes. */
    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

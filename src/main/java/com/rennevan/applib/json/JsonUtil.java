package com.rennevan.applib.json;

import org.json.JSONObject;

/**
 * JSON 工具
 */
public class JsonUtil {
    /**
     * key 存在且值不为 null 时返回 true
     */
    public static boolean isParseJson(JSONObject jo, String key) {
        return jo != null && jo.has(key) && !jo.isNull(key);
    }
}

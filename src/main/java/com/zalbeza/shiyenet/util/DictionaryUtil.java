/*
 * Turns codes into display names in two ways. Server dictionaries are JSON arrays read from app
 * preferences keyed by dictionary type, while education levels come from a fixed in-memory table
 * that is searched in both directions.
 */
package com.zalbeza.shiyenet.util;

import com.rennevan.applib.MainApp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字典查询：服务端字典(缓存在以字典类型为键的 pref 中)及学历
 */
public class DictionaryUtil {

    // 学历 key 与名称
    private static final Map<String, String> EDUCATE = new LinkedHashMap<String, String>();

    static {
        // LinkedHashMap keeps this insertion order, so the reverse lookup scans codes from 0
        // upward and returns the first match.
        EDUCATE.put("0", "其他");
        EDUCATE.put("1", "大专");
        EDUCATE.put("2", "本科");
        EDUCATE.put("3", "硕士");
        EDUCATE.put("4", "博士");
        EDUCATE.put("5", "高中");
    }

    /**
     * 按 key 查字典名称，找不到返回 ""
     *
     * @param dictType 字典类型：1 区域城市 2 行业 3 职位 4 薪资 5 工作经验
     */
    public static String getValue(String key, String dictType) {
        try {
            // A missing pref falls back to an empty array, and malformed JSON or a non-object
            // element is caught below, so both end in the empty result. The first item whose key
            // matches wins.
            JSONArray datas = new JSONArray(MainApp.getPref(dictType, "[]"));
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = datas.getJSONObject(i);
                if (item.optString("key").equals(key)) {
                    return item.optString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 学历 key 转名称，找不到返回 ""
     */
    public static String getEducateValue(String key) {
        String value = EDUCATE.get(key);
        return value == null ? "" : value;
    }

    /**
     * 学历名称转 key，找不到返回 ""
     */
    public static String getEducateKey(String value) {
        for (Map.Entry<String, String> entry : EDUCATE.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return "";
    }
}

/*
 * Static helpers that pull pieces out of server reply objects: the "info" field as text or as a
 * JSONArray, page counts into a map, and an array-type test for any key. Each reads a key only
 * when JsonUtil.isParseJson accepts it.
 */
package com.zalbeza.json;

import com.rennevan.applib.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析帮助类
 */
public class JsonHelper {
    /*分页标识*/
    public static final String FLAG_PAGE_INDEX = "index";

    public static final String FLAG_PAGE_COUNT = "pages";

    public static final String FLAG_PAGE_TOTAL = "total";


    /**
     * 解析TYPE_DATA_STRING类型的数据
     */
    public static String parseDataString(JSONObject jo) throws JSONException {
        // Returns an empty string, not null, when info is not accepted.
        String str = "";
        if (JsonUtil.isParseJson(jo, "info")) {
            str = jo.getString("info");
        }
        return str;
    }

    public static JSONArray parseDataStringByListPager(String content) throws JSONException {
        return parseDataStringByListPager(new JSONObject(content));
    }

    /**
     * 解析JSONArray类型的数据
     * 列表等类型（JSONArray）
     *
     * @param jo
     * @return
     * @throws JSONException
     */
    public static JSONArray parseDataStringByListPager(JSONObject jo) throws JSONException {
        // Returns null when info is not accepted or is blank after trimming; a non-blank value
        // that is not an array makes getJSONArray throw JSONException.
        if (JsonUtil.isParseJson(jo, "info") && !jo.getString("info").trim().equals("")) {
            return jo.getJSONArray("info");
        }
        return null;
    }

    public static Map<String, Object> parseDataParamsByListPager(JSONObject jo) throws JSONException {
        Map<String, Object> params = new HashMap<String, Object>();

        // Each key is added only when present and non-empty, so the map may be empty; a
        // non-numeric value makes getInt throw.
        if (JsonUtil.isParseJson(jo, FLAG_PAGE_TOTAL) && !jo.getString(FLAG_PAGE_TOTAL).equals("")) {
            params.put(FLAG_PAGE_TOTAL, jo.getInt(FLAG_PAGE_TOTAL));
        }
        if (JsonUtil.isParseJson(jo, FLAG_PAGE_COUNT) && !jo.getString(FLAG_PAGE_COUNT).equals("")) {
            params.put(FLAG_PAGE_COUNT, jo.getInt(FLAG_PAGE_COUNT));
        }

        return params;
    }

    /**
     * 判断是否为JSONArray格式
     *
     * @param jo
     * @param key
     * @return
     */
    public static boolean isJSONArray(JSONObject jo, String key) {
        try {
            // getJSONArray throws for a value that is not an array; the empty catch turns that
            // into false.
            if (JsonUtil.isParseJson(jo, key) && jo.getJSONArray(key) != null) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }
}

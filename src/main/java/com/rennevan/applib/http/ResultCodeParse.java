/*
 * Converts a reply's JSON object into a ResultCode, letting JSONException through.
 */
package com.rennevan.applib.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从返回的 JSON 解析返回码
 */
public interface ResultCodeParse {
    ResultCode parse(JSONObject jo) throws JSONException;
}

/*
 * Base for converters that build one object of type T from a JSON object.
 */
package com.rennevan.applib.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 转实体
 */
public abstract class BeanData<T> {
    public abstract T convertJsonToBean(JSONObject jo) throws JSONException;
}

/*
 * Plain holder of one parsed server reply: a numeric code, its message and a map of extra values
 * by key, filled by a ResultCodeParse.
 */
package com.rennevan.applib.http;

import java.util.Map;

/**
 * 接口返回码
 */
public class ResultCode {
    private int code;
    private String msg;
    private Map<String, Object> params;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}

// Stand-in for a class of the UpYun Android upload SDK (com.upyun.api.ResultInfo), which no
// Maven registry serves: the outcome of one upload. Callers read the saved path back from
// toString(), as the text after the last "url=" up to the closing "}".
package com.upyun.api;

public class ResultInfo {
    private final int code;
    private final String message;
    private final String url;

    public ResultInfo(int code, String message, String url) {
        this.code = code;
        this.message = message;
        this.url = url;
    }

    @Override
    public String toString() {
        return "ResultInfo{code=" + code + ", message=" + message + ", url=" + url + "}";
    }
}

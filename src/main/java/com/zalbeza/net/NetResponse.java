package com.zalbeza.net;

/**
 * 一次请求的结果：netMsg 为连接状态，content 为解析后的 resultInfo，desc 为 resultText，
 * result 为 resultCode。由 MAsyncHttpResponseHandler 填写。
 */
public class NetResponse<T> {
    public NetMessage netMsg;
    public T content;
    public String desc;
    public String result;

    public T getContent() {
        return content;
    }

    public String getResult() {
        return result;
    }
}

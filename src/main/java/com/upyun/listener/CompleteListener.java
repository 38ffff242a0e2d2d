package com.upyun.listener;

/**
 * Receives the final outcome of an upload: a success flag, the URL or the error text.
 */
public interface CompleteListener {
    /**
     *
     * @param b 是否上传成功
     * @param url 上传成功的资源路径
     * @param errorInfo 上传错误信息
     */
    void result(boolean b, String url, String errorInfo);
}

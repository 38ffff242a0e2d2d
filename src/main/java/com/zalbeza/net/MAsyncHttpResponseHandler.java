/*
 * Turns the async HTTP library's byte-level callbacks into NetResponse objects for a
 * RequestCallBack. Response bodies become strings. On success, subclasses parse the text through
 * the abstract hooks; on failure, a fixed failure NetMessage is built instead. onStart records
 * startTime and calls the callback's start; onSuccess later reads startTime to log network time
 * and parse time separately. NetHttpClient stores the final request URL on the handler through
 * setUrl before it sends the request.
 */
package com.zalbeza.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quanefen.android.util.ToastUtil;

import org.apache.http.Header;

/**
 * AsyncHttpResponseHandler封装
 */
public abstract class MAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {
    /**
     * Each use is guarded by a null check, so with a null callback the handler only logs on
     * success and does nothing else.
     */
    private RequestCallBack<T> callBack;
    /**
     * Used only to show the fallback toast when failure handling throws.
     */
    private Context context;
    /**
     * Set in onStart and read in onSuccess to measure the time from request start to response.
     */
    private long startTime;
    /**
     * Stored by NetHttpClient after host prefixing and mapping, before the request is sent.
     */
    private String url;

    public MAsyncHttpResponseHandler(RequestCallBack<T> callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        if (null != callBack) {
            callBack.start();
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Progress reaches only callbacks that also implement RequestCallBakProgress; plain
        // callbacks never see it.
        if (null != callBack && callBack instanceof RequestCallBakProgress) {
            ((RequestCallBakProgress) callBack).onProgress(bytesWritten, totalSize);
        }
    }

    /**
     * The failure result carries only netMsg; content, desc and result stay unset, so finish has
     * to check netMsg.success before reading them. The error text joins the throwable and the
     * body, giving "content:null" when no body arrived.
     */
    public void onFailure( Throwable error,String content){
        if (null != callBack) {
            NetResponse<T> result = new NetResponse<T>();
            NetMessage netMessage = new NetMessage();
            result.netMsg = netMessage;
            netMessage.success = false;
            netMessage.desc = "网络连接失败";
            netMessage.error = "error:" + error + "\n" + "content:" + content;
            callBack.finish(result);
        }
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // If building the failure result or the callback itself throws, the exception is swallowed
        // and a network-unavailable toast is shown, so finish may not complete.
        try
        {
            // The body bytes are decoded with the platform default charset; a missing body becomes
            // null.
            onFailure(error, responseBody == null ? null : new String(responseBody));
        }catch (Exception e){
            ToastUtil.showToast(context,"当前网络不可用,请检查您的网络");
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body reaches the string overload as null, so every parsing hook must accept null.
        onSuccess(responseBody == null ? null : new String(responseBody));
    }

    public void onSuccess(String content) {
        Log.d("onSuccess():", "content:" + "" + content);
        Log.d("onSuccess():", "网络请求耗时：" + (System.currentTimeMillis() - startTime));
        if (null != callBack) {
            // Parsing is timed on its own, so the two log lines separate network time from
            // decoding time.
            long DecodeStartTime = System.currentTimeMillis();
            NetResponse<T> result = getResponse(content);
            Log.d("onSuccess():", "数据解析耗时：" + (System.currentTimeMillis() - DecodeStartTime));
            callBack.finish(result);
        }
    }

    /**
     * Calls the hooks in a fixed order: message status, then getData extracts the payload that
     * getContent turns into T, then description and result code. All of them except getContent
     * read the full body, and a subclass can override the whole assembly.
     */
    public NetResponse<T> getResponse(String content){
        NetResponse<T> result = new NetResponse<T>();
        result.netMsg = getBaseNetMessage(content);
        String data = getData(content);
        result.content = getContent(data);
        result.desc=getDesc(content);
        result.result =getResult(content);
        return result;
    }

    public abstract NetMessage getBaseNetMessage(String content);

    public abstract T getContent(String data);
    public abstract String getData(String content);
    public abstract String getDesc(String content);
    public abstract String getResult(String content);
}

/*
 * Callback for the outcome of a load: success flag, resource url and error text.
 */
package com.upyun.listener;

public interface LoadingCompleteListener {
    void result(boolean b, String url, String errorInfo);
}

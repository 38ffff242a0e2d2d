/*
 * Request callback: start when a request begins, and finish with the built NetResponse on both
 * success and failure.
 */
package com.zalbeza.net;

public interface RequestCallBack<T> {
	public void start();
	public void finish(NetResponse<T> result);
}

/*
 * Callback variant with an extra hook taking the failure's throwable and response text.
 */
package com.zalbeza.net;

public interface RequestCallBack_myresume<T> {
	public void start();
	public void onFailure( Throwable error,String content);
	public void finish(NetResponse<T> result);
}

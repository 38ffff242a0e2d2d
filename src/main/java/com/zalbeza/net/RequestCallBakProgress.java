/*
 * Request callback that also takes progress; the handler forwards onProgress only to this type.
 */
package com.zalbeza.net;

public interface RequestCallBakProgress<T> extends RequestCallBack<T> {
	public void onProgress(int bytesWritten, int totalSize);
}

/*
 * Single callback for bytes written so far and the transfer's total size.
 */
package com.zalbeza.net;

public interface OnProgress {
	public void onProgress(int bytesWritten, int totalSize);
}

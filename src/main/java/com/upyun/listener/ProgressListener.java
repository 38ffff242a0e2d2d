/*
 * Callback reporting the bytes transferred so far against the total byte count.
 */
package com.upyun.listener;

public interface ProgressListener {
    void transferred(long transferedBytes, long totalBytes);
}

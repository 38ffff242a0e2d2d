/*
 * Callback reporting load progress as a current count against a total.
 */
package com.upyun.listener;

public interface LoadingProgressListener {
    void onProgress(int current, int total);
}

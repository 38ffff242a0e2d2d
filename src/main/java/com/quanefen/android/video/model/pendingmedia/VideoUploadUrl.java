/*
 * Holds an upload URL, a job string and an expiry Date, each assigned once in the constructor and
 * read back through getters.
 */
package com.quanefen.android.video.model.pendingmedia;

import java.util.Date;

public class VideoUploadUrl {
    private final String mUrl;
    private final String mJob;
    private final Date mExpires;

    public VideoUploadUrl(String url, String job, Date expires) {
        mUrl = url;
        mJob = job;
        mExpires = expires;
    }

    public Date getExpires() {
        return mExpires;
    }

    public String getJob() {
        return mJob;
    }

    public String getUrl() {
        return mUrl;
    }
}

// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss.callback;

/**
 * Stand-in for the Aliyun OSS Android SDK's progress callback: told the bytes sent so far and the
 * file size while an upload runs (on the upload thread).
 */
public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}

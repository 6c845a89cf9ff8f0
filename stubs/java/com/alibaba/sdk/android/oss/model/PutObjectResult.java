// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS Android SDK's upload result: the server's status and ETag.
 */
public class PutObjectResult {
    private final int statusCode;
    private final String eTag;

    public PutObjectResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }
}

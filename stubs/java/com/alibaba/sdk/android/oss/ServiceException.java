// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS Android SDK's service error: the stand-in server answered with a
 * status other than success.
 */
public class ServiceException extends Exception {
    private final int statusCode;

    public ServiceException(int statusCode, String rawMessage) {
        super("HTTP " + statusCode + (rawMessage == null ? "" : ": " + rawMessage));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

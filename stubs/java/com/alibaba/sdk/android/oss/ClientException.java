// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS Android SDK's client-side error: the upload could not reach the
 * stand-in server or read the file.
 */
public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

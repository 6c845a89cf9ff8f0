// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS Android SDK's client settings (the SDK's service is not to be had):
 * the callers keep the defaults, and the OSSClient stand-in has no setting to read from it.
 */
public class ClientConfiguration {
}

// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the Aliyun OSS Android SDK's credential provider type. The stand-in server asks
 * for no signature, so the credentials are only held.
 */
public interface OSSCredentialProvider {
}

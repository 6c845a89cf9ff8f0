// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Stand-in for the Aliyun OSS Android SDK's client interface, with the calls the app makes:
 * an asynchronous upload and an existence check. OSSClient serves them from the stand-in server.
 */
public interface OSS {

    void asyncPutObject(PutObjectRequest request,
                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);

    boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException;
}

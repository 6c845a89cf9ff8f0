/*
 * Forwards each put-object outcome to owner.handler, so the follow-up work runs on that handler's
 * Looper and not inside this callback.
 */
package com.callalio.hzhomework.students.http;

import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callalio.hzhomework.students.bean.UploadAnswerResult;

/**
 * Hands the outcome of an answer upload to AnswerUploadHandler on the main thread: what 1 with
 * the uploaded object key, or what 2 on failure.
 */
class AnswerUploadCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final AnswerUploader owner;
    final String objectKey;

    AnswerUploadCompletedCallback(AnswerUploader owner, String objectKey) {
        this.owner = owner;
        this.objectKey = objectKey;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // The key is the one fixed at construction; nothing in PutObjectResult is read, so the
        // receiver gets back the key it asked to upload.
        UploadAnswerResult.DataEntity data = new UploadAnswerResult.DataEntity();
        data.setAnswerKey(objectKey);
        // obtainMessage takes a pooled Message with what 1 and the entity as obj.
        Message message = owner.handler.obtainMessage(1, data);
        owner.handler.sendMessage(message);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException,
                          ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        // The failure message has only what 2, with no key or error attached.
        owner.handler.sendEmptyMessage(2);
    }
}

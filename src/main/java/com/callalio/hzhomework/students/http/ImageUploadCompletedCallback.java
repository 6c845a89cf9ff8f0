package com.callalio.hzhomework.students.http;

import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;

/**
 * Hands the outcome of an image upload to ImageUploadHandler on the main thread: what 1 with the
 * object key and the image size, or what 2 on failure.
 */
class ImageUploadCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final ImageUploader owner;
    final String objectKey;
    /** Width and height read before the upload. */
    final int[] size;

    ImageUploadCompletedCallback(ImageUploader owner, String objectKey, int[] size) {
        this.owner = owner;
        this.objectKey = objectKey;
        this.size = size;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        UploadImagesResult.DataEntity data = new UploadImagesResult.DataEntity();
        data.setImgKey(objectKey);
        data.setImgWidth(size[0]);
        data.setImgHeight(size[1]);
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
        owner.handler.sendEmptyMessage(2);
    }
}

/*
 * Receives byte-count progress from the OSS client for an image upload that ImageUploader starts,
 * and at present does nothing with any report.
 */
package com.callalio.hzhomework.students.http;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class ImageProgressListener implements OSSProgressCallback<PutObjectRequest> {
    final ImageUploader owner;

    ImageProgressListener(ImageUploader owner) {
        this.owner = owner;
    }

    /**
     * Keeping this body empty means image-upload progress is never shown; any progress display
     * would be driven from here.
     */
    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

    }
}

package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;

/**
 * Receives the result of compressing the cached copy: a file starts the upload of its path, while
 * an error reports failure and shows a toast.
 */
class ImageCompressListener implements k.a.a.h_2 {
    final ImageUploader owner;

    ImageCompressListener(ImageUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void a(File file) {
        owner.uploadImage(file.getPath());
    }

    @Override
    public void a(Throwable e) {
        if (owner.callback != null) {
            owner.callback.onFailure();
        }
        ToastUtil.showToast(owner.context, owner.context.getString(R.string.uploadpic_failed_tips));
    }
}

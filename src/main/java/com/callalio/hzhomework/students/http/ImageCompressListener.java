/*
 * Passes Luban compression results back to ImageUploader. A compressed file goes on to
 * uploadImage, while a compression error reports failure through the callback and shows the
 * upload-failed toast.
 */
package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class ImageCompressListener implements OnCompressListener {
    final ImageUploader owner;

    ImageCompressListener(ImageUploader owner) {
        this.owner = owner;
    }

    /**
     * Nothing happens when compression begins; the upload callback's onStart fires later, from
     * uploadImage.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        owner.uploadImage(file.getPath());
    }

    @Override
    public void onError(Throwable e) {
        if (owner.callback != null) {
            owner.callback.onFailure();
        }
        ToastUtil.showToast(owner.context, owner.context.getString(R.string.uploadpic_failed_tips));
    }
}

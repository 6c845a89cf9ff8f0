/*
 * Runs on the main looper and turns ImageUploader's message codes into callback calls. Code 1,
 * with an UploadImagesResult.DataEntity in obj, means success; code 2 means failure and also shows
 * a network-error toast.
 */
package com.callalio.hzhomework.students.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ToastUtil;

class ImageUploadHandler extends Handler {
    final ImageUploader owner;

    ImageUploadHandler(ImageUploader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Whoever posts code 1 must put a DataEntity in obj, or this cast throws
                // ClassCastException.
                UploadImagesResult.DataEntity data = (UploadImagesResult.DataEntity) msg.obj;
                if (owner.callback != null) {
                    owner.callback.onSuccess(data);
                }
                // The temporary image directory is emptied after either outcome, always after the
                // callback has run.
                owner.clearCacheDir();
                break;
            case 2:
                if (owner.callback != null) {
                    owner.callback.onFailure();
                }
                owner.clearCacheDir();
                ToastUtil.showToast(owner.context, owner.context.getString(R.string.tips_net_error));
                break;
            default:
                break;
        }
    }
}

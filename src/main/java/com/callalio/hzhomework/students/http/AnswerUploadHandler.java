/*
 * Delivers answer-upload outcomes to the caller on the looper it is given, which AnswerUploader
 * sets to the main looper. Code 1 carries an UploadAnswerResult.DataEntity in obj and reports
 * success; code 2 reports failure and also shows the network-error toast.
 */
package com.callalio.hzhomework.students.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.UploadAnswerResult;
import com.callalio.hzhomework.students.tools.ToastUtil;

class AnswerUploadHandler extends Handler {
    final AnswerUploader owner;

    AnswerUploadHandler(AnswerUploader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Whoever posts code 1 must put a DataEntity in obj, or this cast throws
                // ClassCastException.
                UploadAnswerResult.DataEntity data = (UploadAnswerResult.DataEntity) msg.obj;
                if (owner.callback != null) {
                    owner.callback.onSuccess(data);
                }
                break;
            case 2:
                if (owner.callback != null) {
                    owner.callback.onFailure();
                }
                // The toast appears even when no callback is registered.
                ToastUtil.showToast(owner.context, owner.context.getString(R.string.tips_net_error));
                break;
            default:
                break;
        }
    }
}

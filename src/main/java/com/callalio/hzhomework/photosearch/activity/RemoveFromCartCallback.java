package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;

/**
 * Handles the answer to a remove-from-cart request for the question shown.
 */
class RemoveFromCartCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;

    RemoveFromCartCallback(TeacherSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuesResumeResult result) {
        // The flag is cleared only after the server confirms (code 1200), so the button and cart
        // stay consistent with it.
        activity.dismissWaitDialog();
        if (result.getCode() != 1200) {
            ToastUtil.showToast(activity.context, activity.getString(PhotoSearchStrings.remove_ques_error));
            return;
        }
        activity.currentQues.setAddToCart(false);
        activity.updateAddRemoveButton();
        activity.refreshCart();
        ToastUtil.showToast(activity.context, activity.getString(PhotoSearchStrings.photosearch_remove_ques_success));
    }

    @Override
    public void onFail(String error) {
        super.onFail(error);
        activity.dismissWaitDialog();
        ToastUtil.showToast(activity.context, activity.getString(PhotoSearchStrings.remove_ques_error));
    }
}

package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;

/**
 * Handles a successful remove-from-cart request for the question shown.
 */
class RemoveFromCartCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;

    RemoveFromCartCallback(TeacherSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuesResumeResult result) {
        // The flag is cleared only after the server confirms, so the button and cart stay
        // consistent with it.
        activity.dismissWaitDialog();
        activity.currentQues.setAddToCart(false);
        activity.updateAddRemoveButton();
        activity.refreshCart();
        ToastUtil.showToast(activity.context, activity.getString(PhotoSearchStrings.photosearch_remove_ques_success));
    }
}

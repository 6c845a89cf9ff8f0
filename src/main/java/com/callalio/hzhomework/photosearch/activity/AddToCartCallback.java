package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomewok.basemodule.bean.QuesCartResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;

/**
 * Handles the answer to an add-to-cart request for the question shown.
 */
class AddToCartCallback extends BaseCallback<QuesCartResult> {
    final TeacherSearchResultActivity activity;

    AddToCartCallback(TeacherSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuesCartResult result) {
        // The local flag is set only after the server confirms (code 1200), so the button and cart
        // match its state.
        activity.dismissWaitDialog();
        if (result.getCode() != 1200) {
            ToastUtil.showToast(activity.context, activity.getString(PhotoSearchStrings.add_ques_error));
            return;
        }
        activity.currentQues.setAddToCart(true);
        activity.updateAddRemoveButton();
        activity.refreshCart();
        ToastUtil.showToast(activity.context, activity.getString(PhotoSearchStrings.photosearch_add_ques_success));
    }

    @Override
    public void onFail(String error) {
        super.onFail(error);
        activity.dismissWaitDialog();
        ToastUtil.showToast(activity.context, activity.getString(PhotoSearchStrings.add_ques_error));
    }
}

/*
 * Replaces the activity's cart question ids with the list from a successful response, then
 * refreshes the cart count, cart state and add/remove button in that order. A response without
 * data or without an id list only shows an error toast and leaves the cart ids as they were.
 */
package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

class QuesIdListCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;

    QuesIdListCallback(TeacherSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuesResumeResult quesResumeResult) {
        if (quesResumeResult.getData() != null && quesResumeResult.getData().getQuesIdList() != null) {
            activity.cartQuesIds.clear();
            activity.cartQuesIds.addAll(quesResumeResult.getData().getQuesIdList());
            activity.updateCartCount();
            activity.syncCartState();
            activity.updateAddRemoveButton();
        } else {
            ToastUtil.show(activity.context.getString(PhotoSearchStrings.common_get_data_error));
        }
    }
}

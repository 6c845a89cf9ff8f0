/*
 * Fills the basket popup from the initial fetch: it appends the returned question types, refreshes
 * the list and difficulty text, and posts the question count as a CartCountEvent on the default
 * event bus for its subscribers.
 */
package com.callalio.hzhomewok.basemodule.popupwindow;

import com.callalio.hzhomewok.basemodule.StringRes;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.event.CartCountEvent;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;
import com.callalio.hzhomewok.basemodule.util.ToastUtil;

import de.greenrobot.event.EventBus;

class LoadCartCallback extends BaseCallback<QuesResumeResult> {

    final QuesCartPopupWindow popupWindow;

    LoadCartCallback(QuesCartPopupWindow popupWindow) {
        super();
        this.popupWindow = popupWindow;
    }

    @Override
    public void onSuccess(QuesResumeResult quesResumeResult) {
        if (quesResumeResult != null && quesResumeResult.getData() != null && quesResumeResult.getData().getList() != null) {
            int quesCount = quesResumeResult.getData().getQuesCount();
            popupWindow.diffLevel = quesResumeResult.getData().getDiff();
            // Appends rather than replaces; the popup enqueues this callback only from its
            // constructor, while quesList is still empty.
            popupWindow.quesList.addAll(quesResumeResult.getData().getList());
            popupWindow.adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new CartCountEvent(quesCount));
            popupWindow.updateDiffLevelText();
            // An empty basket still posts its count before the popup closes with an empty-basket
            // toast.
            if (popupWindow.quesList.isEmpty()) {
                popupWindow.dismiss();
                ToastUtil.show(popupWindow.context.getString(StringRes.ques_cart_is_empty));
            }
        } else {
            ToastUtil.show(popupWindow.context.getString(StringRes.common_get_data_error));
        }
    }
}

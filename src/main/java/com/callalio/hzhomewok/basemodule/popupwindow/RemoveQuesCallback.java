/*
 * Handles the clear-basket reply: a result code of 1200 notifies the popup's listener and closes
 * the popup, and anything else, including a null reply, shows a removal-error toast.
 */
package com.callalio.hzhomewok.basemodule.popupwindow;

import com.callalio.hzhomewok.basemodule.StringRes;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;
import com.callalio.hzhomewok.basemodule.util.ToastUtil;

class RemoveQuesCallback extends BaseCallback<QuesResumeResult> {

    final QuesCartPopupWindow popupWindow;

    RemoveQuesCallback(QuesCartPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onSuccess(QuesResumeResult quesResumeResult) {
        if (quesResumeResult != null && quesResumeResult.getCode() == 1200) {
            if (popupWindow.listener != null) {
                popupWindow.listener.onChanged();
            }
            // No list refresh is needed, because the popup is closed once the basket has been
            // emptied.
            popupWindow.dismiss();
        } else {
            ToastUtil.show(popupWindow.context.getString(StringRes.remove_ques_error));
        }
    }
}

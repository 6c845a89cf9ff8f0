/*
 * Refreshes the basket popup after a delete request. A reply carrying a list replaces the popup's
 * questions and difficulty and closes the popup once nothing is left; any other reply shows a
 * data-error toast.
 */
package com.callalio.hzhomewok.basemodule.popupwindow;

import com.callalio.hzhomewok.basemodule.StringRes;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;
import com.callalio.hzhomewok.basemodule.util.ToastUtil;

class DeleteQuesCallback extends BaseCallback<QuesResumeResult> {

    final QuesCartPopupWindow popupWindow;

    DeleteQuesCallback(QuesCartPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onSuccess(QuesResumeResult quesResumeResult) {
        if (quesResumeResult != null && quesResumeResult.getData() != null && quesResumeResult.getData().getList() != null) {
            // The listener hears of the change before the popup's state is rebuilt, and also when
            // the returned list is empty.
            if (popupWindow.listener != null) {
                popupWindow.listener.onChanged();
            }
            popupWindow.diffLevel = quesResumeResult.getData().getDiff();
            // Clearing first makes the reply the whole list rather than an addition to the rows
            // already shown.
            popupWindow.quesList.clear();
            popupWindow.quesList.addAll(quesResumeResult.getData().getList());
            if (popupWindow.quesList.isEmpty()) {
                popupWindow.dismiss();
            } else {
                popupWindow.adapter.notifyDataSetChanged();
                popupWindow.updateDiffLevelText();
            }
        } else {
            ToastUtil.show(popupWindow.context.getString(StringRes.common_get_data_error));
        }
    }
}

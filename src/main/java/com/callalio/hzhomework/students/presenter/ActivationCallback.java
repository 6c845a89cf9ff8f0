/*
 * Handles the reply to the activation request that ActivationPresenter sends. On both error and
 * success it first dismisses the presenter's wait dialog. A successful body is parsed as a
 * BoolDataBean: when its flag is true, the stored value is saved, the screen is closed and an
 * ActivatedEvent is posted, and a LoginResultEvent follows for any bean that parsed.
 */
package com.callalio.hzhomework.students.presenter;

import android.app.Activity;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.event.LoginResultEvent;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import de.greenrobot.event.EventBus;

class ActivationCallback extends HttpCallback{
    final ActivationPresenter owner;
    /**
     * Holds whatever the presenter passes; ActivationPresenter passes the trimmed name the user
     * typed, not the code.
     */
    final String activationCode;

    ActivationCallback(ActivationPresenter owner, String activationCode) {
        this.owner = owner;
        this.activationCode = activationCode;
    }

    @Override
    public void onError(String result) {
        owner.dismissWait();
    }

    @Override
    public void onSuccess(String result) {
        owner.dismissWait();

        // When parsing yields null, the else branch shows an error toast with the fallback text
        // instead.
        BoolDataBean bean = JsonUtil.parseJsonObject(result, BoolDataBean.class);
        if (bean != null) {
            if (bean.isData()) {
                SharedPrefs.putString("xueyihzstudent_trueName", activationCode);
                // Each "<br />" in the server message becomes a newline before the toast is shown.
                ToastUtil.showToast(bean.getMessage().replace("<br />","\n"));
                ((Activity) owner.context).finish();
                EventBus.getDefault().post(new ActivatedEvent());
            } else {
                ToastUtil.showToast(bean.getMessage());
            }
            // Posted after either branch, for a true or a false flag, so listeners learn the
            // outcome both ways.
            EventBus.getDefault().post(new LoginResultEvent(bean.isData(), bean.getMessage()));

        } else {
            ErrorToastHelper.showErrorToast(owner.context, result, "激活失败");
        }
    }
}

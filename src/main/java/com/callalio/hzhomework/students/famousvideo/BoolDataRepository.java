package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.famousvideo.api.AccountApi;
import com.callalio.hzhomework.students.presenter.FailureListener;

import java.util.Map;

/**
 * The callback letters do not follow method order. Each method is bound to a fixed api call and
 * BoolCallback, as noted below.
 */
public class BoolDataRepository {
    private AccountApi api;

    public BoolDataRepository(AccountApi accountApi) {
        this.api = accountApi;
    }

    public void submitBool(Map<String, String> map, t<BoolDataBean> liveData,
                           FailureListener failureListener) {
        // Served by sendPwdUpdateCode with BoolCallbackA.
        api.sendPwdUpdateCode(map).a(new BoolCallbackA(this, failureListener, liveData));
    }

    public void updateBool(Map<String, String> map, t<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by validatePhone with BoolCallbackD.
        api.validatePhone(map).a(new BoolCallbackD(this, failureListener, liveData));
    }

    public void deleteBool(Map<String, String> queryMap, t<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by updatePwdByPhone with BoolCallbackB.
        api.updatePwdByPhone(queryMap).a(new BoolCallbackB(this, failureListener, liveData));
    }

    public void checkBool(Map<String, String> queryMap, t<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by modifyUserPhone with BoolCallbackE.
        api.modifyUserPhone(queryMap).a(new BoolCallbackE(this, failureListener, liveData));
    }

    public void queryBool(Map<String, String> queryMap, t<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by getVerificationCode with BoolCallbackC.
        api.getVerificationCode(queryMap).a(new BoolCallbackC(this, failureListener, liveData));
    }
}

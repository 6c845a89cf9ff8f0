package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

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

    public void submitBool(Map<String, String> map, MutableLiveData<BoolDataBean> liveData,
                           FailureListener failureListener) {
        // Served by sendPwdUpdateCode with BoolCallbackA.
        api.sendPwdUpdateCode(map).enqueue(new BoolCallbackA(this, failureListener, liveData));
    }

    public void updateBool(Map<String, String> map, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by validatePhone with BoolCallbackD.
        api.validatePhone(map).enqueue(new BoolCallbackD(this, failureListener, liveData));
    }

    public void deleteBool(Map<String, String> queryMap, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by updatePwdByPhone with BoolCallbackB.
        api.updatePwdByPhone(queryMap).enqueue(new BoolCallbackB(this, failureListener, liveData));
    }

    public void checkBool(Map<String, String> queryMap, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by modifyUserPhone with BoolCallbackE.
        api.modifyUserPhone(queryMap).enqueue(new BoolCallbackE(this, failureListener, liveData));
    }

    public void queryBool(Map<String, String> queryMap, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        // Served by getVerificationCode with BoolCallbackC.
        api.getVerificationCode(queryMap).enqueue(new BoolCallbackC(this, failureListener, liveData));
    }
}

/*
 * Routes five account requests, each a map of string parameters, through the AccountApi held in
 * api. Every reply goes to a callback built from this repository, the caller's FailureListener and
 * the caller's BoolDataBean LiveData. The methods return nothing, so callers get results only by
 * observing the LiveData they passed in.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.famousvideo.api.AccountApi;
import com.callalio.hzhomework.students.presenter.FailureListener;

import java.util.Map;

/**
 * Each method is bound to the AccountApi call of the same name and its own callback.
 */
public class BoolDataRepository {
    private AccountApi api;

    public BoolDataRepository(AccountApi accountApi) {
        this.api = accountApi;
    }

    public void sendPwdUpdateCode(Map<String, String> map, MutableLiveData<BoolDataBean> liveData,
                           FailureListener failureListener) {
        api.sendPwdUpdateCode(map).enqueue(new PwdUpdateCodeCallback(this, failureListener, liveData));
    }

    public void validatePhone(Map<String, String> map, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        api.validatePhone(map).enqueue(new ValidatePhoneCallback(this, failureListener, liveData));
    }

    public void updatePwdByPhone(Map<String, String> queryMap, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        api.updatePwdByPhone(queryMap).enqueue(new UpdatePwdByPhoneCallback(this, failureListener, liveData));
    }

    public void modifyUserPhone(Map<String, String> queryMap, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        api.modifyUserPhone(queryMap).enqueue(new ModifyUserPhoneCallback(this, failureListener, liveData));
    }

    /**
     * This method sends the map to api.getVerificationCode. VerificationCodeCallback hands
     * failureListener to the BaseCallback constructor and posts the BoolDataBean success result
     * unchanged.
     */
    public void checkVerificationCode(Map<String, String> queryMap, MutableLiveData<BoolDataBean> liveData, FailureListener failureListener) {
        api.getVerificationCode(queryMap).enqueue(new VerificationCodeCallback(this, failureListener, liveData));
    }
}
